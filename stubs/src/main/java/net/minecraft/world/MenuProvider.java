// Stand-in for the host's API: net.minecraft.world.MenuProvider, names and builds a menu.
package net.minecraft.world;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    /** getDisplayName */
    Component m_5446_();
    /** createMenu */
    @Nullable AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
