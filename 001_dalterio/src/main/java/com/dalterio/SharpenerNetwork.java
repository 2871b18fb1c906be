/*
 * Creates one SimpleChannel named dalterio:sharpener whose version string "1" must equal the other
 * side's for the channel to be accepted. register() then binds message id 0 to
 * SharpenRequestPacket and id 1 to SharpenResultPacket, each with its encode, decode and handle
 * methods.
 */
package com.dalterio;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Регистрация SimpleChannel для пакетов заточного станка.
 */
public class SharpenerNetwork {

    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dalterio", "sharpener"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    /**
     * Ids 0 and 1 identify each packet type within this channel, so both sides must register them
     * the same way.
     */
    public static void register() {
        // ID пакета 0: Клиент -> Сервер (запрос заточки)
        CHANNEL.registerMessage(
                0,
                SharpenRequestPacket.class,
                SharpenRequestPacket::encode,
                SharpenRequestPacket::decode,
                SharpenRequestPacket::handle
        );

        // ID пакета 1: Сервер -> Клиент (результат заточки)
        CHANNEL.registerMessage(
                1,
                SharpenResultPacket.class,
                SharpenResultPacket::encode,
                SharpenResultPacket::decode,
                SharpenResultPacket::handle
        );
    }
}
