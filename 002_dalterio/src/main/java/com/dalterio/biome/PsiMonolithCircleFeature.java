/*
 * Lays a circular floor of radius 5 around the surface at the feature origin and stands a ring of
 * short pillars on its edge. A two-block column topped by a third block marks the center. The
 * floor replaces existing top blocks instead of stacking on them. Pillars and core then rest on
 * the height each column reports after that, and the method always returns true.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class PsiMonolithCircleFeature extends Feature<NoneFeatureConfiguration> {
    public PsiMonolithCircleFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos center = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

        int radius = 5;
        int monolithCount = 6 + random.m_188503_(3);

        // Floor inside the circle
        for (int dx = -radius; dx <= radius; ++dx) {
            for (int dz = -radius; dz <= radius; ++dz) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Keeps only columns within Euclidean distance 5 of the center, so the outermost
                // corners of the 11×11 scan are skipped.
                if (dist <= radius) {
                    int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_() + dx, center.m_123343_() + dz);
                    // The floor goes one below each column's heightmap value, replacing the top
                    // block there instead of adding a layer.
                    BlockPos floorPos = new BlockPos(center.m_123341_() + dx, y - 1, center.m_123343_() + dz);
                    setBlockSafe(level, floorPos, Blocks.f_152497_.m_49966_());
                }
            }
        }

        // Place monoliths in a ring
        for (int i = 0; i < monolithCount; ++i) {
            // Angles are evenly spaced with no jitter. With 6 monoliths, angle 0 rounds to offset
            // (5, 0) and 60° to (round(2.5) = 3, round(4.33) = 4). That offset has distance 5, so
            // it still stands on a floor column.
            double angle = (Math.PI * 2.0 / monolithCount) * i;
            int mx = center.m_123341_() + (int) Math.round(radius * Math.cos(angle));
            int mz = center.m_123343_() + (int) Math.round(radius * Math.sin(angle));
            // Each pillar base uses its own column's heightmap value, which puts it on top of the
            // floor block placed one below.
            int my = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, mx, mz);
            BlockPos base = new BlockPos(mx, my, mz);

            int pillarHeight = 2 + random.m_188503_(3);
            BlockState pillarState = random.m_188499_() ? Blocks.f_50734_.m_49966_() : Blocks.f_152593_.m_49966_();
            for (int y = 0; y < pillarHeight; ++y) {
                setBlockSafe(level, base.m_6630_(y), pillarState);
            }
            // Unlike the crater rings, every pillar here always gets its cap block.
            setBlockSafe(level, base.m_6630_(pillarHeight), Blocks.f_152594_.m_49966_());
        }

        // Core at center
        setBlockSafe(level, center, Blocks.f_50723_.m_49966_());
        setBlockSafe(level, center.m_7494_(), Blocks.f_50723_.m_49966_());
        setBlockSafe(level, center.m_6630_(2), Blocks.f_152492_.m_49966_());

        // Always reports success; nothing above can fail or abort placement.
        return true;
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
