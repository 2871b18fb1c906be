// Stand-in for the host's API: net.minecraft.world.level.levelgen.feature.Feature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A kind of world decoration; subclasses build it in m_142674_ (place) from the context. */
public abstract class Feature<FC> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) { this.configCodec = configCodec; }

    public Codec<FC> configCodec() { return configCodec; }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** Places this feature with the given config at origin, as world generation or a /place command does. */
    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Minecraft returns false first when level.ensureCanWrite(origin) fails; there is no such
        // check here.
        FeaturePlaceContext<FC> context = new FeaturePlaceContext<>(level, generator, random, origin, config);
        if (level instanceof net.minecraft.world.level.Level l) return l.placingFeature(() -> m_142674_(context));
        return m_142674_(context);
    }
}
