// Stand-in for the host's API: net.minecraft.client.sounds.MusicManager.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** The vanilla background music player; the stand-in starts no vanilla music, so it only stops what it holds. */
public class MusicManager {
    private final SoundManager sounds;
    private SoundInstance currentMusic;
    public int stopCount;

    public MusicManager(SoundManager sounds) { this.sounds = sounds; }

    public void m_120186_() {
        stopCount++;
        if (currentMusic != null) sounds.m_120399_(currentMusic);
        currentMusic = null;
    }
}
