/*
 * On each client tick, plays custom music while the player stands in one of four mod biomes and
 * stops vanilla music there. Static fields carry the current track and zone from tick to tick. A
 * new track starts when none is playing, the last one ended, or the zone changed. Leaving every
 * zone stops the track.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class BiomeMusicHandler {

    /**
     * The one track this handler started and later stops; null when none is playing.
     */
    private static SimpleSoundInstance currentMusic = null;
    private static boolean wasInBiome = false;
    /**
     * Bio and thermo share this counter, so after bio index 3 a thermo pick gives (3+1)%3 = 1, the
     * second thermo track.
     */
    private static int trackIndex = 0;
    private static int psiTrackIndex = 0;
    private static int redForestTrackIndex = 0;
    private static boolean lastWasBio = false;
    /**
     * -1 means the player was in no zone, so entering any zone counts as a switch.
     */
    private static int lastZone = -1;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Work runs only in the END phase, once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Holder<Biome> biome = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
        boolean inBio = biome.m_203565_(ModBiomes.BIO_ZONE);
        boolean inThermo = biome.m_203565_(ModBiomes.THERMO_ZONE);
        boolean inPsi = biome.m_203565_(ModBiomes.PSI_ZONE);
        boolean inRedForest = biome.m_203565_(ModBiomes.RED_FOREST);
        boolean inAnyBiome = inBio || inThermo || inPsi || inRedForest;

        SoundManager soundManager = mc.m_91106_();

        if (inAnyBiome) {
            // Vanilla music is stopped on every tick inside a zone so it never overlaps these
            // tracks.
            mc.m_91397_().m_120186_();

            // Zone codes are 0 bio, 1 thermo, 2 psi and 3 red forest.
            int currentZone = inBio ? 0 : (inThermo ? 1 : (inPsi ? 2 : 3));

            boolean biomeSwitched = (currentZone != lastZone);

            // Новый трек, когда текущий закончился или сменилась зона
            if (currentMusic == null || !soundManager.m_120403_(currentMusic) || biomeSwitched) {
                if (currentMusic != null) {
                    soundManager.m_120399_(currentMusic);
                }
                if (inBio) {
                    // The index moves on before the pick, so from a fresh start the first bio
                    // track played is BIO_ZONE_MUSIC_2.
                    trackIndex = (trackIndex + 1) % 4;
                    final SoundEvent sound = switch (trackIndex) {
                        case 0 -> ModSounds.BIO_ZONE_MUSIC_1.get();
                        case 1 -> ModSounds.BIO_ZONE_MUSIC_2.get();
                        case 2 -> ModSounds.BIO_ZONE_MUSIC_3.get();
                        default -> ModSounds.BIO_ZONE_MUSIC_4.get();
                    };
                    currentMusic = makeTrack(sound.m_11660_());
                } else if (inThermo) {
                    trackIndex = (trackIndex + 1) % 3;
                    final SoundEvent sound = switch (trackIndex) {
                        case 0 -> ModSounds.THERMO_ZONE_MUSIC_1.get();
                        case 1 -> ModSounds.THERMO_ZONE_MUSIC_2.get();
                        default -> ModSounds.THERMO_ZONE_MUSIC_3.get();
                    };
                    currentMusic = makeTrack(sound.m_11660_());
                } else if (inPsi) {
                    psiTrackIndex = (psiTrackIndex + 1) % 4;
                    final SoundEvent sound = switch (psiTrackIndex) {
                        case 0 -> ModSounds.PSI_ZONE_MUSIC_1.get();
                        case 1 -> ModSounds.PSI_ZONE_MUSIC_2.get();
                        case 2 -> ModSounds.PSI_ZONE_MUSIC_3.get();
                        default -> ModSounds.PSI_ZONE_MUSIC_4.get();
                    };
                    currentMusic = makeTrack(sound.m_11660_());
                } else {
                    redForestTrackIndex = (redForestTrackIndex + 1) % 4;
                    final SoundEvent sound = switch (redForestTrackIndex) {
                        case 0 -> ModSounds.RED_FOREST_MUSIC_1.get();
                        case 1 -> ModSounds.RED_FOREST_MUSIC_2.get();
                        case 2 -> ModSounds.RED_FOREST_MUSIC_3.get();
                        default -> ModSounds.RED_FOREST_MUSIC_4.get();
                    };
                    currentMusic = makeTrack(sound.m_11660_());
                }
                // The zone is recorded only when a track starts, so staying in one zone does not
                // restart the music.
                soundManager.m_120367_(currentMusic);
                lastWasBio = inBio;
                lastZone = currentZone;
            }

            wasInBiome = true;

        } else {
            // Music stops only on the first tick outside all zones; later ticks find nothing to
            // stop.
            if (wasInBiome && currentMusic != null) {
                soundManager.m_120399_(currentMusic);
                currentMusic = null;
            }
            wasInBiome = false;
            lastZone = -1;
        }
    }

    /**
     * Tracks do not loop, so a finished track stops being active and the next tick picks another.
     * They play at volume 0.6 with no attenuation, relative to the listener.
     */
    private static SimpleSoundInstance makeTrack(ResourceLocation loc) {
        return new SimpleSoundInstance(
            loc, SoundSource.MUSIC, 0.6f, 1.0f,
            RandomSource.m_216327_(), false, 0,
            SoundInstance.Attenuation.NONE,
            0.0, 0.0, 0.0, true
        );
    }
}
