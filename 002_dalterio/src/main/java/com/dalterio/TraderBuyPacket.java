package com.dalterio;

import com.dalterio.npc.TraderNpcEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-bound request to perform the trader's BUY transaction using the menu's basket.
 * It is a no-arg trigger — the purchase is taken from the open-menu state, not carried
 * in the payload.
 *
 * Validates that the sender actually has a TraderMenu open whose role is BUYER, then calls
 * `TraderNpcEntity.attemptPurchase(player, basket)`. Sends an action-bar feedback message
 * so failures aren't silent.
 */
public class TraderBuyPacket {
    /**
     * The packet has no payload; encode and decode exist only to satisfy the channel registration
     * signature.
     */
    public static void encode(TraderBuyPacket packet, FriendlyByteBuf buf) {
        // no fields to write
    }

    public static TraderBuyPacket decode(FriendlyByteBuf buf) {
        return new TraderBuyPacket();
    }

    public static void handle(TraderBuyPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Rejects requests from players whose open menu is not a trader menu, so a stale or
            // forged packet does nothing.
            if (!(player.f_36096_ instanceof TraderMenu menu)) return;
            // Only a menu in the BUYER role can trigger a purchase; any other role is silently
            // ignored.
            if (menu.getRole() != TraderNpcEntity.Role.BUYER) return;

            // The basket comes from the server-side menu, so the client cannot name the items or
            // amount.
            TraderNpcEntity.PurchaseResult result = menu.getTrader().attemptPurchase(player, menu.getBasket());
            // A result with zero items gets its own message so a failed purchase is still reported
            // on the action bar.
            if (result.itemsBought() == 0) {
                player.m_5661_(Component.m_237115_("dalterio.trader.buy.nothing"), true);
            } else {
                player.m_5661_(
                    Component.m_237110_("dalterio.trader.buy.success", result.itemsBought(), NumberFormatUtil.format(result.spent())),
                    true);
            }
        });
        // Marked handled immediately; the purchase itself runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
