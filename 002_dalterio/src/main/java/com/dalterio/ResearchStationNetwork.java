/*
 * Creates a named Forge network channel for the research station and registers its four message
 * types. Each side accepts the other only when its protocol string equals "1". register gives the
 * research and reset request packets ids 0 and 2 and their result packets ids 1 and 3, wiring each
 * packet's encode, decode and handle methods; both ends need the same id for a message.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ResearchStationNetwork {

    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "research_station"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        CHANNEL.registerMessage(0, ResearchRequestPacket.class,
                ResearchRequestPacket::encode,
                ResearchRequestPacket::decode,
                ResearchRequestPacket::handle);

        CHANNEL.registerMessage(1, ResearchResultPacket.class,
                ResearchResultPacket::encode,
                ResearchResultPacket::decode,
                ResearchResultPacket::handle);

        CHANNEL.registerMessage(2, ResetRequestPacket.class,
                ResetRequestPacket::encode,
                ResetRequestPacket::decode,
                ResetRequestPacket::handle);

        CHANNEL.registerMessage(3, ResetResultPacket.class,
                ResetResultPacket::encode,
                ResetResultPacket::decode,
                ResetResultPacket::handle);
    }
}
