// Stand-in for the host's API: net.minecraft.sounds.Music.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/** Background music of a biome: the track, the delay range in ticks, whether it replaces what plays. */
public class Music {
    private final Holder<SoundEvent> event;
    private final int minDelay, maxDelay;
    private final boolean replaceCurrent;

    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrent) {
        this.event = event; this.minDelay = minDelay; this.maxDelay = maxDelay; this.replaceCurrent = replaceCurrent;
    }
}
