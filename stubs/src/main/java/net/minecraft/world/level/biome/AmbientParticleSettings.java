// Stand-in for the host's API: net.minecraft.world.level.biome.AmbientParticleSettings.
package net.minecraft.world.level.biome;

import net.minecraft.core.particles.ParticleOptions;

/**
 * Fields are public here; vanilla keeps them private.
 */
public class AmbientParticleSettings {
    public final ParticleOptions options;
    public final float probability;

    public AmbientParticleSettings(ParticleOptions options, float probability) {
        this.options = options;
        this.probability = probability;
    }
}
