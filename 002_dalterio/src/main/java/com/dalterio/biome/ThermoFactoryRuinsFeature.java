package com.dalterio.biome;

import com.dalterio.ModEntities;
import com.dalterio.anomaly.AnomalyEntity;
import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Abandoned factory ruin in the Thermo Zone. A long rectangular hall with open-topped crumbling
 * walls and three cross partition walls, a row of chimneys behind the north wall, lava tanks in the
 * yard beyond the east wall, scattered rubble, and anomalies packed through the hall and yard.
 */
public class ThermoFactoryRuinsFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState WALL = Blocks.f_50735_.m_49966_();
    private static final BlockState WALL_CRACK = Blocks.f_50736_.m_49966_();
    private static final BlockState FLOOR = Blocks.f_50734_.m_49966_();
    private static final BlockState RUBBLE = Blocks.f_152551_.m_49966_();
    private static final BlockState PIPE = Blocks.f_50137_.m_49966_();
    private static final BlockState PIPE_TOP = Blocks.f_50138_.m_49966_();
    private static final BlockState BAR = Blocks.f_50183_.m_49966_();
    private static final BlockState[] FILL_PALETTE = {
        Blocks.f_50137_.m_49966_(),
        Blocks.f_50730_.m_49966_(),
        Blocks.f_152551_.m_49966_(),
    };

    private static final int HALF_W = 22; // half-extent along the hall (x), full length ~45
    private static final int HALF_L = 13; // half-extent across (z), full width ~27

    public ThermoFactoryRuinsFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // Anchor at the median of the footprint's surface heights. The footprint is a 45x27
        // rectangle, so take the median of 5 wide samples.
        int floorY = medianFloorY(level, origin) - 1; // floor block sits one below the flattened plane
        BlockPos base = new BlockPos(origin.m_123341_(), floorY, origin.m_123343_());

        // The clearance radius is 22 + 160 = 182 blocks around the anchor, checked before any
        // block is placed so a rejected spot leaves the world untouched.
        int clearance = Math.max(HALF_W, HALF_L) + 160;
        if (ArchAnomalyUtil.overlapsExisting(level, base, clearance)) return false;
        if (!ArchAnomalyUtil.footprintFitsBiome(level, base, Math.max(HALF_W, HALF_L) + 10, ModBiomes.THERMO_ZONE)) return false;

        // Flatten + clear at floor level so the ruin sits on a level plane matched to its median anchor.
        int chimneyMaxHeight = 12, roofHeadroom = 3;
        // The cleared box reaches 6 blocks past the west end and 10 past the east end, covering
        // the yard where tanks sit at x up to HALF_W + 9, and 2 past each long side so the
        // chimneys at z = -HALF_L - 2 stand on the flattened ground.
        ArchAnomalyUtil.flattenFootprint(level, random,
            base.m_123341_() - HALF_W - 6, base.m_123341_() + HALF_W + 10,
            base.m_123343_() - HALF_L - 2, base.m_123343_() + HALF_L + 2,
            floorY, floorY + chimneyMaxHeight + roofHeadroom, FILL_PALETTE);

        // ---- Floor slab (local y=0) + scattered rubble (y=1) -------------------------------------
        for (int dx = -HALF_W; dx <= HALF_W; dx++) {
            for (int dz = -HALF_L; dz <= HALF_L; dz++) {
                setBlockSafe(level, base.m_7918_(dx, 0, dz), FLOOR);
                if (random.m_188503_(10) == 0) {
                    setBlockSafe(level, base.m_7918_(dx, 1, dz), RUBBLE);
                }
            }
        }

        // ---- Perimeter walls: long sides and short ends, heavily broken (open roof) --------------
        for (int dx = -HALF_W; dx <= HALF_W; dx++) {
            buildWallColumn(level, base, dx, -HALF_L, random);
            buildWallColumn(level, base, dx, HALF_L, random);
        }
        // The end walls skip dz = +/-HALF_L because the corner columns were already built by the
        // long-side loop above.
        for (int dz = -HALF_L + 1; dz <= HALF_L - 1; dz++) {
            buildWallColumn(level, base, -HALF_W, dz, random);
            buildWallColumn(level, base, HALF_W, dz, random);
        }

        // ---- Three cross partition walls at random heights ---------------------------------------
        int[] crossX = {-11, 0, 11};
        // Partition columns overwrite the perimeter at dz = +/-HALF_L, so those wall cells get
        // rebuilt with a fresh random height.
        for (int dz = -HALF_L; dz <= HALF_L; dz++) {
            // Leave the central aisle (dz -1..1) open as a walkway.
            if (Math.abs(dz) <= 1) continue;
            for (int cx : crossX) {
                buildWallColumn(level, base, cx, dz, random);
            }
        }

        // ---- Chimney row just outside the north wall ---------------------------------------------
        for (int dx = -HALF_W + 3; dx <= HALF_W - 3; dx += 6) {
            buildChimney(level, base, dx, -HALF_L - 2, random);
        }

        // ---- Lava tanks spread along the yard beyond the east wall -------------------------------
        int tankCount = 4 + random.m_188503_(3);
        for (int i = 0; i < tankCount; i++) {
            int tx = HALF_W + 4 + random.m_188503_(6);
            // Tanks are spaced evenly across z from -HALF_L to +HALF_L; with 4 tanks and HALF_L 13
            // the rows land at -13, -4, 4, 13 (i * 26 / 3, rounded). The guard avoids dividing by
            // zero if the count could ever be 1.
            int tz = tankCount > 1 ? -HALF_L + Math.round(2f * HALF_L * i / (tankCount - 1)) : 0;
            buildLavaTank(level, base, tx, tz, random);
        }

        // ---- Anomalies packing the hall (world coords = base + local); spacing keeps them from
        //      stacking ------------------------------------------------------------------------------
        int mainCount = 16 + random.m_188503_(5);
        // Hall bay boundaries in local x: outer walls + the three cross walls.
        final int[] hallBoundsX = {-HALF_W, crossX[0], crossX[1], crossX[2], HALF_W};
        final int hallCount = hallBoundsX.length - 1;
        // Uses the fixed floor height from base, so anomalies stand on the flattened slab rather
        // than on heightmap values the walls and rubble have just changed.
        int placed = ArchAnomalyUtil.placeSpacedAnomaliesFixedFloor(level, random, mainCount, 4.5, base.m_123342_(),
            spotRandom -> {
                int hall = spotRandom.m_188503_(hallCount);
                int xFrom = hallBoundsX[hall], xTo = hallBoundsX[hall + 1];
                // Keeps anomalies two blocks inside the bay's west wall and short of the east one.
                // For the first bay (-22..-11) the span is 11 - 3 = 8, so x runs -20..-13; max(1,
                // ...) keeps the bound positive if bays shrink.
                int ax = base.m_123341_() + xFrom + 2 + spotRandom.m_188503_(Math.max(1, xTo - xFrom - 3));
                // Local z runs -(HALF_L - 2) .. HALF_L - 2, i.e. -11..11 with HALF_L 13, keeping
                // clear of the long walls at +/-13.
                int az = base.m_123343_() + spotRandom.m_188503_(2 * HALF_L - 3) - (HALF_L - 2);
                return new int[]{ax, az};
            }, this::pickThermoAnomaly);
        // A few more spilled into the yard beyond the east wall.
        int yardCount = 5 + random.m_188503_(3);
        ArchAnomalyUtil.placeSpacedAnomalies(level, random, yardCount, 4.0,
            spotRandom -> {
                int ax = base.m_123341_() + HALF_W + 2 + spotRandom.m_188503_(10);
                int az = base.m_123343_() - HALF_L + spotRandom.m_188503_(2 * HALF_L + 6) - 3;
                return new int[]{ax, az};
            }, this::pickThermoAnomaly);

        // Single block buried below the centre of the hall.
        setBlockSafe(level, base.m_7918_(0, -3, 0), Blocks.f_152599_.m_49966_());

        // Marked only after everything is built, so later overlap checks see this site.
        ArchAnomalyUtil.markOccupied(level, base);
        // The placement count is never negative in practice here, so a ruin that got this far
        // reports success.
        return placed >= 0;
    }

    /** Median surface height of five wide samples across the hall footprint — a robust anchor. */
    private int medianFloorY(WorldGenLevel level, BlockPos origin) {
        int[] ys = {
            level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_()),
            level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() - HALF_W, origin.m_123343_() - HALF_L),
            level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() + HALF_W, origin.m_123343_() - HALF_L),
            level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() - HALF_W, origin.m_123343_() + HALF_L),
            level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() + HALF_W, origin.m_123343_() + HALF_L),
        };
        Arrays.sort(ys);
        // After sorting five values, index 2 is the median.
        return ys[2];
    }

    /** Broken wall column at (dx, dz) of random height 1..6; taller columns sometimes get a bar on top. */
    private void buildWallColumn(WorldGenLevel level, BlockPos base, int dx, int dz, RandomSource random) {
        int roll = random.m_188503_(10);
        // 20% are 1 high, 30% are 2..3, and 50% are 4..6.
        int topLocal = roll < 2 ? 1 : roll < 5 ? 2 + random.m_188503_(2) : 4 + random.m_188503_(3);
        for (int y = 1; y <= topLocal; y++) {
            setBlockSafe(level, base.m_7918_(dx, y, dz), random.m_188503_(4) == 0 ? WALL_CRACK : WALL);
        }
        // Bar scraps on the taller stubs.
        if (topLocal >= 4 && random.m_188503_(3) == 0) {
            setBlockSafe(level, base.m_7918_(dx, topLocal + 1, dz), BAR);
        }
    }

    /** Pipe chimney of random height 3..11 on the local surface, with a cap block on top. */
    private void buildChimney(WorldGenLevel level, BlockPos base, int dx, int dz, RandomSource random) {
        // Chimneys sit outside the slab, so they follow the flattened terrain height rather than
        // the floor plane.
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, base.m_123341_() + dx, base.m_123343_() + dz);
        BlockPos chBase = new BlockPos(base.m_123341_() + dx, surfaceY - 1, base.m_123343_() + dz);
        int height = 3 + random.m_188503_(9); // 3..11
        for (int y = 0; y < height; y++) setBlockSafe(level, chBase.m_6630_(y), PIPE);
        setBlockSafe(level, chBase.m_6630_(height), PIPE_TOP);
        // Some of the tall chimneys (8+) get an extra block above the cap.
        if (height >= 8 && random.m_188503_(3) == 0) {
            setBlockSafe(level, chBase.m_6630_(height + 1), Blocks.f_50083_.m_49966_());
        }
        // Rubble at the foot of the chimney.
        if (random.m_188499_()) {
            setBlockSafe(level, chBase.m_7918_(1, 0, 0), RUBBLE);
        }
    }

    /** Round tank of radius 2: a partly broken rim around a pool of lava over a pipe-block floor. */
    private void buildLavaTank(WorldGenLevel level, BlockPos base, int dx, int dz, RandomSource random) {
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, base.m_123341_() + dx, base.m_123343_() + dz);
        BlockPos tbase = new BlockPos(base.m_123341_() + dx, surfaceY - 1, base.m_123343_() + dz);
        int radius = 2;
        int rim = 2 + random.m_188503_(2); // rim height 2..3 local
        for (int ax = -radius; ax <= radius; ax++) {
            for (int az = -radius; az <= radius; az++) {
                double dist = Math.sqrt(ax * ax + az * az);
                if (dist > radius) continue;
                // Cells more than radius - 1 from the centre form the rim ring; the inner cells
                // (dist <= 1) hold the lava.
                if (dist > radius - 1) {
                    // Rim — sometimes broken down to nothing.
                    int top = random.m_188503_(3) == 0 ? 0 : rim;
                    // A rim height of 0 means the loop writes nothing, leaving a gap in the wall.
                    for (int y = 0; y < top; y++) setBlockSafe(level, tbase.m_7918_(ax, y, az), PIPE_TOP);
                } else {
                    setBlockSafe(level, tbase.m_7918_(ax, -1, az), PIPE);
                    setBlockSafe(level, tbase.m_7918_(ax, 0, az), Blocks.f_49991_.m_49966_()); // lava inside
                }
            }
        }
    }

    /** Weighted pick: 40% / 30% / 20% / 10%. */
    private Supplier<? extends EntityType<? extends AnomalyEntity>> pickThermoAnomaly(RandomSource random) {
        int roll = random.m_188503_(10);
        if (roll < 4) return ModEntities.THERMO_ANOMALY;
        if (roll < 7) return ModEntities.THERMO_GEYSER_ANOMALY;
        if (roll < 9) return ModEntities.THERMO_FLARE_ANOMALY;
        return ModEntities.THERMO_POP_ANOMALY;
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.m_7731_(pos, state, 3);
    }
}
