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

/**
 * Small broken ruin in the Thermo Zone: a stone floor with a sunken lava pit, broken perimeter
 * walls, rubble and bar scraps.
 */
public class ThermoRuinFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState WALL = Blocks.f_50735_.m_49966_();
    private static final BlockState WALL_CRACK = Blocks.f_50736_.m_49966_();
    private static final BlockState FLOOR = Blocks.f_50734_.m_49966_();
    private static final BlockState RUBBLE = Blocks.f_152551_.m_49966_();
    private static final BlockState BAR = Blocks.f_50183_.m_49966_();

    public ThermoRuinFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos base = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

        // A 5x6 open-topped stone floor with broken perimeter walls and a sunken lava pit.
        // Flat floor.
        for (int dx = -2; dx <= 2; dx++) {
            // The floor is one below surface height, so the walls start at local y = 0 directly on
            // top of it.
            for (int dz = -2; dz <= 3; dz++) setBlockSafe(level, base.m_7918_(dx, -1, dz), FLOOR);
        }
        // Sunken lava pit centred on a random corner of the floor.
        int pitX = random.m_188499_() ? -2 : 2;
        // The z range is asymmetric (-2..3), so the corner picks are -2 or 3. Since the pit is
        // centred on the corner, part of it spills outside the floor.
        int pitZ = random.m_188499_() ? -2 : 3;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos p = base.m_7918_(pitX + dx, -1, pitZ + dz);
                // Clearing at floor level and putting lava one block lower makes the pit sit below
                // the rest of the floor.
                setBlockSafe(level, p, Blocks.f_50016_.m_49966_()); // cleared dip
                setBlockSafe(level, p.m_7495_(), Blocks.f_49991_.m_49966_()); // lava beneath
            }
        }
        // Broken perimeter walls: each column gets a random height.
        for (int dx = -2; dx <= 2; dx++) {
            buildWallColumn(level, base, dx, -2, random);
            buildWallColumn(level, base, dx, 3, random);
        }
        // dz runs -1..2 because the rows at dz = -2 and dz = 3 already built the corners.
        for (int dz = -1; dz <= 2; dz++) {
            buildWallColumn(level, base, -2, dz, random);
            buildWallColumn(level, base, 2, dz, random);
        }
        // Single block buried under the centre.
        setBlockSafe(level, base.m_7918_(0, -3, 0), Blocks.f_50353_.m_49966_());
        return true;
    }

    /** Broken wall column at (dx, dz) from y=0 up to a random height 1..5, sometimes with rubble or a bar scrap. */
    private void buildWallColumn(WorldGenLevel level, BlockPos base, int dx, int dz, RandomSource random) {
        int roll = random.m_188503_(10);
        // 30% are 1 high, 30% are 2..3, and 40% are 4..5.
        int topLocal = roll < 3 ? 1 : roll < 6 ? 2 + random.m_188503_(2) : 4 + random.m_188503_(2);
        for (int y = 0; y < topLocal; y++) {
            BlockState state = random.m_188503_(3) == 0 ? WALL_CRACK : WALL;
            setBlockSafe(level, base.m_7918_(dx, y, dz), state);
        }
        // Possible rubble on top of a low wall, or a bar scrap over a tall one.
        if (topLocal <= 2 && random.m_188499_()) {
            // topLocal is the first empty cell above the column, since the loop fills y = 0 ..
            // topLocal - 1.
            setBlockSafe(level, base.m_7918_(dx, topLocal, dz), RUBBLE);
        }
        if (topLocal >= 4 && random.m_188503_(3) == 0) {
            setBlockSafe(level, base.m_7918_(dx, topLocal, dz), BAR);
            if (random.m_188499_()) setBlockSafe(level, base.m_7918_(dx, topLocal + 1, dz), BAR);
        }
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
