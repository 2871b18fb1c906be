// Stand-in for the host's API: net.minecraftforge.network.NetworkHooks.openScreen: server menu, extra data, client menu, screen.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;

public class NetworkHooks {
    private static int windowId;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {});
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Unlike Forge, this closes no menu already open, fires no open event, skips the 32600-byte
     * cap on extra data, and builds the client menu at once rather than sending a packet.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        windowId = windowId % 100 + 1;
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        player.f_36096_ = menu;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(buf);
        MenuType<?> type = menu.m_6772_();
        if (!(type instanceof IForgeMenuType<?> factory))
            throw new IllegalStateException("Menu type of " + menu.getClass().getName() + " was not made by IForgeMenuType.create");
        Component title = containerSupplier.m_5446_();
        // The client player shares the server player's Inventory object.
        Minecraft mc = Minecraft.m_91087_();
        Inventory clientInv = mc.f_91074_ != null ? mc.f_91074_.m_150109_() : player.m_150109_();
        AbstractContainerMenu clientMenu = factory.create(windowId, clientInv, buf);
        MenuScreens.open(type, clientMenu, title);
    }
}
