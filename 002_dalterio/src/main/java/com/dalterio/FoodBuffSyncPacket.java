/*
 * Carries parallel lists of item ids and remaining ticks from server to client. encode writes a
 * count followed by id/tick pairs, and decode reads them back in the same order. handle resolves
 * the ids to items on the main thread and replaces the client's buff list. Both lists must have
 * the same length, because ticks are read by the item index.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Отправляемый сервером пакет несёт список активных предметов-баффов
 * и их оставшуюся длительность, чтобы клиент мог отрисовать каждый
 * бафф в виде иконки с таймером.
 */
public class FoodBuffSyncPacket {

    private final List<ResourceLocation> items;
    private final List<Integer> remainingTicks;

    public FoodBuffSyncPacket(List<ResourceLocation> items, List<Integer> remainingTicks) {
        this.items = items;
        this.remainingTicks = remainingTicks;
    }

    public static void encode(FoodBuffSyncPacket packet, FriendlyByteBuf buf) {
        // A VarInt count comes first; the pairs follow interleaved, and decode mirrors this order
        // exactly.
        buf.m_130130_(packet.items.size());
        for (int i = 0; i < packet.items.size(); i++) {
            buf.m_130085_(packet.items.get(i));
            buf.m_130130_(packet.remainingTicks.get(i));
        }
    }

    public static FoodBuffSyncPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<ResourceLocation> items = new ArrayList<>(size);
        List<Integer> ticks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            items.add(buf.m_130281_());
            ticks.add(buf.m_130242_());
        }
        return new FoodBuffSyncPacket(items, ticks);
    }

    public static void handle(FoodBuffSyncPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork runs the update on the main thread instead of the network thread.
        ctx.enqueueWork(() -> {
            List<ClientFoodBuffData.Entry> entries = new ArrayList<>(packet.items.size());
            for (int i = 0; i < packet.items.size(); i++) {
                Item item = ForgeRegistries.ITEMS.getValue(packet.items.get(i));
                // Ids unknown to the item registry are dropped, so the client list can be shorter
                // than the packet.
                if (item != null) {
                    entries.add(new ClientFoodBuffData.Entry(item, packet.remainingTicks.get(i)));
                }
            }
            // The whole client list is replaced; an empty packet clears every icon.
            ClientFoodBuffData.set(entries);
        });
        ctx.setPacketHandled(true);
    }
}
