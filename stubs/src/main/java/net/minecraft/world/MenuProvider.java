// Stand-in for the host's API: net.minecraft.world.MenuProvider.
package net.minecraft.world;

public interface MenuProvider {
}
