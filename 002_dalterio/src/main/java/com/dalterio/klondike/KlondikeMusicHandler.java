/*
 * Plays alternating Klondike music and random ambient stingers on the client while the current
 * level is the Klondike dimension, all from one end-of-tick handler. Static fields carry state
 * between ticks: currentMusic and trackIndex track the playing song, wasInKlondike detects arrival
 * and departure, and nextStingerAt holds the wall-clock time of the next stinger.
 */
package com.dalterio.klondike;

import com.dalterio.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class KlondikeMusicHandler {

    private static final long STINGER_MIN_DELAY_MS = 25_000L;
    private static final long STINGER_MAX_DELAY_MS = 95_000L;

    private static SimpleSoundInstance currentMusic = null;
    private static int trackIndex = -1;

    private static boolean wasInKlondike = false;
    private static long nextStingerAt = 0L;
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in a start phase and an end phase, so acting only on END keeps the
        // work to once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no player or level, the music stops and the next world entry counts as a fresh
        // arrival.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            stopMusic(mc);
            wasInKlondike = false;
            return;
        }

        boolean inKlondike = mc.f_91073_.m_46472_() == KlondikeDimension.LEVEL_KEY;

        if (!inKlondike) {

            // Music is stopped only on the tick the player leaves. trackIndex is kept, so the
            // alternation resumes where it stopped on the next visit.
            if (wasInKlondike) {
                stopMusic(mc);
            }
            wasInKlondike = false;
            return;
        }

        SoundManager soundManager = mc.m_91106_();

        // Silence the vanilla music so it does not overlap the Klondike tracks
        mc.m_91397_().m_120186_();

        // Tracks are created non-looping, so when one ends this branch starts the next. trackIndex
        // goes from -1 to 0 (music 1), then 0 to 1 (music 2), then 1 back to 0.
        if (currentMusic == null || !soundManager.m_120403_(currentMusic)) {

            if (currentMusic != null) {
                soundManager.m_120399_(currentMusic);
            }
            trackIndex = (trackIndex + 1) % 2;
            SoundEvent track = (trackIndex == 0)
                    ? ModSounds.KLONDIKE_MUSIC_1.get()
                    : ModSounds.KLONDIKE_MUSIC_2.get();
            currentMusic = makeLocalTrack(track, SoundSource.MUSIC, 0.7f);
            soundManager.m_120367_(currentMusic);
        }

        // On arrival the stinger deadline is set fresh, so the first stinger comes 25 to 95 s in
        // rather than at once from a stale or zero deadline.
        if (!wasInKlondike) {

            scheduleNextStinger();
        }
        wasInKlondike = true;

        long now = System.currentTimeMillis();
        if (now >= nextStingerAt) {
            playRandomStinger(mc);
            scheduleNextStinger();
        }
    }

    private static void scheduleNextStinger() {
        // A random fraction times the 70 000 ms span is added to the minimum. For example, a
        // fraction of 0.5 gives 25 000 + 35 000 = 60 000 ms.
        long delay = STINGER_MIN_DELAY_MS
                + (long) (RANDOM.m_188500_() * (STINGER_MAX_DELAY_MS - STINGER_MIN_DELAY_MS));
        nextStingerAt = System.currentTimeMillis() + delay;
    }

    private static void playRandomStinger(Minecraft mc) {
        SoundEvent[] variants = {
                ModSounds.KLONDIKE_SFX_BANG.get(),
                ModSounds.KLONDIKE_SFX_POLTERGEIST.get(),
                ModSounds.KLONDIKE_SFX_KNOCKING.get(),
                ModSounds.KLONDIKE_SFX_BASEMENT_AMBIENCE.get()
        };
        SoundEvent chosen = variants[RANDOM.m_188503_(variants.length)];
        // Volume ranges from 0.85 up to 1.0, e.g. 0.85 + 0.4 × 0.15 = 0.91.
        float volume = 0.85f + RANDOM.m_188501_() * 0.15f;
        SimpleSoundInstance stinger = makeLocalTrack(chosen, SoundSource.AMBIENT, volume);
        mc.m_91106_().m_120367_(stinger);
    }

    private static void stopMusic(Minecraft mc) {
        if (currentMusic != null) {
            mc.m_91106_().m_120399_(currentMusic);
            currentMusic = null;
        }
    }

    // Non-positional sound played relative to the listener
    private static SimpleSoundInstance makeLocalTrack(SoundEvent event, SoundSource source, float volume) {
        return new SimpleSoundInstance(
                event.m_11660_(),
                source,
                volume,
                1.0f,
                RANDOM,
                false,
                0,
                SoundInstance.Attenuation.NONE,
                0.0, 0.0, 0.0,
                true
        );
    }
}
