// Stand-in for the host's API: net.minecraftforge.items.ItemHandlerHelper.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Inserts into slots already holding the same item first, then into empty slots; returns the rest. */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.m_41619_()) return stack;
        if (stack.m_41741_() <= 1) return insertItem(inventory, stack, simulate);
        for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) {
            ItemStack inSlot = inventory.getStackInSlot(i);
            if (!inSlot.m_41619_() && ItemStack.m_41728_(inSlot, stack))
                stack = inventory.insertItem(i, stack, simulate);
        }
        for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) {
            if (inventory.getStackInSlot(i).m_41619_()) stack = inventory.insertItem(i, stack, simulate);
        }
        return stack;
    }

    private static ItemStack insertItem(IItemHandler inventory, ItemStack stack, boolean simulate) {
        for (int i = 0; i < inventory.getSlots() && !stack.m_41619_(); i++) stack = inventory.insertItem(i, stack, simulate);
        return stack;
    }
}
