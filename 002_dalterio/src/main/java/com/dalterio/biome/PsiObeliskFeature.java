/*
 * Builds a single obelisk on the surface at the feature origin. A 3×3 base sits one block below
 * the surface with a ring around the shaft foot, a shaft of random height carries banded layers
 * and side blocks every third layer, and a tip is placed with four blocks around it. Every
 * position is an offset from one base taken from the origin column's heightmap, and the method
 * always returns true.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class PsiObeliskFeature extends Feature<NoneFeatureConfiguration> {
    public PsiObeliskFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos base = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

        // The shaft loop runs from y 1 up to height - 1, and the tip sits at y = height.
        int height = 8 + random.m_188503_(5);

        // Base platform
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) {
                // The layer below all nine columns is written before the continue, so the center
                // column also gets it.
                BlockPos p = base.m_7918_(dx, -1, dz);
                setBlockSafe(level, p, Blocks.f_50735_.m_49966_());
                if (dx == 0 && dz == 0) continue;
                setBlockSafe(level, base.m_7918_(dx, 0, dz), Blocks.f_50734_.m_49966_());
            }
        }
        setBlockSafe(level, base, Blocks.f_50734_.m_49966_());

        // Obelisk shaft
        for (int y = 1; y < height; ++y) {
            BlockPos p = base.m_6630_(y);
            BlockState state;
            // Every fourth shaft layer gets the other state; with height 10, that means y 4 and y
            // 8.
            if (y % 4 == 0) {
                state = Blocks.f_50737_.m_49966_();
            } else {
                state = Blocks.f_50734_.m_49966_();
            }
            setBlockSafe(level, p, state);

            // On every third layer (y 3, 6, 9, …) four side blocks are placed. The first pair of
            // neighbours gets axis Z and the second pair gets axis X.
            if (y % 3 == 0) {
                setBlockSafe(level, p.m_122012_(), Blocks.f_50453_.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.Z));
                setBlockSafe(level, p.m_122019_(), Blocks.f_50453_.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.Z));
                setBlockSafe(level, p.m_122029_(), Blocks.f_50453_.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.X));
                setBlockSafe(level, p.m_122024_(), Blocks.f_50453_.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.X));
            }
        }

        // Tip
        BlockPos top = base.m_6630_(height);
        // The tip starts directly above the last shaft layer: one block, another block at
        // top.m_7494_(), and four blocks around the tip position.
        setBlockSafe(level, top, Blocks.f_152491_.m_49966_());
        setBlockSafe(level, top.m_7494_(), Blocks.f_152492_.m_49966_());
        setBlockSafe(level, top.m_122012_(), Blocks.f_152495_.m_49966_());
        setBlockSafe(level, top.m_122019_(), Blocks.f_152495_.m_49966_());
        setBlockSafe(level, top.m_122029_(), Blocks.f_152495_.m_49966_());
        setBlockSafe(level, top.m_122024_(), Blocks.f_152495_.m_49966_());

        // Always reports success regardless of terrain.
        return true;
    }

    /**
     * Every write in this feature goes through here with flag value 3.
     */
    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
