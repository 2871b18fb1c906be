/*
 * Server-side handler that charges a detector's stored energy for each scan reported by the
 * client. The packet carries only which hand holds the detector, written as one boolean: true for
 * the main hand, false for the off hand. The handler queues its work with `enqueueWork` and looks
 * up the sender's stack for that hand. It returns early unless that stack is a `DetectorItem` with
 * energy above zero. It then adds the per-scan cost to a float kept on the stack and drains the
 * whole part, clamped to the energy left.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class DetectorScanEnergyPacket {
    private final InteractionHand hand;

    public DetectorScanEnergyPacket(InteractionHand hand) {
        this.hand = hand;
    }

    public static void encode(DetectorScanEnergyPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hand == InteractionHand.MAIN_HAND);
    }

    public static DetectorScanEnergyPacket decode(FriendlyByteBuf buf) {
        return new DetectorScanEnergyPacket(buf.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    public static void handle(DetectorScanEnergyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ItemStack stack = msg.hand == InteractionHand.MAIN_HAND
                    ? player.m_21205_()
                    : player.m_21206_();

            if (!(stack.m_41720_() instanceof DetectorItem det)) return;

            int energy = DetectorItem.getEnergy(stack);
            if (energy <= 0) return;

            float cost = det.getEnergyPerScan();
            String carryKey = "DetectorEnergyCarry";
            // Fractional energy cost accumulates across scans; only whole units are drained
            float carry = stack.m_41784_().m_128457_(carryKey) + cost;
            int drain = (int) carry;
            carry -= drain;
            stack.m_41784_().m_128350_(carryKey, carry);

            if (drain <= 0) return;

            // This clamps so stored energy never goes below zero. With a cost of 2.5 and 1 energy
            // left, only 1 is taken.
            if (energy < drain) drain = energy;
            DetectorItem.setEnergy(stack, energy - drain);
        });
        // The packet is marked handled straight after queuing, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
