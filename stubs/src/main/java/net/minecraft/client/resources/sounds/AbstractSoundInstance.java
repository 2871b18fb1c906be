// Stand-in for the host's API: net.minecraft.client.resources.sounds.AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1f;
    protected float f_119574_ = 1f;
    protected double x, y, z;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.location = location; this.source = source; this.random = random;
    }

    @Override public ResourceLocation getSoundId() { return location; }

    @Override public SoundSource getSoundSource() { return source; }

    @Override public String toString() {
        return location + " (" + source + ", volume " + f_119573_ + ", pitch " + f_119574_ + (f_119578_ ? ", looping" : "")
                + (f_119582_ ? ", relative" : ", at " + x + " " + y + " " + z) + ")";
    }
}
