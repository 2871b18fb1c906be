/*
 * Carries one ResearchResult from server to client: encode writes it as an enum and decode reads
 * it back as that enum class. On the client thread the result goes to the current screen only if
 * that screen is a ResearchStationScreen; otherwise it is dropped.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-&gt;client reply for a {@link ResearchRequestPacket}. Passes the result
 * to the open research station screen, if any.
 */
public class ResearchResultPacket {

    private final ResearchStationBlockEntity.ResearchResult result;

    public ResearchResultPacket(ResearchStationBlockEntity.ResearchResult result) {
        this.result = result;
    }

    public static void encode(ResearchResultPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.result);
    }

    public static ResearchResultPacket decode(FriendlyByteBuf buf) {
        return new ResearchResultPacket(buf.m_130066_(ResearchStationBlockEntity.ResearchResult.class));
    }

    public static void handle(ResearchResultPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The screen is checked when the work runs, so a reply that arrives after the player
            // closed the screen is ignored.
            Screen currentScreen = Minecraft.m_91087_().f_91080_;
            if (currentScreen instanceof ResearchStationScreen screen) {
                screen.onResearchResult(packet.result);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
