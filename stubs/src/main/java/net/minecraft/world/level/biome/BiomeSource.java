// Stand-in for the host's API: net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** Answers the biome at quart coordinates (block coordinate >> 2) through the lookup its owner gives, e.g. the level's biome columns. */
public class BiomeSource {
    public interface Lookup { Holder<Biome> at(int quartX, int quartY, int quartZ); }

    private final Lookup lookup;

    public BiomeSource(Lookup lookup) { this.lookup = lookup; }

    /**
     * The sampler is unused here, unlike multi-noise sources.
     */
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return lookup.at(quartX, quartY, quartZ);
    }
}
