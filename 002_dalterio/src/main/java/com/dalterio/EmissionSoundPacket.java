/*
 * Carries a single Type value from the server. On the client it either stops the current emission
 * sound or starts the one for WARNING or ACTIVE.
 */
package com.dalterio;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет управления звуком выброса.
 *
 * Типы:
 *   WARNING — звук предупреждения о приближении выброса
 *   ACTIVE  — основной звук выброса
 *   STOP    — остановить все звуки выброса
 */
public class EmissionSoundPacket {

    public enum Type { WARNING, ACTIVE, STOP }

    private final Type type;

    public EmissionSoundPacket(Type type) {
        this.type = type;
    }

    // ─── Кодек ───────────────────────────────────────────────────────────────────

    public static void encode(EmissionSoundPacket pkt, FriendlyByteBuf buf) {
        // encode and decode must stay symmetric, since the type is written with m_130068_ and read
        // back with m_130066_ using Type.class.
        buf.m_130068_(pkt.type);
    }

    public static EmissionSoundPacket decode(FriendlyByteBuf buf) {
        return new EmissionSoundPacket(buf.m_130066_(Type.class));
    }

    // ─── Обработчик (клиент) ─────────────────────────────────────────────────────

    public static void handle(EmissionSoundPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {

                    // The packet is ignored while no client world is loaded.
                    if (Minecraft.m_91087_().f_91073_ == null) return;

                    // STOP clears the current sound instance. The other types go to play, which
                    // stops any previous instance before starting the new one, so two emission
                    // sounds never overlap.
                    if (pkt.type == Type.STOP) {
                        EmissionSoundHandler.stop();
                    } else {
                        EmissionSoundHandler.play(pkt.type);
                    }
                }));
        // Marks the packet handled immediately, even though the sound work runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
