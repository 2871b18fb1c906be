// Stand-in for the host's API: net.minecraftforge.common.extensions.IForgeMenuType.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new ForgeMenuType<>(factory);
    }

    /** Builds the menu from the extra data its opener wrote (NetworkHooks.openScreen). */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
