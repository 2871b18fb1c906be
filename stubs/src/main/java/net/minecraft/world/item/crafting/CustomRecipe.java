// Stand-in for the host's API: net.minecraft.world.item.crafting.CustomRecipe, a crafting recipe written in code.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class CustomRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    @Override public ResourceLocation m_6423_() { return id; }

    /** Each grid item is used up, leaving nothing behind. */
    @Override public NonNullList<ItemStack> m_7457_(Container container) {
        // Empty here; the game returns crafting remainders.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }
}
