/*
 * Sets up one Forge SimpleChannel for the emission packets and sends them from the server.
 * register() binds the two packet classes to fixed discriminators. The sendToAll overloads
 * broadcast to every connected client, and sendToPlayer targets a single one.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class EmissionNetwork {

    /**
     * The channel accepts a peer only when its version string equals this one on both the client
     * and server side, so changing it cuts off peers that still report the old value.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "emission"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        // Discriminators 0 and 1 must be unique and must match on both sides, and this
        // registration has to run before anything is sent.
        CHANNEL.registerMessage(0, EmissionSkyPacket.class,
                EmissionSkyPacket::encode,
                EmissionSkyPacket::decode,
                EmissionSkyPacket::handle);

        CHANNEL.registerMessage(1, EmissionSoundPacket.class,
                EmissionSoundPacket::encode,
                EmissionSoundPacket::decode,
                EmissionSoundPacket::handle);
    }

    public static void sendToAll(MinecraftServer server, EmissionSkyPacket packet) {
        // PacketDistributor.ALL sends to every connected client.
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    public static void sendToAll(MinecraftServer server, EmissionSoundPacket packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    public static void sendToPlayer(ServerPlayer player, EmissionSkyPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
