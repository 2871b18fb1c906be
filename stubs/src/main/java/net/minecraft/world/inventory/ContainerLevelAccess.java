// Stand-in for the host's API: net.minecraft.world.inventory.ContainerLevelAccess.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
}
