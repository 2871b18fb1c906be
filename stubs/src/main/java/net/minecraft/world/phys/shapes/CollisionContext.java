// Stand-in for the host's API: net.minecraft.world.phys.shapes.CollisionContext.
package net.minecraft.world.phys.shapes;

/**
 * Declares nothing here, unlike Minecraft's interface.
 */
public interface CollisionContext {
}
