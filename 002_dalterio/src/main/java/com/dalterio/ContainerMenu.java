/*
 * Menu for a container item in the player's hand. Its contents live in that item's tag under
 * "Inventory" and are loaded into a one-item-per-slot handler, which writes back into the tag
 * after every change. The stack is taken from the main hand, then the off hand, and falls back to
 * the main hand. The layout is a centred row of container slots above the player's three inventory
 * rows and hotbar.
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
    /**
     * The stack is compared by identity in the hotbar slots and in m_6875_, so it must be the very
     * object the player is holding.
     */
    private final ItemStack containerStack;

    public ContainerMenu(MenuType<?> type, int windowId, Inventory playerInv, int slots, double multiplier) {
        super(type, windowId);
        this.multiplier = multiplier;
        this.slots = slots;

        Player player = playerInv.f_35978_;
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        if (mainHand.m_41720_() instanceof ModContainerItem) {
            containerStack = mainHand;
        } else if (offHand.m_41720_() instanceof ModContainerItem) {
            containerStack = offHand;
        } else {
            containerStack = mainHand;
        }

        // Each change serializes the whole handler into the stack tag, so the contents are already
        // saved when the menu closes.
        artifactHandler = new ItemStackHandler(slots) {
            @Override
            protected void onContentsChanged(int slot) {
                super.onContentsChanged(slot);
                saveToStack();
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1;
            }
        };

        // Without a tag or its Inventory key, the handler keeps all of its slots empty.
        if (containerStack.m_41782_() && containerStack.m_41783_().m_128441_("Inventory")) {
            artifactHandler.deserializeNBT(containerStack.m_41783_().m_128469_("Inventory"));
        }

        // Ряд слотов контейнера центрируется по ширине окна.
        int startX = 8 + (9 - slots) * 9;
        int topSlotsY = 17;

        // Example: with 5 slots, startX is 8 + 4 * 9 = 44, so the slots sit at x 44 to 116, 18
        // pixels apart.
        for (int i = 0; i < slots; i++) {
            m_38897_(new SlotItemHandler(artifactHandler, i, startX + i * 18, topSlotsY));
        }

        int invStartY = 51;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indexes 9 to 35 fill three rows of nine, and the hotbar row
                // below uses indexes 0 to 8.
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, invStartY + row * 18));
            }
        }

        int hotbarY = 109;
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, hotbarY) {
                // The open container item stays in its slot, so its saves reach the stack the
                // player keeps.
                @Override
                public boolean m_8010_(Player player) {
                    return m_7993_() != containerStack;
                }
            });
        }
    }

    private void saveToStack() {
        if (containerStack != null) {
            containerStack.m_41784_().m_128365_("Inventory", artifactHandler.serializeNBT());
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    /**
     * Returns true only while either hand holds the identical stack object, so moving the
     * container to another slot ends the menu's validity.
     */
    @Override
    public boolean m_6875_(Player player) {
        return player.m_21205_() == containerStack || player.m_21206_() == containerStack;
    }
}
