/*
 * Carves a round bowl into the ground around the placement column, deepest at the centre and
 * shallowing to nothing at the edge, then rings it with stumps and sets one block under the
 * centre. Each column inside the radius reads its own surface height, so the bowl follows uneven
 * terrain instead of a flat plane. One random source picks the radius, depth, floor blocks and the
 * number, angles and heights of the stumps, so the order of its draws fixes the result for a given
 * seed. Placement always reports success.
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
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Crater carved into the land: a sunken bowl with a different floor in its
 * center, a broken ring of stumps around the rim, and a single block placed
 * beneath the center.
 */
public class ThermoCraterFeature extends Feature<NoneFeatureConfiguration> {

    public ThermoCraterFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource rng = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        int groundY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos center = new BlockPos(origin.m_123341_(), groundY, origin.m_123343_());

        int radius = 7 + rng.m_188503_(3);
        int depth = 4 + rng.m_188503_(2);

        // Carve the bowl
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) {
                    continue;
                }
                // Re-reading the height per column keeps the bowl's shape relative to local
                // ground, not to the centre's groundY.
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_() + dx, center.m_123343_() + dz);
                double t = dist / radius;
                // Parabolic profile: with depth 4 and radius 8, dist 0 gives 4, dist 4 gives
                // t²=0.25 and sink 3, and dist 7 gives 4*0.234 ≈ 0.94, rounded to 1.
                int sink = (int) Math.round(depth * (1.0 - t * t));
                // At the edge (dist 8 with radius 8) sink rounds to 0, so that column is left
                // untouched and gets no floor block.
                if (sink <= 0) {
                    continue;
                }
                // The floor sits at y - sink, directly under the lowest cleared block, because the
                // clearing loop stops just above it.
                BlockPos rim = new BlockPos(center.m_123341_() + dx, y - sink, center.m_123343_() + dz);
                // clear the column down to the bowl floor
                for (int fill = y; fill > y - sink; fill--) {
                    setBlockSafe(level, new BlockPos(center.m_123341_() + dx, fill, center.m_123343_() + dz), Blocks.f_50016_.m_49966_());
                }
                BlockState floor;
                // The inner 35% gets one fixed block: with radius 8, only columns with dx²+dz² ≤ 7
                // (dist < 2.8) qualify.
                if (dist < radius * 0.35) {
                    floor = Blocks.f_49991_.m_49966_(); // center of the bowl
                } else if (rng.m_188503_(4) == 0) {
                    floor = Blocks.f_152551_.m_49966_();
                } else {
                    floor = rng.m_188499_() ? Blocks.f_50574_.m_49966_() : Blocks.f_50513_.m_49966_();
                }
                setBlockSafe(level, rim, floor);
            }
        }

        // Broken ring of stumps just outside the rim
        int wallSegments = 8 + rng.m_188503_(5);
        for (int i = 0; i < wallSegments; i++) {
            // Stumps are spaced evenly around the circle, each nudged forward by a random amount
            // scaled by 0.3 radians.
            double angle = (Math.PI * 2.0 / wallSegments) * i + rng.m_188500_() * 0.3;
            // Using radius + 1 puts the stumps one block beyond the carved edge.
            int wx = center.m_123341_() + (int) Math.round((radius + 1) * Math.cos(angle));
            int wz = center.m_123343_() + (int) Math.round((radius + 1) * Math.sin(angle));
            int wy = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, wx, wz);
            BlockPos b = new BlockPos(wx, wy, wz);
            // Each stump is either a single block or a stack of h blocks, never both.
            if (rng.m_188503_(3) == 0) {
                setBlockSafe(level, b, Blocks.f_152551_.m_49966_());
            } else {
                int h = 1 + rng.m_188503_(3);
                for (int y = 0; y < h; y++) {
                    setBlockSafe(level, b.m_6630_(y), Blocks.f_50730_.m_49966_());
                }
            }
        }

        // Single block beneath the crater center
        BlockPos altar = new BlockPos(center.m_123341_(), groundY - depth - 1, center.m_123343_());
        // At the centre dist is 0, so sink equals depth and the floor sits at groundY - depth;
        // this block goes one below that floor.
        setBlockSafe(level, altar, Blocks.f_50136_.m_49966_());

        return true;
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
