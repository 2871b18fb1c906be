// Stand-in for the host's API: net.minecraft.world.Container, a fixed row of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();
    /** getItem */
    ItemStack m_8020_(int slot);
    /** removeItem: takes up to count from the slot */
    ItemStack m_7407_(int slot, int count);
    /** removeItemNoUpdate: empties the slot, returning what was there */
    ItemStack m_8016_(int slot);
    /** setItem */
    void m_6836_(int slot, ItemStack stack);
    /** clearContent */
    void m_6211_();

    /** isEmpty */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }
    /** getMaxStackSize */
    default int m_6893_() { return 64; }
    /** setChanged */
    default void m_6596_() {}
    /** stillValid */
    default boolean m_6542_(Player player) { return true; }
}
