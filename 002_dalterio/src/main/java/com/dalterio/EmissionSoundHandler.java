package com.dalterio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Клиентский диспетчер звуков выброса.
 *
 * Хранит одну активную SimpleSoundInstance. При вызове play()
 * выключает предыдущий звук прежде чем включить новый — так два
 * звука выброса не накладываются.
 */
public class EmissionSoundHandler {

    /**
     * Only one emission sound is tracked; anything played outside play() is not stopped by stop().
     */
    private static SimpleSoundInstance currentInstance = null;

    public static void play(EmissionSoundPacket.Type type) {
        Minecraft mc      = Minecraft.m_91087_();
        SoundManager mgr  = mc.m_91106_();

        // Every type other than WARNING plays the active sound; STOP is handled by the caller
        // before reaching here.
        ResourceLocation loc = (type == EmissionSoundPacket.Type.WARNING)
                ? ModSounds.EMISSION_WARNING.get().m_11660_()
                : ModSounds.EMISSION_ACTIVE .get().m_11660_();

        // Остановить предыдущий звук
        stop();

        SimpleSoundInstance instance = new SimpleSoundInstance(
                loc,
                SoundSource.AMBIENT,
                1.0f,                                   // volume
                1.0f,                                   // pitch
                RandomSource.m_216327_(),
                false,                                  // looping
                0,                                      // delay
                SoundInstance.Attenuation.NONE,         // 2D звук — слышно везде без затухания
                0.0, 0.0, 0.0,                         // x/y/z (не важны при NONE)
                true                                    // relative
        );

        // Remembered only after it starts, so stop() always targets the most recently played
        // sound.
        mgr.m_120367_(instance);
        currentInstance = instance;
    }

    /**
     * Safe to call repeatedly; with no current sound it does nothing.
     */
    public static void stop() {
        if (currentInstance == null) return;
        Minecraft.m_91087_().m_91106_().m_120399_(currentInstance);
        currentInstance = null;
    }
}
