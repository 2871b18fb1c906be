/*
 * Handles an empty client request on the server. On the game thread it takes the sender's open
 * menu and runs the research attempt only if that menu is a ResearchStationMenu. It then shows the
 * player a translated message for the outcome and sends the same outcome back to that player alone
 * as a ResearchResultPacket.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client-&gt;server request to research the artifact in the sending player's open
 * research station menu. No payload; the server reads the sender's open menu.
 */
public class ResearchRequestPacket {

    public static void encode(ResearchRequestPacket packet, FriendlyByteBuf buf) {
        // no payload
    }

    public static ResearchRequestPacket decode(FriendlyByteBuf buf) {
        return new ResearchRequestPacket();
    }

    public static void handle(ResearchRequestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Menu access is deferred to the game thread, while the packet is marked handled at once.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender, or a player with some other menu open, ends the request silently with
            // no reply.
            if (player == null) return;

            AbstractContainerMenu currentMenu = player.f_36096_;
            if (!(currentMenu instanceof ResearchStationMenu menu)) return;

            ResearchStationBlockEntity.ResearchResult result = menu.attemptResearchServerSide();
            player.m_5661_(Component.m_237115_(describeResult(result)), true);

            ResearchStationNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new ResearchResultPacket(result)
            );
        });
        ctx.get().setPacketHandled(true);
    }

    private static String describeResult(ResearchStationBlockEntity.ResearchResult result) {
        // Because this switch expression has no default, it must cover every ResearchResult
        // constant. Each branch yields a translation key, not display text.
        return switch (result) {
            case NO_ARTIFACT        -> "dalterio.research_station.result.no_artifact";
            case ALREADY_RESEARCHED -> "dalterio.research_station.result.already_researched";
            case NOT_ENOUGH_ENERGY  -> "dalterio.research_station.result.not_enough_energy";
            case SUCCESS            -> "dalterio.research_station.result.success";
        };
    }
}
