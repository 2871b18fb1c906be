/*
 * Grows a small tree at the surface of the feature origin column: a straight trunk of random
 * height, then a five-layer crown that narrows near the top. Crown blocks are written only into
 * spots whose current state passes m_60795_() or already holds the leaf block. The trunk column
 * below the trunk's top is skipped so logs are kept. The method always returns true.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class PsiPineTreeFeature extends Feature<NoneFeatureConfiguration> {
    public PsiPineTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // The log is fixed to the Y axis, and the leaf state has the LeavesBlock property f_54419_
        // set to true before placement.
        BlockState logState = Blocks.f_50137_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
        BlockState leafState = Blocks.f_50050_.m_49966_().m_61124_(LeavesBlock.f_54419_, true);

        int height = 4 + random.m_188503_(3);
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos base = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

        // The trunk fills y 0 to height - 1 above the heightmap value.
        for (int y = 0; y < height; ++y) {
            setBlockSafe(level, base.m_6630_(y), logState);
        }

        // The crown covers five layers, from two below the trunk top to two above it. With height
        // 5 that is y 3 to 7: radius 2 for y 3–5 and radius 1 for y 6–7, since layers 3 and 4 both
        // get radius 1.
        int crownBaseY = height - 2;
        int crownTopY = height + 2;
        for (int y = crownBaseY; y <= crownTopY; ++y) {
            int layerIndex = y - crownBaseY;
            int radius;
            switch (layerIndex) {
                case 0:
                    radius = 2;
                    break;
                case 1:
                    radius = 2;
                    break;
                case 2:
                    radius = 2;
                    break;
                case 3:
                    radius = 1;
                    break;
                default:
                    radius = 1;
                    break;
            }
            for (int dx = -radius; dx <= radius; ++dx) {
                for (int dz = -radius; dz <= radius; ++dz) {
                    boolean corner = Math.abs(dx) == radius && Math.abs(dz) == radius;
                    // Corners are dropped on a coin flip only in radius-2 layers; radius-1 layers
                    // always keep all four corners.
                    if (corner && radius > 1 && random.m_188499_()) {
                        continue;
                    }
                    BlockPos p = base.m_7918_(dx, y, dz);
                    // The center column is skipped while y is still inside the trunk, so leaves
                    // never replace the top two logs. From y = height upward, the center gets
                    // crown blocks.
                    if (dx == 0 && dz == 0 && y < height) {
                        continue;
                    }
                    BlockState existing = level.m_8055_(p);
                    // Positions holding anything else are left alone. Only spots passing
                    // m_60795_() or already holding the f_50050_ block that the leaf state is
                    // built from get filled.
                    if (existing.m_60795_() || existing.m_60734_() == Blocks.f_50050_) {
                        // When m_188503_(40) returns 0, the position gets the f_220861_ block
                        // instead of the leaf state.
                        BlockState toPlace = random.m_188503_(40) == 0 ? Blocks.f_220861_.m_49966_() : leafState;
                        setBlockSafe(level, p, toPlace);
                    }
                }
            }
        }

        // Always reports success, even when every crown spot was occupied.
        return true;
    }

    /**
     * Every write in this feature goes through here with flag value 3.
     */
    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
