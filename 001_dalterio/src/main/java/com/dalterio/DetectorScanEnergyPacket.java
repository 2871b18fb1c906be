/*
 * Carries which hand holds a detector to the side that has a sending player, where it drains a
 * fractional energy cost per scan from that stack. encode and decode must stay in step: a single
 * boolean, true for the main hand.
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

    public static void encode(DetectorScanEnergyPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.hand == InteractionHand.MAIN_HAND);
    }

    public static DetectorScanEnergyPacket decode(FriendlyByteBuf buf) {
        boolean mainHand = buf.readBoolean();
        return new DetectorScanEnergyPacket(mainHand ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
    }

    public static void handle(DetectorScanEnergyPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The stack change runs through enqueueWork, while the packet is marked handled straight
        // away.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ItemStack stack = packet.hand == InteractionHand.MAIN_HAND
                ? player.m_21205_()
                : player.m_21206_();
            if (!(stack.m_41720_() instanceof DetectorItem)) return;
            int energy = DetectorItem.getEnergy(stack);
            // A stack with no energy returns before the carry is touched.
            if (energy <= 0) return;
            // Дробный остаток расхода копится в NBT между сканами
            float costPerScan = 3.3333333F;
            float carry = stack.m_41784_().m_128457_("DetectorEnergyCarry") + costPerScan;
            int toDrain = (int) carry;
            carry -= toDrain;
            stack.m_41784_().m_128350_("DetectorEnergyCarry", carry);
            if (toDrain <= 0) return;
            // The drain is capped at the remaining energy, so energy never goes below zero.
            if (energy < toDrain) toDrain = energy;
            DetectorItem.setEnergy(stack, energy - toDrain);
        });
        ctx.get().setPacketHandled(true);
    }
}
