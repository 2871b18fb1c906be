// Stand-in for the host's API: net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

/** A biome's climate, effects, spawns and decoration; fields are public for reading. */
public class Biome {
    public final boolean hasPrecipitation;
    public final float temperature, downfall;
    public final BiomeSpecialEffects effects;
    public final MobSpawnSettings spawns;
    public final BiomeGenerationSettings generation;

    private Biome(BiomeBuilder b) {
        hasPrecipitation = b.hasPrecipitation; temperature = b.temperature; downfall = b.downfall;
        effects = b.effects; spawns = b.spawns; generation = b.generation;
    }

    public static class BiomeBuilder {
        private boolean hasPrecipitation;
        private float temperature, downfall;
        private BiomeSpecialEffects effects;
        private MobSpawnSettings spawns;
        private BiomeGenerationSettings generation;

        public BiomeBuilder m_264558_(boolean precipitation) { hasPrecipitation = precipitation; return this; }
        public BiomeBuilder m_47609_(float t) { temperature = t; return this; }
        public BiomeBuilder m_47611_(float d) { downfall = d; return this; }
        public BiomeBuilder m_47603_(BiomeSpecialEffects e) { effects = e; return this; }
        public BiomeBuilder m_47605_(MobSpawnSettings s) { spawns = s; return this; }
        public BiomeBuilder m_47601_(BiomeGenerationSettings g) { generation = g; return this; }

        public Biome m_47592_() {
            // Unset precipitation, temperature or downfall quietly stay false and 0 here, while
            // vanilla's builder throws when any of those six settings is missing.
            if (effects == null || spawns == null || generation == null)
                throw new IllegalStateException("Biome is missing effects, spawns or generation settings");
            return new Biome(this);
        }
    }
}
