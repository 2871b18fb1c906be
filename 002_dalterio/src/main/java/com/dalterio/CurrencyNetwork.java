/*
 * Sets up the currency channel and sends balance syncs to one player at a time. register has to
 * run before any send, because it registers CurrencySyncPacket as message id 0. sendBalance reads
 * the player's balance through PlayerCurrency and wraps it in a packet.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class CurrencyNetwork {

    /**
     * The client and the server each accept only version "1" on this channel, so both sides must
     * agree on this string.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("dalterio", "currency"),
        () -> PROTOCOL,
        PROTOCOL::equals,
        PROTOCOL::equals
    );

    public static void register() {
        CHANNEL.registerMessage(0,
            CurrencySyncPacket.class,
            CurrencySyncPacket::encode,
            CurrencySyncPacket::decode,
            CurrencySyncPacket::handle);
    }

    public static void sendToPlayer(ServerPlayer player, CurrencySyncPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendBalance(ServerPlayer player) {
        sendToPlayer(player, new CurrencySyncPacket(PlayerCurrency.get(player)));
    }
}
