// Stand-in for the host's API: net.minecraft.world.item.crafting.Ingredient, a set of items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());   // EMPTY

    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }


    /**
     * The game's EMPTY matches empty stacks; this never does.
     */
    @Override public boolean test(ItemStack stack) { return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_()); }
}
