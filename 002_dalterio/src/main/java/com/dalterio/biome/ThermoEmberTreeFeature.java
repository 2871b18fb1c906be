/*
 * Grows a small tree on the surface at the placement column: a soil patch under the base, a trunk
 * whose upper half may drift along x, scattered side branches, a cap block, an optional leaf crown
 * and some fallen logs. The final lean offset from the trunk loop is reused for the cap and the
 * crown, so both sit over the last trunk block. Every choice comes from the context's random
 * source in a fixed order. Placement always reports success.
 */
package com.dalterio.biome;

import com.dalterio.ModBlocks;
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

/**
 * Scorched tree: a leaning trunk with short branches, an optional leaf crown,
 * a patch of scorched ground and a few fallen logs around the base.
 */
public class ThermoEmberTreeFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * A random index into this array picks the direction for both branches and fallen logs.
     */
    private static final Direction[] HORIZONTALS = {
        Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
    };

    public ThermoEmberTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource rng = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        int groundY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos base = new BlockPos(origin.m_123341_(), groundY, origin.m_123343_());

        // Scorched soil footprint
        setBlockSafe(level, base.m_7495_(), Blocks.f_50450_.m_49966_());
        setBlockSafe(level, base.m_6625_(2), Blocks.f_50723_.m_49966_());
        int footprint = 2 + rng.m_188503_(2);
        for (int dx = -footprint; dx <= footprint; dx++) {
            for (int dz = -footprint; dz <= footprint; dz++) {
                // Disc around the base, excluding the centre so the block set just below the base
                // is kept; with footprint 2, (2,0) and (1,1) are inside but (2,1) is not (5 > 4).
                if (dx * dx + dz * dz <= footprint * footprint && (dx != 0 || dz != 0)) {
                    BlockState soil = rng.m_188503_(3) == 0 ? Blocks.f_50574_.m_49966_() : Blocks.f_50513_.m_49966_();
                    setBlockSafe(level, base.m_7918_(dx, -1, dz), soil);
                }
            }
        }

        // Leaning, crooked trunk
        int height = 5 + rng.m_188503_(4);
        int lean = 0;
        for (int y = 0; y < height; y++) {
            // Lean changes only above half height; with height 7 that is from y=4 on, so the lower
            // trunk stays over the base.
            if (y > height / 2 && rng.m_188503_(3) == 0) {
                lean += rng.m_188499_() ? 1 : -1;
                // Drift is clamped to two blocks either side along x; z never changes.
                lean = Math.max(-2, Math.min(2, lean));
            }
            BlockState trunk = rng.m_188503_(4) == 0
                    ? Blocks.f_50137_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y)
                    : Blocks.f_50730_.m_49966_();
            setBlockSafe(level, base.m_7918_(lean, y, 0), trunk);

            // Gnarled branch
            if (y > 1 && y < height - 1 && rng.m_188503_(4) == 0) {
                Direction dir = HORIZONTALS[rng.m_188503_(4)];
                setBlockSafe(level, base.m_7918_(lean, y, 0).m_121945_(dir), Blocks.f_50730_.m_49966_());
            }
        }

        // Crown
        setBlockSafe(level, base.m_7918_(lean, height, 0), Blocks.f_152594_.m_49966_());
        // Values 0 and 1 pick one of two leaf states; any other value leaves the tree bare with
        // only the cap.
        int crownType = rng.m_188503_(3);
        if (crownType == 0) {
            // The crown starts one below the cap, so its two layers span the cap's level and the
            // one beneath it.
            placeCrown(level, rng, base.m_7918_(lean, height - 1, 0),
                    ModBlocks.THERMO_EMBER_LEAVES.get().m_49966_()
                            .m_61124_(LeavesBlock.f_54419_, true));
        } else if (crownType == 1) {
            placeCrown(level, rng, base.m_7918_(lean, height - 1, 0),
                    Blocks.f_50050_.m_49966_()
                            .m_61124_(LeavesBlock.f_54419_, true));
        }

        // Fallen logs nearby
        int logs = rng.m_188503_(3);
        for (int i = 0; i < logs; i++) {
            Direction dir = HORIZONTALS[rng.m_188503_(4)];
            Direction.Axis axis = (dir == Direction.NORTH || dir == Direction.SOUTH)
                    ? Direction.Axis.Z : Direction.Axis.X;
            BlockState fallen = Blocks.f_50137_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, axis);
            int length = 2 + rng.m_188503_(2);
            // Logs start one block beside the base at ground level, and y here counts horizontal
            // steps along dir; logs drawn in the same direction overwrite each other.
            BlockPos start = base.m_5484_(dir, 1);
            for (int y = 0; y < length; y++) {
                setBlockSafe(level, start.m_5484_(dir, y), fallen);
            }
        }

        return true;
    }

    /**
     * Fills two stacked discs of dx²+dz² ≤ size², each position dropped when the draw of 5 returns
     * 0; with size 1 a layer is the centre plus four neighbours, since corners give 2.
     */
    private void placeCrown(WorldGenLevel level, RandomSource rng, BlockPos center, BlockState leafState) {
        int size = 1 + rng.m_188503_(2);
        for (int dx = -size; dx <= size; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                for (int dz = -size; dz <= size; dz++) {
                    if (dx * dx + dz * dz <= size * size && rng.m_188503_(5) != 0) {
                        BlockPos p = center.m_7918_(dx, dy, dz);
                        // Leaves go only where the existing state passes this check, which keeps
                        // them from replacing what is already there, such as the cap.
                        if (level.m_8055_(p).m_60795_()) {
                            setBlockSafe(level, p, leafState);
                        }
                    }
                }
            }
        }
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
