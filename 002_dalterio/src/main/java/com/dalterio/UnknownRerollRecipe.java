/*
 * Defines a crafting recipe that re-rolls an Unknown Artifact. The grid must hold exactly one
 * Unknown Artifact and one diamond and nothing else. The result is a one-item copy of the input
 * with its rolls replaced by a new random set, and every input slot is emptied. The Container
 * overloads cast to CraftingContainer and forward to the typed methods, so the matching and
 * assembly logic lives in one place.
 */
package com.dalterio;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Recipe for re-rolling an Unknown Artifact.
 *
 * 1 Unknown Artifact + 1 Diamond → 1 Unknown Artifact (with new bonuses).
 * The input Unknown Artifact is consumed and a fresh clone with a new roll is returned.
 */
public class UnknownRerollRecipe extends CustomRecipe {

    public UnknownRerollRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        int unknownCount = 0;
        int diamondCount = 0;

        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            Item item = stack.m_41720_();
            if (item == ModItems.UNKNOWN.get()) {
                // Stack counts are summed rather than slots, so a single slot holding two
                // artifacts or two diamonds fails the exact-one check below.
                unknownCount += stack.m_41613_();
            } else if (item == Items.f_42415_) {
                diamondCount += stack.m_41613_();
            } else {
                // Any other item makes the whole grid invalid.
                return false;
            }
        }

        return unknownCount == 1 && diamondCount == 1;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.UNKNOWN.get()) {
                // Copying keeps the input's other NBT, and roll then overwrites only the
                // UnknownRolls list. The count is forced to 1 in case the copy came from a larger
                // stack.
                ItemStack result = stack.m_41777_();
                result.m_41764_(1);
                // A new random source is created for each assembly rather than taken from the
                // level.
                UnknownArtifactStats.roll(result, RandomSource.m_216327_());
                return result;
            }
        }
        // This is reached only when no Unknown Artifact is present, which matches() already rules
        // out.
        return ItemStack.f_41583_;
    }

    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        // Consume all inputs; the fresh Unknown comes from assemble().
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Two slots are the minimum for the two required items, so any grid with at least two
        // cells qualifies.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.UNKNOWN_REROLL_SERIALIZER.get();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public NonNullList m_7457_(net.minecraft.world.Container container) {
        return getRemainingItems((CraftingContainer) container);
    }

    @Override
    public ItemStack m_5874_(net.minecraft.world.Container container,
                              net.minecraft.core.RegistryAccess registryAccess) {
        return assemble((CraftingContainer) container, registryAccess);
    }

    @Override
    public boolean m_5818_(net.minecraft.world.Container container,
                           net.minecraft.world.level.Level level) {
        return matches((CraftingContainer) container, level);
    }
}
