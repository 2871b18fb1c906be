package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client when the trader's scrollbar position changes.
 * The server applies the row offset to the player's open trader menu.
 */
public class TraderScrollPacket {

    private final int rowOffset;

    public TraderScrollPacket(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public static void encode(TraderScrollPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.rowOffset);
    }

    public static TraderScrollPacket decode(FriendlyByteBuf buf) {
        return new TraderScrollPacket(buf.readInt());
    }

    public static void handle(TraderScrollPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // A packet that arrives after the trader menu has been closed is ignored.
            if (player.f_36096_ instanceof TraderMenu menu) {
                // The row offset is taken as sent. Any range limit is left to the menu's
                // setScrollOffset.
                menu.setScrollOffset(packet.rowOffset);
            }
        });
        // This marks the packet handled at once. The work itself runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
