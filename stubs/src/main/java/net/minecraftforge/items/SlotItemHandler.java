// Stand-in for the host's API: net.minecraftforge.items.SlotItemHandler, a menu slot backed by an IItemHandler slot.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int slotIndex;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.slotIndex = index;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(slotIndex, stack);
    }

    @Override
    public ItemStack m_7993_() { return itemHandler.getStackInSlot(slotIndex); }

    @Override
    public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(slotIndex, stack);
        m_6654_();
    }

    @Override
    public void m_6654_() {
    }

    @Override
    public int m_6641_() { return itemHandler.getSlotLimit(slotIndex); }

    /**
     * Forge simulates a full-stack insert into the handler here; this stub just takes the smaller
     * of slot limit and the item's max stack size.
     */
    @Override
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    @Override
    public boolean m_8010_(Player player) { return !itemHandler.extractItem(slotIndex, 1, true).m_41619_(); }

    @Override
    public ItemStack m_6201_(int amount) { return itemHandler.extractItem(slotIndex, amount, false); }
}
