// Stand-in for the host's API: net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer, for code-only crafting recipes.
package net.minecraft.world.item.crafting;

import java.util.Locale;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public class SimpleCraftingRecipeSerializer<T extends Recipe<?>> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    /** fromJson: only the optional "category" is read */
    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        // An unknown category name makes valueOf throw here, whereas the game's serializer falls
        // back to MISC.
        CraftingBookCategory category = CraftingBookCategory.MISC;
        if (json != null && json.has("category"))
            category = CraftingBookCategory.valueOf(json.get("category").getAsString().toUpperCase(Locale.ROOT));
        return constructor.m_247626_(id, category);
    }

    @FunctionalInterface
    public interface Factory<T> { T m_247626_(ResourceLocation id, CraftingBookCategory category); }
}
