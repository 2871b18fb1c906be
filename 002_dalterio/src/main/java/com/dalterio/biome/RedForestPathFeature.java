/*
 * Carves a winding trail through the ground, starting from the placement origin. The context
 * supplies the level, the random source and the origin. The main method steps a heading-driven
 * walk for a random number of steps, and each step stamps one cell or a 3x3 patch through
 * stampPath. stampPath finds the ground under each column and converts it only when
 * isTrailableGround accepts the block there.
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

public class RedForestPathFeature extends Feature<NoneFeatureConfiguration> {

    public RedForestPathFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        double x = origin.m_123341_();
        double z = origin.m_123343_();
        // The path advances one block per step along this heading, so the distance covered is set
        // by the step count alone.
        double angle = random.m_188500_() * Math.PI * 2.0;
        // Lowest centre column that keeps a 3x3 stamp inside the origin chunk and its direct
        // neighbours, the area a feature may touch during generation.
        int minX = (origin.m_123341_() & ~15) - 15;
        int minZ = (origin.m_123343_() & ~15) - 15;

        // The step count is 24 plus a roll bounded by 28. A wide path is chosen once, so the whole
        // trail keeps one width.
        int steps = 24 + random.m_188503_(28);
        boolean wide = random.m_188499_();
        for (int i = 0; i < steps; i++) {
            // The heading drifts a little each step instead of being chosen fresh, which gives a
            // curve rather than a random scatter.
            angle += (random.m_188500_() - 0.5) * 0.5;
            x += Math.cos(angle);
            z += Math.sin(angle);

            int bx = (int) Math.floor(x);
            int bz = (int) Math.floor(z);
            // The walk stops for good on the first step outside the allowed square; it does not
            // skip that step and carry on. For example, origin x 37 gives chunk start 32 and minX
            // 17, so centres 17..62 are allowed and stamps reach 16..63.
            if (bx < minX || bx > minX + 45 || bz < minZ || bz > minZ + 45) {
                break;
            }

            int radius = wide ? 1 : 0;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // The centre cell is always stamped; a side cell is stamped only on a nonzero
                    // roll, which gives wide paths ragged edges.
                    if (dx == 0 && dz == 0 || random.m_188503_(3) != 0) {
                        stampPath(level, bx + dx, bz + dz);
                    }
                }
            }
        }
        // Returns true even when the walk leaves the area at once and nothing is stamped.
        return true;
    }

    private void stampPath(WorldGenLevel level, int x, int z) {
        // The heightmap is read again for each cell, so the trail follows uneven ground rather
        // than the origin's height. The block changed is the one just below the reported surface
        // Y.
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        BlockPos ground = new BlockPos(x, surfaceY - 1, z);
        BlockState groundState = level.m_8055_(ground);
        if (!isTrailableGround(groundState)) {
            return;
        }
        level.m_7731_(ground, Blocks.f_152481_.m_49966_(), 3);
        BlockPos above = new BlockPos(x, surfaceY, z);
        BlockState aboveState = level.m_8055_(above);
        // The block above the converted ground is replaced only when both state checks on it pass.
        if (!aboveState.m_60795_() && aboveState.m_60819_().m_76178_()) {
            level.m_7731_(above, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    private boolean isTrailableGround(BlockState state) {
        // The block that stampPath writes is also accepted here, so a cell reached twice, by
        // overlapping steps or patches, passes again and is simply rewritten.
        return state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_50599_)
                || state.m_60713_(Blocks.f_50195_)
                || state.m_60713_(Blocks.f_152481_);
    }
}
