// Stand-in for the host's API: net.minecraft.world.inventory.CraftingContainer.
package net.minecraft.world.inventory;

public interface CraftingContainer {
}
