/*
 * Opens the sharpener's network channel, versioned "1", and registers its four message types.
 * Clients and servers accept each other only when both report exactly that version. Discriminators
 * 0 and 2 carry the sharpen and restore requests, and 1 and 3 carry their results.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class SharpenerNetwork {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "sharpener"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {

        // Each id must be unique on the channel and registered the same way on both sides, since
        // it identifies the message class when decoding.
        CHANNEL.registerMessage(0,
                SharpenRequestPacket.class,
                SharpenRequestPacket::encode,
                SharpenRequestPacket::decode,
                SharpenRequestPacket::handle
        );

        CHANNEL.registerMessage(1,
                SharpenResultPacket.class,
                SharpenResultPacket::encode,
                SharpenResultPacket::decode,
                SharpenResultPacket::handle
        );

        CHANNEL.registerMessage(2,
                RestoreRequestPacket.class,
                RestoreRequestPacket::encode,
                RestoreRequestPacket::decode,
                RestoreRequestPacket::handle
        );

        CHANNEL.registerMessage(3,
                RestoreResultPacket.class,
                RestoreResultPacket::encode,
                RestoreResultPacket::decode,
                RestoreResultPacket::handle
        );
    }
}
