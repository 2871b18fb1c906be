/*
 * Registers the only recipe serializer of the dalterio namespace, id dalterio:unknown_reroll,
 * which is built lazily when Forge's serializer registry event runs.
 */
package com.dalterio;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "dalterio");

    /**
     * SimpleCraftingRecipeSerializer needs only the UnknownRerollRecipe constructor reference, so
     * matching and result come from that class.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<UnknownRerollRecipe>> UNKNOWN_REROLL_SERIALIZER =
            RECIPE_SERIALIZERS.register("unknown_reroll", () -> new SimpleCraftingRecipeSerializer<>(UnknownRerollRecipe::new));
}
