// Stand-in for the host's API: net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer.
package net.minecraft.world.item.crafting;

public class SimpleCraftingRecipeSerializer<T> {
}
