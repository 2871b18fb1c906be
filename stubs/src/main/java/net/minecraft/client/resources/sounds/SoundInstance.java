// Stand-in for the host's API: net.minecraft.client.resources.sounds.SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getSoundId();

    SoundSource getSoundSource();

    enum Attenuation { NONE, LINEAR }
}
