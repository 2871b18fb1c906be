// Stand-in for the host's API: net.minecraft.world.level.levelgen.feature.ConfiguredFeature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A feature together with its config, as data names it. */
public class ConfiguredFeature<FC, F extends Feature<FC>> {
    /** Codec declaration of a reference to a configured feature (the stand-in's codecs encode nothing). */
    public static final Codec<Holder<ConfiguredFeature<?, ?>>> f_65374_ = new Codec<>() {
        @Override public String toString() { return "ConfiguredFeature reference"; }
    };

    private final F feature;
    private final FC config;

    public ConfiguredFeature(F feature, FC config) { this.feature = feature; this.config = config; }

    /** Places the feature with its config at origin. */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return feature.place(config, level, generator, random, origin);
    }
}
