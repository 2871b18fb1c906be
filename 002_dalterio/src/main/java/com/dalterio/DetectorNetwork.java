/*
 * Sets up the detector network channel and its two message types. Each side accepts a peer only
 * when its protocol string equals "1". register() must run before any packet is sent, and ids 0
 * and 1 must map to the same classes on client and server.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class DetectorNetwork {

    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "detector"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        // Each id ties a packet class to its encode, decode and handle methods.
        CHANNEL.registerMessage(
                0,
                DetectorScanEnergyPacket.class,
                DetectorScanEnergyPacket::encode,
                DetectorScanEnergyPacket::decode,
                DetectorScanEnergyPacket::handle
        );

        CHANNEL.registerMessage(
                1,
                DetectorModeTogglePacket.class,
                DetectorModeTogglePacket::encode,
                DetectorModeTogglePacket::decode,
                DetectorModeTogglePacket::handle
        );
    }
}
