/*
 * Handles a client's reset request on the server; the packet carries no data, so encoding writes
 * nothing and decoding just creates a new instance. The queued work checks that the sender has a
 * ResearchStationMenu open, lets that menu attempt the reset, shows the matching message key to
 * the player, and sends a ResetResultPacket back only to that player.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class ResetRequestPacket {

    public static void encode(ResetRequestPacket pkt, FriendlyByteBuf buf) {
    }

    public static ResetRequestPacket decode(FriendlyByteBuf buf) {
        return new ResetRequestPacket();
    }

    public static void handle(ResetRequestPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued rather than run inline; the packet is marked as handled right after
        // queuing, before the work runs.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            AbstractContainerMenu containerMenu = player.f_36096_;
            // A missing sender or a different open menu ends the work quietly, with no reply sent.
            if (!(containerMenu instanceof ResearchStationMenu menu)) return;

            ResearchStationBlockEntity.ResetResult result = menu.attemptResetServerSide();

            player.m_5661_(Component.m_237115_(describeResult(result)), true);

            ResearchStationNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new ResetResultPacket(result)
            );
        });
        ctx.get().setPacketHandled(true);
    }

    private static String describeResult(ResearchStationBlockEntity.ResetResult result) {
        // This is a switch expression over the enum with no default, so every ResetResult constant
        // must have a case here.
        return switch (result) {
            case NO_ARTIFACT -> "dalterio.research_station.result.no_artifact";
            case NOT_RESEARCHED -> "dalterio.research_station.result.not_researched";
            case NO_SERUM -> "dalterio.research_station.result.no_serum";
            case SUCCESS -> "dalterio.research_station.result.reset_success";
        };
    }
}
