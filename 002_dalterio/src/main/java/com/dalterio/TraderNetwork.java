/*
 * Creates one versioned network channel for trader packets and registers the scroll, sell and buy
 * packets on it, each with its own encode, decode and handle methods.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class TraderNetwork {
    private static final String PROTOCOL = "1";

    /**
     * A peer connects only if it reports exactly the same protocol string, so changing PROTOCOL
     * rejects peers that still send the old value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "trader"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        // Message ids come from registration order (scroll 0, sell 1, buy 2), so reordering these
        // calls changes the ids.
        int id = 0;
        CHANNEL.registerMessage(id++, TraderScrollPacket.class,
                TraderScrollPacket::encode,
                TraderScrollPacket::decode,
                TraderScrollPacket::handle);
        CHANNEL.registerMessage(id++, TraderSellPacket.class,
                TraderSellPacket::encode,
                TraderSellPacket::decode,
                TraderSellPacket::handle);
        CHANNEL.registerMessage(id++, TraderBuyPacket.class,
                TraderBuyPacket::encode,
                TraderBuyPacket::decode,
                TraderBuyPacket::handle);
    }
}
