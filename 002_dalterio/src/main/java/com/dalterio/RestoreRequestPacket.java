/*
 * A client request with no payload asks the server to restore the artifact in the sharpener the
 * sender has open. On the server the restore runs through the open menu. The sender then gets a
 * translated status message, and the result goes back to that player alone as a
 * RestoreResultPacket.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RestoreRequestPacket {

    /**
     * Nothing is written: the packet's arrival alone is the request, so decode just builds an
     * empty instance.
     */
    public static void encode(RestoreRequestPacket packet, FriendlyByteBuf buf) {
    }

    public static RestoreRequestPacket decode(FriendlyByteBuf buf) {
        return new RestoreRequestPacket();
    }

    public static void handle(RestoreRequestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A packet without a sending player has no menu to act on and is ignored.
            if (player == null) return;

            AbstractContainerMenu menu = player.f_36096_;
            // Requests that arrive when the player's open menu is not a sharpener are ignored
            // without any reply.
            if (menu instanceof SharpenerMenu sharpenerMenu) {
                SharpenerBlockEntity.RestoreResult result = sharpenerMenu.attemptRestoreServerSide();
                player.m_5661_(Component.m_237115_(describeResult(result)), true);
                SharpenerNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new RestoreResultPacket(result));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Maps each of the four results to a translation key. The switch has no default, so a new
     * RestoreResult constant stops compilation here until it gets a key.
     */
    private static String describeResult(SharpenerBlockEntity.RestoreResult result) {
        return switch (result) {
            case NO_ARTIFACT -> "dalterio.sharpener.result.restore_no_artifact";
            case NO_PROTO -> "dalterio.sharpener.result.restore_no_proto";
            case ALREADY_FULL -> "dalterio.sharpener.result.restore_already_full";
            case SUCCESS -> "dalterio.sharpener.result.restore_success";
        };
    }
}
