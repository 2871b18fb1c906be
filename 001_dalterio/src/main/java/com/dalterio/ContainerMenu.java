/*
 * Backs a container screen opened from a held item. It binds a small artifact inventory, stored in
 * the held stack's tag, to slots, followed by the player's 27 main inventory slots and 9 hotbar
 * slots. The constructor picks the hand stack and loads its "Inventory" compound into the handler.
 * Every content change writes the whole handler back to that same stack object. Slot offsets here
 * must match the drawing offsets in ContainerScreen.
 */
package com.dalterio;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerMenu extends AbstractContainerMenu {

    public final ItemStackHandler artifactHandler;
    public final double multiplier;
    public final int slots;
    private final ItemStack containerStack;

    public ContainerMenu(MenuType<?> type, int windowId, Inventory playerInv, int slots, double multiplier) {
        super(type, windowId);
        this.multiplier = multiplier;
        this.slots      = slots;

        Player player = playerInv.f_35978_;
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand  = player.m_21206_();
        // The main hand wins when both hands hold a ModContainerItem. If neither does, the
        // main-hand stack is still used, so containerStack is set in every branch.
        if (mainHand.m_41720_() instanceof ModContainerItem) {
            this.containerStack = mainHand;
        } else if (offHand.m_41720_() instanceof ModContainerItem) {
            this.containerStack = offHand;
        } else {
            this.containerStack = mainHand;
        }

        // Each artifact slot holds at most one item, and every change triggers a save, so the tag
        // stays current without a separate close step.
        this.artifactHandler = new ItemStackHandler(slots) {
            @Override
            protected void onContentsChanged(int slot) {
                super.onContentsChanged(slot);
                ContainerMenu.this.saveToStack();
            }
            @Override
            public int getSlotLimit(int s) { return 1; }
        };

        // Without a stored compound, the handler keeps its fresh empty slots.
        if (containerStack.m_41782_() && containerStack.m_41783_().m_128441_("Inventory")) {
            artifactHandler.deserializeNBT(containerStack.m_41783_().m_128469_("Inventory"));
        }

        // Centers the row within the nine-slot span starting at x 8. For 3 slots, 8 + 6 * 9 = 62,
        // so the row runs from 62 to 116 around the midpoint 89.
        int startX = 8 + (9 - slots) * 9;
        int topSlotsY = 17;
        for (int i = 0; i < slots; i++) {
            m_38897_(new SlotItemHandler(
                    artifactHandler, i,
                    startX + i * 18, topSlotsY));
        }

        int invStartY = 51;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9 to 35 form three rows at y 51, 69 and 87; indices 0
                // to 8 go on the hotbar row below them.
                m_38897_(new Slot(playerInv,
                        col + row * 9 + 9,
                        8 + col * 18,
                        invStartY + row * 18));
            }
        }

        int hotbarY = 109;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, hotbarY) {
                // The open container item stays in its slot, so its saves reach the stack the
                // player keeps.
                @Override
                public boolean m_8010_(Player player) {
                    // This is an identity compare, so only the exact stack object this menu writes
                    // to is held back, not an equal-looking item.
                    return m_7993_() != containerStack;
                }
            });
        }
    }

    private void saveToStack() {
        if (containerStack != null) {
            containerStack.m_41784_()
                    .m_128365_("Inventory", artifactHandler.serializeNBT());
        }
    }

    /**
     * Returns the empty constant for every index and moves nothing.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }

    /**
     * Valid while either hand still holds the container item.
     */
    @Override
    public boolean m_6875_(Player player) { return player.m_21205_() == containerStack || player.m_21206_() == containerStack; }
}
