// Stand-in for the host's API: net.minecraft.world.entity.player.Inventory (slots 0-8 hotbar, 9-35 main, 36-39 armour feet..head, 40 offhand).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    static final int MAIN = 36, ARMOR_START = 36, OFFHAND = 40, SIZE = 41;

    public final Player f_35978_;
    public int f_35977_;
    private final ItemStack[] slots = new ItemStack[SIZE];

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack m_36056_() { return slots[f_35977_]; }

    /**
     * Moves as much of the stack in as fits: first onto stacks of the same item (selected slot, offhand, then in order),
     * then into free main slots. The given stack is shrunk by what went in; true if anything went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int[] order = new int[MAIN + 1];
        order[0] = f_35977_;
        order[1] = OFFHAND;
        for (int i = 0, k = 2; i < MAIN; i++) if (i != f_35977_) order[k++] = i;
        for (int i : order) {
            ItemStack s = slots[i];
            if (!s.m_41619_() && sameItemSameTags(s, stack) && s.m_41613_() < s.m_41741_()) {
                int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41764_(s.m_41613_() + move);
                stack.m_41764_(stack.m_41613_() - move);
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < MAIN; i++) {
            if (slots[i].m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.m_41741_());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(move);
                slots[i] = placed;
                stack.m_41764_(stack.m_41613_() - move);
                if (stack.m_41619_()) return true;
            }
        }
        if (f_35978_ != null && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }

    private static boolean sameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    public int m_6643_() { return SIZE; }

    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < SIZE ? slots[slot] : ItemStack.f_41583_; }

    /**
     * Throws on a slot past 40, where the game's inventory ignores the call.
     */
    public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = slots[slot];
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        int n = Math.min(count, s.m_41613_());
        ItemStack taken = s.m_41777_();
        taken.m_41764_(n);
        s.m_41764_(s.m_41613_() - n);
        if (s.m_41619_()) slots[slot] = ItemStack.f_41583_;
        return taken;
    }

    public ItemStack m_8016_(int slot) {
        ItemStack s = slots[slot];
        slots[slot] = ItemStack.f_41583_;
        return s;
    }

    public boolean m_7983_() {
        for (ItemStack s : slots) if (!s.m_41619_()) return false;
        return true;
    }

    /**
     * Does nothing here; the game counts each change.
     */
    public void m_6596_() { }

    /**
     * The game instead accepts any player within 8 blocks of the owner, unless the owner is
     * removed.
     */
    public boolean m_6542_(Player player) { return player == f_35978_ && f_35978_.m_6084_(); }

    public void m_6211_() { Arrays.fill(slots, ItemStack.f_41583_); }
}
