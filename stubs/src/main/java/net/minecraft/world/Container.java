// Stand-in for the host's API: net.minecraft.world.Container.
package net.minecraft.world;

public interface Container {
}
