/*
 * Carries a detector-mode toggle request from client to server as a single boolean for the hand.
 * The handler queues its work on the context. When that work runs, it reads the sender's stack in
 * the named hand, repeats the detector and anomaly-support check, and calls
 * DetectorItem.toggleMode.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class DetectorModeTogglePacket {

    private final InteractionHand hand;

    public DetectorModeTogglePacket(InteractionHand hand) {
        this.hand = hand;
    }

    public static void encode(DetectorModeTogglePacket packet, FriendlyByteBuf buf) {
        // True means main hand; any other hand encodes as false and decodes as OFF_HAND.
        buf.writeBoolean(packet.hand == InteractionHand.MAIN_HAND);
    }

    public static DetectorModeTogglePacket decode(FriendlyByteBuf buf) {
        boolean mainHand = buf.readBoolean();
        return new DetectorModeTogglePacket(mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    public static void handle(DetectorModeTogglePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sending player there is no stack to change.
            if (player == null) return;

            ItemStack stack = packet.hand == InteractionHand.MAIN_HAND
                    ? player.m_21205_()
                    : player.m_21206_();

            if (!(stack.m_41720_() instanceof DetectorItem det) || !det.supportsAnomalyMode()) return;
            DetectorItem.toggleMode(stack);
        });
        // The packet is marked handled right after queuing, before the queued toggle runs.
        ctx.get().setPacketHandled(true);
    }
}
