// Stand-in for the host's API: net.minecraft.world.inventory.ContainerData, int values a menu shows.
package net.minecraft.world.inventory;

public interface ContainerData {
    /** get */
    int m_6413_(int index);
    /** set */
    void m_8050_(int index, int value);
    /** getCount */
    int m_6499_();
}
