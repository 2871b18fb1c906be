/*
 * Places one fallen log per call. It reads the surface height at the origin column and lays a
 * straight run of sideways logs centred on that point along a randomly chosen axis. It then rolls
 * a decoration for the block above each segment. On a coin flip it also stands an upright log one
 * block beyond the run's negative end. All writes go through one helper, and every call reports
 * success.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Fallen log for Red Forest.
 * - Lies horizontally along the X or Z axis on the terrain surface
 * - Some segments get a small plant or block on top
 * - Sometimes has an upright log at one end
 */
public class RedForestFallenLogFeature extends Feature<NoneFeatureConfiguration> {

        public RedForestFallenLogFeature(Codec<NoneFeatureConfiguration> codec) {
            super(codec);
        }

        // Log block: horizontal on X axis
        private static final BlockState LOG_X = Blocks.f_49999_.m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X);
        /**
         * This state is used for runs along the Z axis and LOG_X for runs along X, so the bark
         * faces match the direction the log lies.
         */
        private static final BlockState LOG_Z = Blocks.f_49999_.m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z);
        /**
         * This is the upright state, used only for the optional end log.
         */
        private static final BlockState LOG_Y = Blocks.f_49999_.m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);

        @Override
        public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
            WorldGenLevel level = context.m_159774_();
            RandomSource rng = context.m_225041_();
            BlockPos origin = context.m_159777_();

            // Find ground
            int surfaceY = level.m_6924_(
                    Heightmap.Types.WORLD_SURFACE_WG,
                    origin.m_123341_(), origin.m_123343_());

            // Every segment uses this one y, taken only from the origin column, so the run stays
            // level whatever the ground under its other blocks does. The WORLD_SURFACE_WG height
            // is the first position above the highest non-air block, so the log rests on the
            // surface instead of replacing it.
            BlockPos groundPos = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

            // Log length: 3–6 blocks
            boolean alongX = rng.m_188499_();
            // Random values are drawn in a fixed order: axis, then length, then one roll per
            // segment with an occasional extra flip, then the end-log flip. Adding a draw anywhere
            // shifts every later outcome for the same seed.
            int logLen = 3 + rng.m_188503_(4);
            BlockState logBase = alongX ? LOG_X : LOG_Z;

            // Place the log horizontally
            for (int i = -(logLen / 2); i < logLen - (logLen / 2); i++) {
                // The loop runs i from -(logLen/2) up to logLen - logLen/2 - 1, which is exactly
                // logLen blocks. For a length of 5 it covers -2 to 2, and for 4 it covers -2 to 1,
                // so even lengths reach one block further on the negative side.
                BlockPos logPos = alongX ? groundPos.m_7918_(i, 0, 0) : groundPos.m_7918_(0, 0, i);
                setBlockSafe(level, logPos, logBase);

                // Decoration on top of some log segments
                int barkRoll = rng.m_188503_(10);
                // barkRoll runs from 0 to 9. Values 0–2 (30%) put the first block on top, 3–4
                // (20%) put one of two blocks picked by a coin flip, 5 (10%) puts a third block,
                // and 6–9 (40%) leave the top empty.
                if (barkRoll < 3) {
                    setBlockSafe(level, logPos.m_7494_(), Blocks.f_152543_.m_49966_());
                } else if (barkRoll < 5) {
                    // The extra coin flip happens only in this branch, so a segment draws one or
                    // two random values depending on its roll.
                    setBlockSafe(level, logPos.m_7494_(),
                            rng.m_188499_() ? Blocks.f_50072_.m_49966_()
                                    : Blocks.f_50073_.m_49966_());
                } else if (barkRoll < 6) {
                    setBlockSafe(level, logPos.m_7494_(), Blocks.f_50191_.m_49966_());
                }
            }

            // Upright log just past one end, sometimes
            if (rng.m_188499_()) {
                // The offset -(logLen/2)-1 is one block past the first segment, for example -3 for
                // a length of 4 or 5. The upright log therefore touches the run's end instead of
                // overlapping it.
                BlockPos tipEnd = alongX
                        ? groundPos.m_7918_(-(logLen / 2) - 1, 0, 0)
                        : groundPos.m_7918_(0, 0, -(logLen / 2) - 1);
                setBlockSafe(level, tipEnd, LOG_Y);
            }

            // Every path reaches this return, so the feature never reports a failed placement.
            return true;
        }

        private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
            // Flag 3 combines a block update (1) with client notification (2). The existing block
            // is not checked, so whatever occupies the position, terrain included, is replaced.
            level.m_7731_(pos, state, 3);
        }
    }
