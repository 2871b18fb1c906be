// Stand-in for the host's API: net.minecraft.world.level.biome.BiomeSpecialEffects.
package net.minecraft.world.level.biome;

import net.minecraft.sounds.Music;

/** A biome's colours, particles and music; fields are public for reading. Colour overrides are -1 when unset. */
public class BiomeSpecialEffects {
    public final int fogColor, waterColor, waterFogColor, skyColor, grassColor, foliageColor;
    public final AmbientParticleSettings particles;
    public final Music music;

    private BiomeSpecialEffects(Builder b) {
        fogColor = b.fogColor; waterColor = b.waterColor; waterFogColor = b.waterFogColor; skyColor = b.skyColor;
        grassColor = b.grassColor; foliageColor = b.foliageColor; particles = b.particles; music = b.music;
    }

    public static class Builder {
        private int fogColor, waterColor, waterFogColor, skyColor, grassColor = -1, foliageColor = -1;
        private AmbientParticleSettings particles;
        private Music music;

        public Builder m_48019_(int c) { fogColor = c; return this; }
        public Builder m_48034_(int c) { waterColor = c; return this; }
        public Builder m_48037_(int c) { waterFogColor = c; return this; }
        public Builder m_48040_(int c) { skyColor = c; return this; }
        public Builder m_48045_(int c) { grassColor = c; return this; }
        public Builder m_48043_(int c) { foliageColor = c; return this; }
        public Builder m_48029_(AmbientParticleSettings p) { particles = p; return this; }
        public Builder m_48021_(Music m) { music = m; return this; }
        /**
         * Unset fog, water, water-fog and sky colours become 0 here, while vanilla's build throws
         * when any of those four is missing.
         */
        public BiomeSpecialEffects m_48018_() { return new BiomeSpecialEffects(this); }
    }
}
