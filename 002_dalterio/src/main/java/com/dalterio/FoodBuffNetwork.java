/*
 * Owns the Forge channel for food-buff sync, registers FoodBuffSyncPacket on it and sends packets
 * to a single player. register must run before sendToPlayer can deliver anything.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Сеть для Forge {@link SimpleChannel}, обслуживающая синхронизацию
 * активных усиливающих баффов от еды от сервера к клиенту.
 */
public class FoodBuffNetwork {

    private static final String PROTOCOL = "1";

    /**
     * Both sides must report protocol "1"; a peer with any other string is rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "food_buffs"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    public static void register() {
        // Discriminator 0 is the only message on this channel.
        CHANNEL.registerMessage(0,
                FoodBuffSyncPacket.class,
                FoodBuffSyncPacket::encode,
                FoodBuffSyncPacket::decode,
                FoodBuffSyncPacket::handle);
    }

    public static void sendToPlayer(ServerPlayer player, FoodBuffSyncPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
