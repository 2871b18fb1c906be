/*
 * Carries one boolean that tells a client whether the emission sky is active. handle copies it
 * into SkyHandler.emissionActive on the client.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class EmissionSkyPacket {

    private final boolean active;

    public EmissionSkyPacket(boolean active) {
        this.active = active;
    }

    public static void encode(EmissionSkyPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.active);
    }

    public static EmissionSkyPacket decode(FriendlyByteBuf buf) {
        return new EmissionSkyPacket(buf.readBoolean());
    }

    public static void handle(EmissionSkyPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the update onto the main thread. DistExecutor makes the body run only
        // on the client distribution.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    // The packet is dropped when no client world is loaded.
                    if (Minecraft.m_91087_().f_91073_ == null) return;
                    SkyHandler.emissionActive = packet.active;

                }));
        // Marks the packet handled right away, even though the work only runs later on the queue.
        ctx.get().setPacketHandled(true);
    }
}
