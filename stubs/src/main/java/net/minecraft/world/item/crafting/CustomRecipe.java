// Stand-in for the host's API: net.minecraft.world.item.crafting.CustomRecipe.
package net.minecraft.world.item.crafting;

public class CustomRecipe {
}
