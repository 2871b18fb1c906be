/*
 * Carries one long balance. encode writes it as eight bytes and decode reads it back. handle
 * queues the store into ClientCurrencyData on the network context and marks the packet as handled.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CurrencySyncPacket {

    private final long balance;

    public CurrencySyncPacket(long balance) {
        this.balance = balance;
    }

    public static void encode(CurrencySyncPacket packet, FriendlyByteBuf buf) {
        buf.writeLong(packet.balance);
    }

    public static CurrencySyncPacket decode(FriendlyByteBuf buf) {
        return new CurrencySyncPacket(buf.readLong());
    }

    public static void handle(
        CurrencySyncPacket packet,
        Supplier<NetworkEvent.Context> ctxSupplier
    ) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The store is queued instead of done directly, so it runs on the thread where the context
        // schedules work rather than on the network thread.
        ctx.enqueueWork(() -> ClientCurrencyData.set(packet.balance));
        ctx.setPacketHandled(true);
    }
}
