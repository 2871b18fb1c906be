// Stand-in for the host's API: net.minecraft.world.item.crafting.RecipeSerializer, reads a recipe of its type.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    /** fromJson: the recipe a data file of this type describes */
    T m_6729_(ResourceLocation id, JsonObject json);
}
