/*
 * Carries a stamina value and a locked flag in a packet and stores them through ClientStaminaData
 * on the receiving side. Encode and decode must agree on field order, and handle applies the
 * values as queued work, then marks the packet handled.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StaminaSyncPacket {
    private final float stamina;
    private final boolean locked;

    public StaminaSyncPacket(float stamina, boolean locked) {
        this.stamina = stamina;
        this.locked = locked;
    }

    /**
     * Writes the float before the boolean, the exact order decode reads them back.
     */
    public static void encode(StaminaSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeFloat(packet.stamina);
        buf.writeBoolean(packet.locked);
    }

    public static StaminaSyncPacket decode(FriendlyByteBuf buf) {
        return new StaminaSyncPacket(buf.readFloat(), buf.readBoolean());
    }

    public static void handle(StaminaSyncPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Deferred through enqueueWork so the update runs on the game thread rather than the
        // network thread.
        ctx.enqueueWork(() -> ClientStaminaData.set(packet.stamina, packet.locked));
        ctx.setPacketHandled(true);
    }
}
