/*
 * Opens the stamina channel, versioned "1", which accepts only peers reporting the same version.
 * It registers StaminaSyncPacket as message 0 and sends it to a single player.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class StaminaNetwork {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "stamina"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        CHANNEL.registerMessage(0,
                StaminaSyncPacket.class,
                StaminaSyncPacket::encode,
                StaminaSyncPacket::decode,
                StaminaSyncPacket::handle
        );
    }

    /**
     * PacketDistributor.PLAYER delivers the packet only to the given player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, StaminaSyncPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
