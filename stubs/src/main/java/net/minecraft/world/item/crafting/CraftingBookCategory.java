// Stand-in for the host's API: net.minecraft.world.item.crafting.CraftingBookCategory.
package net.minecraft.world.item.crafting;


public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

}
