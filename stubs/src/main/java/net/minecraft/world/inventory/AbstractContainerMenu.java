// Stand-in for the host's API: net.minecraft.world.inventory.AbstractContainerMenu, a menu of slots with the host's click rules.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    @Nullable private final MenuType<?> menuType;
    public final int f_38840_;
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }
    /** addDataSlots */
    protected void m_38884_(ContainerData data) { dataSlots.add(data); }
    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** getCarried / setCarried: the stack on the mouse cursor */
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { carried = stack; }

    /** stillValid */
    public abstract boolean m_6875_(Player player);
    /** quickMoveStack: shift-click; returns what was moved, or empty when nothing more can move */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid: the block is still there and the player within 8 blocks of it */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    /** removed: the menu closed; what is on the cursor goes back to the player */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried) && !carried.m_41619_()) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    /** canTakeItemForPickAll */
    public boolean m_5882_(ItemStack stack, Slot slot) { return true; }

    /** clicked: a mouse click on a slot (slotId -999 is outside the window) */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        switch (type) {
            case PICKUP -> clickPickup(slotId, button, player);
            case QUICK_MOVE -> {
                if (slotId < 0) return;
                Slot slot = f_38839_.get(slotId);
                if (!slot.m_8010_(player)) return;
                // This stub stops after 64 calls even while quickMoveStack keeps returning the
                // same item. The host has no cap and repeats until the returned stack is empty or
                // a different item.
                for (int guard = 0; guard < 64; guard++) {
                    ItemStack moved = m_7648_(player, slotId);
                    if (moved.m_41619_() || !ItemStack.m_150942_(slot.m_7993_(), moved)) break;
                }
            }
            case SWAP -> {
                if (slotId < 0) return;
                Slot slot = f_38839_.get(slotId);
                Inventory inv = player.m_150109_();
                ItemStack fromInv = inv.m_8020_(button), inSlot = slot.m_7993_();
                if (fromInv.m_41619_() && inSlot.m_41619_()) return;
                if (fromInv.m_41619_()) {
                    if (slot.m_8010_(player)) { inv.m_6836_(button, inSlot.m_41777_()); slot.m_5852_(ItemStack.f_41583_); slot.m_142406_(player, inSlot); }
                } else if (inSlot.m_41619_()) {
                    if (slot.m_5857_(fromInv)) {
                        int n = Math.min(slot.m_5866_(fromInv), fromInv.m_41613_());
                        slot.m_5852_(fromInv.m_41620_(n));
                        if (fromInv.m_41619_()) inv.m_6836_(button, ItemStack.f_41583_);
                    }
                } else if (slot.m_8010_(player) && slot.m_5857_(fromInv) && fromInv.m_41613_() <= slot.m_5866_(fromInv)) {
                    slot.m_5852_(fromInv);
                    inv.m_6836_(button, inSlot.m_41777_());
                    slot.m_142406_(player, inSlot);
                }
            }
            case CLONE -> {
                if (slotId < 0 || !player.m_150110_().f_35937_ || !carried.m_41619_()) return;
                ItemStack s = f_38839_.get(slotId).m_7993_();
                if (!s.m_41619_()) carried = s.m_255036_(s.m_41741_());
            }
            case THROW -> {
                if (slotId < 0 || !carried.m_41619_()) return;
                Slot slot = f_38839_.get(slotId);
                if (!slot.m_6657_() || !slot.m_8010_(player)) return;
                ItemStack thrown = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
                slot.m_142406_(player, thrown);
                player.m_36176_(thrown, true);
            }
            case PICKUP_ALL -> {
                // This is one forward pass, whatever the button. The host makes two passes,
                // partial stacks before full ones, and scans from the end when the button is not
                // 0.
                if (slotId < 0 || carried.m_41619_()) return;
                for (Slot s : f_38839_) {
                    if (carried.m_41613_() >= carried.m_41741_()) break;
                    ItemStack in = s.m_7993_();
                    if (!in.m_41619_() && ItemStack.m_41728_(in, carried) && s.m_8010_(player) && m_5882_(carried, s)) {
                        ItemStack taken = s.m_6201_(Math.min(in.m_41613_(), carried.m_41741_() - carried.m_41613_()));
                        carried.m_41769_(taken.m_41613_());
                        s.m_142406_(player, taken);
                    }
                }
            }
            // Drag-splitting does nothing in this stub. The host spreads the cursor stack over the
            // dragged slots.
            case QUICK_CRAFT -> {}
        }
    }

    private void clickPickup(int slotId, int button, Player player) {
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (carried.m_41619_()) return;
            if (button == 0) { player.m_36176_(carried, true); carried = ItemStack.f_41583_; }
            else player.m_36176_(carried.m_41620_(1), true);
            return;
        }
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                int n = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                if (n > 0) slot.m_5852_(carried.m_41620_(n));
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int n = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                ItemStack taken = slot.m_6201_(n);
                carried = taken;
                slot.m_142406_(player, taken);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_41728_(inSlot, carried)) {
                    int room = slot.m_5866_(carried) - inSlot.m_41613_();
                    int n = Math.min(button == 0 ? carried.m_41613_() : 1, room);
                    if (n > 0) { inSlot.m_41769_(n); carried.m_41774_(n); slot.m_5852_(inSlot); }
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack old = inSlot;
                    slot.m_5852_(carried);
                    carried = old;
                    slot.m_142406_(player, old);
                }
            } else if (ItemStack.m_41728_(inSlot, carried)) {
                // A slot that takes nothing may still be emptied onto a matching cursor stack.
                int n = Math.min(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_());
                if (n > 0) { ItemStack taken = slot.m_6201_(n); carried.m_41769_(taken.m_41613_()); slot.m_142406_(player, taken); }
            }
        }
        slot.m_6654_();
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    /**
     * moveItemStackTo: moves the stack into slots start..end-1 (backwards if reverse), first onto
     * matching stacks, then into empty slots; the stack shrinks by what moved. True if anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.m_7993_();
                if (!in.m_41619_() && ItemStack.m_41728_(stack, in)) {
                    int max = slot.m_5866_(in);
                    int n = Math.min(stack.m_41613_(), max - in.m_41613_());
                    if (n > 0) {
                        in.m_41769_(n);
                        stack.m_41774_(n);
                        slot.m_5852_(in);
                        moved = true;
                    }
                }
            }
        }
        // This keeps filling empty slots until the stack is gone. The host stops after placing
        // into the first empty slot.
        for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                int n = Math.min(stack.m_41613_(), slot.m_5866_(stack));
                if (n <= 0) continue;
                slot.m_5852_(stack.m_41620_(n));
                moved = true;
            }
        }
        return moved;
    }


}
