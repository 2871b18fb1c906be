/*
 * Handles the payload-free sharpen request on the server by looking up the sender's open
 * SharpenerMenu and running the attempt there. The outcome goes back to that sender alone, once as
 * a translated message through m_5661_ and once as a SharpenResultPacket. encode writes nothing,
 * so decode simply builds a fresh instance.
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
 * Client -> server: "please try to sharpen the contents of the
 * {@link SharpenerMenu} the player currently has open." Carries no payload;
 * the server works on the player's open menu.
 */
public class SharpenRequestPacket {

    public static void encode(SharpenRequestPacket packet, FriendlyByteBuf buf) {}

    public static SharpenRequestPacket decode(FriendlyByteBuf buf) {
        return new SharpenRequestPacket();
    }

    public static void handle(SharpenRequestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The menu work is queued instead of done inline, so it runs later on the queue's thread.
        // setPacketHandled below is still called straight away.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // There is no sender to act for, so the request is ignored.
            if (player == null) return;

            AbstractContainerMenu openMenu = player.f_36096_;
            // If the player has some other menu open, or none, the request is dropped with no
            // message and no result packet.
            if (!(openMenu instanceof SharpenerMenu menu)) return;

            SharpenerBlockEntity.SharpenResult result = menu.attemptSharpenServerSide();
            // Report the result to the requesting player only.
            player.m_5661_(Component.m_237115_(describeResult(result)), true);
            SharpenerNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SharpenResultPacket(result));
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Maps each of the five outcomes to a translation key. The switch expression has no default,
     * so a new SharpenResult constant will not compile until it gets a key here.
     */
    private static String describeResult(SharpenerBlockEntity.SharpenResult result) {
        return switch (result) {
            case NO_ARTIFACT -> "dalterio.sharpener.result.no_artifact";
            case MAX_LEVEL -> "dalterio.sharpener.result.max_level";
            case NOT_ENOUGH_ENERGY -> "dalterio.sharpener.result.not_enough_energy";
            case SUCCESS -> "dalterio.sharpener.result.success";
            case FAIL -> "dalterio.sharpener.result.fail";
        };
    }
}
