/*
 * Plays a client-side radio while the player is in Valhalla. At the end of each client tick it
 * checks the dimension. Inside Valhalla, if no track is set or the last one has stopped playing,
 * it starts a random track at JUKEBOX_POS. Leaving Valhalla, or losing the world or player, stops
 * the track. currentTrack, lastTrackIndex and wasInValhalla carry this state between ticks.
 */
package com.dalterio;

import com.dalterio.valhalla.ValhallaDimension;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Пока игрок находится в {@link ValhallaDimension#LEVEL_KEY}, клиент непрерывно
 * проигрывает случайно выбранную VALHALLA_RADIO-запись, привязанную к позиции
 * {@link ValhallaDimension#JUKEBOX_POS}. Как только трек заканчивается,
 * запускается следующий случайный. Проверяется на каждом {@link net.minecraftforge.event.TickEvent.ClientTickEvent}.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class JukeboxRadioHandler {

    private static final float VOLUME = 0.55f;

    /**
     * A null value means nothing is playing.
     */
    private static SimpleSoundInstance currentTrack = null;
    /**
     * -1 matches no index, so any track can be picked first.
     */
    private static int lastTrackIndex = -1;
    private static boolean wasInValhalla = false;

    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** Собирается при каждом вызове, уже после регистрации звуков. */
    private static net.minecraft.sounds.SoundEvent[] playlist() {
        // A new 13-entry array is built on every call.
        return new net.minecraft.sounds.SoundEvent[]{
                ModSounds.VALHALLA_RADIO_1.get(),
                ModSounds.VALHALLA_RADIO_2.get(),
                ModSounds.VALHALLA_RADIO_3.get(),
                ModSounds.VALHALLA_RADIO_4.get(),
                ModSounds.VALHALLA_RADIO_5.get(),
                ModSounds.VALHALLA_RADIO_6.get(),
                ModSounds.VALHALLA_RADIO_7.get(),
                ModSounds.VALHALLA_RADIO_8.get(),
                ModSounds.VALHALLA_RADIO_9.get(),
                ModSounds.VALHALLA_RADIO_10.get(),
                ModSounds.VALHALLA_RADIO_11.get(),
                ModSounds.VALHALLA_RADIO_12.get(),
                ModSounds.VALHALLA_RADIO_13.get()
        };
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so the check runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            // Нет игрока или мира — останавливаем текущий трек
            stopTrack(mc);
            wasInValhalla = false;
            return;
        }

        boolean inValhalla = mc.f_91073_.m_46472_() == ValhallaDimension.LEVEL_KEY;
        if (!inValhalla) {
            // Только что покинули Valhalla — останавливаем трек
            if (wasInValhalla) {
                stopTrack(mc);
            }
            wasInValhalla = false;
            return;
        }
        wasInValhalla = true;

        // Когда трек закончился (или ещё не запущен), запускаем следующий случайный.
        SoundManager sm = mc.m_91106_();
        // A new track starts when none is set or the sound manager no longer reports the current
        // one as active.
        if (currentTrack == null || !sm.m_120403_(currentTrack)) {
            if (currentTrack != null) {
                // The old instance is stopped before its reference is replaced.
                sm.m_120399_(currentTrack);
            }
            currentTrack = startRandomTrack();
            sm.m_120367_(currentTrack);
        }
    }

    private static SimpleSoundInstance startRandomTrack() {
        net.minecraft.sounds.SoundEvent[] tracks = playlist();
        // Не повторяем предыдущий трек подряд.
        int index;
        // The guard keeps the reroll loop from never ending when there is a single track.
        if (tracks.length <= 1) {
            index = 0;
        } else {
            // The roll repeats while it matches the last index; for example, a previous track of 4
            // and a roll of 4 rolls again.
            do {
                index = RANDOM.m_188503_(tracks.length);
            } while (index == lastTrackIndex);
        }
        lastTrackIndex = index;
        BlockPos p = ValhallaDimension.JUKEBOX_POS;
        // The sound is centred on the jukebox block (+0.5 on each axis) with linear attenuation
        // and no looping, so it ends on its own and the next tick picks a new track.
        return new SimpleSoundInstance(
                tracks[index].m_11660_(), SoundSource.RECORDS,
                VOLUME, 1.0f, RANDOM,
                false, 0, SoundInstance.Attenuation.LINEAR,
                p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5,
                false);
    }

    private static void stopTrack(Minecraft mc) {
        if (currentTrack != null) {
            mc.m_91106_().m_120399_(currentTrack);
            // Clearing the reference lets the next Valhalla tick start a new track.
            currentTrack = null;
        }
    }
}
