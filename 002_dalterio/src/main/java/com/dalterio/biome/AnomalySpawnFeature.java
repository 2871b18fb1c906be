/*
 * Spawns one anomaly entity at the feature origin's column when the feature is placed, and returns
 * whether the level accepted it. The entity type is read from the Supplier on each placement, not
 * when the feature is built. A placement is rejected unless the ground block is solid and has no
 * fluid and the two blocks above it are air.
 */
package com.dalterio.biome;

import com.dalterio.anomaly.AnomalyEntity;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Worldgen feature that places a single {@link AnomalyEntity} on the surface at the feature origin
 * during decoration.
 */
public class AnomalySpawnFeature extends Feature<NoneFeatureConfiguration> {

    private final Supplier<? extends EntityType<? extends AnomalyEntity>> anomalyType;

    public AnomalySpawnFeature(Codec<NoneFeatureConfiguration> codec,
                               Supplier<? extends EntityType<? extends AnomalyEntity>> anomalyType) {
        super(codec);
        this.anomalyType = anomalyType;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource random = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        // Find the top non-air block at the origin column and step one above it.
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                origin.m_123341_(), origin.m_123343_());
        // The heightmap value is the first Y above the top motion-blocking, non-leaf block, so
        // minus one is that block itself, and the entity stands one block higher.
        BlockPos groundPos = new BlockPos(origin.m_123341_(), surfaceY - 1, origin.m_123343_());
        BlockPos spawnPos = groundPos.m_7494_();

        // Only spawn above solid ground that isn't water/lava.
        if (!level.m_6425_(groundPos).m_76178_()) return false;
        if (!level.m_8055_(spawnPos).m_60795_()) return false;
        if (!level.m_8055_(spawnPos.m_7494_()).m_60795_()) return false;
        // This rejects a column whose ground block is air, so the entity is never left floating
        // even after the fluid and headroom checks pass.
        if (level.m_8055_(groundPos).m_60795_()) return false;

        ServerLevel serverLevel = level.m_6018_();
        AnomalyEntity entity = anomalyType.get().m_20615_(serverLevel);
        // Entity creation can return null, and placement then reports failure rather than
        // throwing.
        if (entity == null) return false;

        // The entity is centred in the block on x and z, with a random yaw in [0, 360) degrees and
        // zero pitch.
        entity.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                random.m_188501_() * 360.0f, 0.0f);
        // The feature reports success only if the level actually adds the entity.
        return level.m_7967_(entity);
    }
}
