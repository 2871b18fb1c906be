/*
 * Carries a sharpener restore result from server to client and hands it to the open sharpener
 * screen. The enum is written and read with the buffer's enum methods, and the screen update is
 * queued onto the client's main thread.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class RestoreResultPacket {

    private final SharpenerBlockEntity.RestoreResult result;

    public RestoreResultPacket(SharpenerBlockEntity.RestoreResult result) {
        this.result = result;
    }

    public static void encode(RestoreResultPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.result);
    }

    public static RestoreResultPacket decode(FriendlyByteBuf buf) {
        return new RestoreResultPacket(buf.m_130066_(SharpenerBlockEntity.RestoreResult.class));
    }

    public static void handle(RestoreResultPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            Screen screen = Minecraft.m_91087_().f_91080_;
            // Results that arrive after the sharpener screen was closed are ignored.
            if (screen instanceof SharpenerScreen sharpenerScreen) {
                sharpenerScreen.onRestoreResult(packet.result);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
