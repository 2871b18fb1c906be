/*
 * Handles the SELL button request on the server; the packet carries no data, so encode writes
 * nothing and decode just builds a new instance. The work runs on the server's queue. It ignores
 * senders whose open menu is not a seller TraderMenu, sells through the trader and reports the
 * result to the player. It sends a further message when the sale raised the reputation level.
 */
package com.dalterio;

import com.dalterio.npc.TraderNpcEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Fired when the player clicks the SELL button: sells everything stocked with the seller trader. */
public class TraderSellPacket {

    public static void encode(TraderSellPacket packet, FriendlyByteBuf buf) {}
    public static TraderSellPacket decode(FriendlyByteBuf buf) { return new TraderSellPacket(); }

    public static void handle(TraderSellPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Requests from a player with no trader menu open, or with a buyer menu, are dropped
            // without a reply.
            if (!(player.f_36096_ instanceof TraderMenu menu)) return;
            if (menu.getRole() != TraderNpcEntity.Role.SELLER) return;

            // Read before the sale, so the comparison after it can spot a level gained from this
            // sale.
            int levelBefore = TraderReputation.getLevel(player);
            TraderNpcEntity.SellResult result = menu.getTrader().attemptSellAll(player);

            if (result.itemsSold() == 0) {
                player.m_5661_(
                        Component.m_237115_("dalterio.trader.sell.nothing"),
                        true);
            } else {
                player.m_5661_(
                        Component.m_237110_("dalterio.trader.sell.success",
                                result.itemsSold(),
                                NumberFormatUtil.format(result.earned())),
                        true);
                int levelAfter = TraderReputation.getLevel(player);
                if (levelAfter > levelBefore) {
                    // Same rounding as the screen: a multiplier of 1.15 is reported as 15 percent.
                    int markupPercent = (int) Math.round(
                            (TraderReputation.markupMultiplierForLevel(levelAfter) - 1.0) * 100.0);
                    player.m_213846_(Component.m_237110_(
                            "dalterio.trader.reputation.level_up",
                            levelAfter, markupPercent));
                }
            }
        });
        // The packet is marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
