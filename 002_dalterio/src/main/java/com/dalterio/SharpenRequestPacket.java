/*
 * A client request with no payload asks the server to sharpen the artifact in the sharpener the
 * sender has open. The server runs the attempt through the open menu, shows the sender a
 * translated message for the outcome, and sends the same result back to that player alone as a
 * SharpenResultPacket.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SharpenRequestPacket {

    /**
     * Nothing is written: the packet itself is the whole request.
     */
    public static void encode(SharpenRequestPacket packet, FriendlyByteBuf buf) {
    }

    public static SharpenRequestPacket decode(FriendlyByteBuf buf) {
        return new SharpenRequestPacket();
    }

    public static void handle(SharpenRequestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Packets without a sending player are dropped before any menu lookup.
            if (player == null) return;

            AbstractContainerMenu menu = player.f_36096_;
            // If the player has closed the sharpener or switched menus, the request does nothing
            // and no result packet is sent.
            if (menu instanceof SharpenerMenu sharpenerMenu) {
                SharpenerBlockEntity.SharpenResult result = sharpenerMenu.attemptSharpenServerSide();
                player.m_5661_(Component.m_237115_(describeResult(result)), true);
                SharpenerNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SharpenResultPacket(result));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Gives each of the six sharpen outcomes its own translation key. The switch has no default,
     * so adding a SharpenResult constant stops compilation until it is mapped here.
     */
    private static String describeResult(SharpenerBlockEntity.SharpenResult result) {
        return switch (result) {
            case NO_ARTIFACT -> "dalterio.sharpener.result.no_artifact";
            case MAX_LEVEL -> "dalterio.sharpener.result.max_level";
            case BROKEN -> "dalterio.sharpener.result.broken";
            case NOT_ENOUGH_ENERGY -> "dalterio.sharpener.result.not_enough_energy";
            case SUCCESS -> "dalterio.sharpener.result.success";
            case FAIL -> "dalterio.sharpener.result.fail";
        };
    }
}
