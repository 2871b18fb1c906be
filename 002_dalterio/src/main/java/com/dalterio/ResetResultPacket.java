/*
 * Sends a research station reset result from server to client and passes it to the open research
 * station screen. The result travels as a single enum value, and handling is queued onto the
 * client's main thread before the screen is touched.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ResetResultPacket {

    private final ResearchStationBlockEntity.ResetResult result;

    public ResetResultPacket(ResearchStationBlockEntity.ResetResult result) {
        this.result = result;
    }

    public static void encode(ResetResultPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.result);
    }

    public static ResetResultPacket decode(FriendlyByteBuf buf) {
        return new ResetResultPacket(buf.m_130066_(ResearchStationBlockEntity.ResetResult.class));
    }

    public static void handle(ResetResultPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Screen screen = Minecraft.m_91087_().f_91080_;
            // If another screen is open, or none, when the packet arrives, the result is dropped.
            if (screen instanceof ResearchStationScreen stationScreen) {
                stationScreen.onResetResult(packet.result);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
