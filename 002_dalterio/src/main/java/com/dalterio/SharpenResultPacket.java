/*
 * Carries one SharpenResult from server to client. The client handler passes it to the current
 * screen only when that screen is a SharpenerScreen.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: sends an attempt's outcome back to just the player who made
 * it, so an open {@link SharpenerScreen} can react to it.
 */
public class SharpenResultPacket {

    private final SharpenerBlockEntity.SharpenResult result;

    public SharpenResultPacket(SharpenerBlockEntity.SharpenResult result) {
        this.result = result;
    }

    /**
     * encode and decode must stay paired: the value written by m_130068_ is read back by m_130066_
     * against the same SharpenResult class.
     */
    public static void encode(SharpenResultPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.result);
    }

    public static SharpenResultPacket decode(FriendlyByteBuf buf) {
        return new SharpenResultPacket(buf.m_130066_(SharpenerBlockEntity.SharpenResult.class));
    }

    public static void handle(SharpenResultPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // If the player has closed the screen or switched to another one, the result is
            // silently dropped.
            Screen currentScreen = Minecraft.m_91087_().f_91080_;
            if (currentScreen instanceof SharpenerScreen screen) {
                screen.onSharpenResult(packet.result);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
