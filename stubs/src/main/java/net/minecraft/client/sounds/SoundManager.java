// Stand-in for the host's API: net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays nothing: keeps the sounds started (in order) and the ones still active until stopped. */
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<SoundInstance> active = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
        if (!active.contains(sound)) active.add(sound);
    }

    public void m_120399_(SoundInstance sound) { active.remove(sound); }

    public boolean m_120403_(SoundInstance sound) { return active.contains(sound); }

    public void stopAll() { active.clear(); }

    /** Ticks the tickable sounds and drops the ones that stopped themselves. */
    public void tick() {
        for (SoundInstance s : new ArrayList<>(active)) {
            if (s instanceof AbstractTickableSoundInstance t) {
                t.m_7788_();
                if (t.isStopped()) active.remove(s);
            }
        }
    }
}
