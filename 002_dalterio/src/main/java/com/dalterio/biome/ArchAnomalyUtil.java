/*
 * Helpers for placing anomaly sites during world generation: they find and mark a site's
 * footprint, reshape its terrain and spawn anomaly entities on it. Occupancy is recorded as marker
 * blocks at a fixed height above the minimum build height, on the 8-block grid. overlapsExisting
 * and overlapsExistingInBounds read those markers and the markOccupied variants write them, so a
 * caller checks first and marks after placing. placeSpacedAnomalies picks columns over and over,
 * drops those too close to earlier successes and passes the rest to trySpawn. Each world access is
 * wrapped in a catch of RuntimeException; depending on the method, that skips the position or
 * fails the check.
 */
package com.dalterio.biome;

import com.dalterio.anomaly.AnomalyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.DoubleUnaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class ArchAnomalyUtil {
    // Occupancy markers are placed this many blocks above the world's minimum build height.
    private static final int MARKER_Y_OFFSET = 4;
    /**
     * Markers are laid and probed on the world's 8-block grid (coordinates that are multiples of
     * 8), so every probe lines up with every marker.
     */
    private static final int MARKER_STEP = 8;
    /**
     * Equal to the 160-block half-width of MarkerFeaturePiece's bounding box.
     */
    public static final int SAFE_OVERLAP_BUFFER = 160;

    /**
     * True if a marker lies on a grid point whose 8x8 cell reaches within checkRadius of center,
     * so the marker of any site centered within checkRadius is found. Positions that throw are
     * skipped, so an unreadable column counts as free. A negative radius checks nothing and
     * returns false.
     */
    public static boolean overlapsExisting(WorldGenLevel level, BlockPos center, int checkRadius) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;

        // The scan starts at the grid point at or below center minus the radius, so the cell
        // holding the leftmost reachable column is included; for center x 100 and radius 20 it
        // probes x 80, 88, and so on up to 120.
        for (int wx = gridFloor(center.m_123341_() - checkRadius); wx <= center.m_123341_() + checkRadius; wx += MARKER_STEP) {
            for (int wz = gridFloor(center.m_123343_() - checkRadius); wz <= center.m_123343_() + checkRadius; wz += MARKER_STEP) {
                // Keeps cells that reach into the circle; the squared compare avoids a square root.
                int cx = Math.max(0, Math.max(wx - center.m_123341_(), center.m_123341_() - (wx + MARKER_STEP - 1)));
                int cz = Math.max(0, Math.max(wz - center.m_123343_(), center.m_123343_() - (wz + MARKER_STEP - 1)));
                // cx and cz are the gaps from the center to the nearest column of the cell that
                // spans wx to wx+7, and they are zero when the center lies inside that cell; for
                // center x 100 and wx 88 the gap is max(0, -12, 100 - 95) = 5.
                if (cx * cx + cz * cz > checkRadius * checkRadius) {
                    continue;
                }

                try {
                    if (level.m_8055_(new BlockPos(wx, markerY, wz)).m_60713_(Blocks.f_50729_)) {
                        return true;
                    }
                } catch (RuntimeException ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Samples the disc of the given radius on a coarse square lattice and rejects the site if any
     * sample lies outside requiredBiome, stands over more than two blocks of water, or throws. The
     * biome is read at the center's y. Radius 0 samples only the center, and a negative radius
     * samples nothing and returns true.
     */
    public static boolean footprintFitsBiome(WorldGenLevel level, BlockPos center, int radius,
                                             ResourceKey<Biome> requiredBiome) {
        // Sample spacing is at least 6 blocks and grows with the radius; radius 60 gives step 10,
        // so dx runs -60, -50, ... 60, and the 13 by 13 lattice is then cut down to the disc.
        int step = Math.max(6, radius / 6);

        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                if (dx * dx + dz * dz > radius * radius) {
                    continue;
                }

                int wx = center.m_123341_() + dx;
                int wz = center.m_123343_() + dz;

                try {
                    if (!level.m_204166_(new BlockPos(wx, center.m_123342_(), wz)).m_203565_(requiredBiome)) {
                        return false;
                    }

                    // WORLD_SURFACE_WG stops at the water's top and OCEAN_FLOOR_WG ignores fluids,
                    // so their difference is the water depth of the column; surface 63 over floor
                    // 60 gives 3, which fails.
                    int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, wx, wz);
                    int floorY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, wx, wz);

                    // Reject footprints over deeper water.
                    if (surfaceY - floorY > 2) {
                        return false;
                    }
                } catch (RuntimeException ignored) {
                    // A sample that throws rejects the whole footprint, unlike the marker probes,
                    // which skip it.
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Sets a single marker on the grid point of the center's cell with update flags 3; the area
     * variants use 2.
     */
    public static void markOccupied(WorldGenLevel level, BlockPos center) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;

        try {
            // gridFloor puts the marker in the cell that contains the center, so overlapsExisting
            // run with radius r from any center within r of this one reaches that cell and finds
            // the marker.
            level.m_7731_(
                    new BlockPos(gridFloor(center.m_123341_()), markerY, gridFloor(center.m_123343_())),
                    Blocks.f_50729_.m_49966_(),
                    3
            );
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Sets a marker on every grid point inside the disc. gridCeil makes the first point lie inside
     * the square: center x 101 with radius 20 gives gridCeil(81) = 88, then 96, 104, 112 and 120.
     * A disc too small to hold a grid point marks nothing. Flag 2 sends the change to clients
     * without neighbour updates, while markOccupied's flag 3 also notifies neighbours.
     */
    public static void markOccupiedArea(WorldGenLevel level, BlockPos center, int radius) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;

        for (int wx = gridCeil(center.m_123341_() - radius); wx <= center.m_123341_() + radius; wx += MARKER_STEP) {
            for (int wz = gridCeil(center.m_123343_() - radius); wz <= center.m_123343_() + radius; wz += MARKER_STEP) {
                int cx = wx - center.m_123341_();
                int cz = wz - center.m_123343_();
                if (cx * cx + cz * cz > radius * radius) {
                    continue;
                }

                try {
                    level.m_7731_(
                            new BlockPos(wx, markerY, wz),
                            Blocks.f_50729_.m_49966_(),
                            2
                    );
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Writes the same disc of markers as markOccupiedArea but skips points outside chunkBox, so a
     * caller that runs once per chunk writes only that chunk's share.
     */
    public static void markOccupiedAreaInBounds(
            WorldGenLevel level,
            BlockPos center,
            int radius,
            BoundingBox chunkBox
    ) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;

        for (int wx = gridCeil(center.m_123341_() - radius); wx <= center.m_123341_() + radius; wx += MARKER_STEP) {
            for (int wz = gridCeil(center.m_123343_() - radius); wz <= center.m_123343_() + radius; wz += MARKER_STEP) {
                int cx = wx - center.m_123341_();
                int cz = wz - center.m_123343_();
                if (cx * cx + cz * cz > radius * radius) {
                    continue;
                }

                // The box bounds are inclusive on both ends.
                if (wx < chunkBox.m_162395_() || wx > chunkBox.m_162399_()
                        || wz < chunkBox.m_162398_() || wz > chunkBox.m_162401_()) {
                    continue;
                }

                try {
                    level.m_7731_(
                            new BlockPos(wx, markerY, wz),
                            Blocks.f_50729_.m_49966_(),
                            2
                    );
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Unlike overlapsExisting, this scans every grid point of the whole box.
     */
    public static boolean overlapsExistingInBounds(WorldGenLevel level, BoundingBox chunkBox) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;

        // gridCeil of the minimum keeps probes inside the box; a chunk box from x 32 to 47 is
        // probed at x 32 and 40.
        for (int x = gridCeil(chunkBox.m_162395_()); x <= chunkBox.m_162399_(); x += MARKER_STEP) {
            for (int z = gridCeil(chunkBox.m_162398_()); z <= chunkBox.m_162401_(); z += MARKER_STEP) {
                try {
                    if (level.m_8055_(new BlockPos(x, markerY, z)).m_60713_(Blocks.f_50729_)) {
                        return true;
                    }
                } catch (RuntimeException ignored) {
                }
            }
        }

        return false;
    }

    private ArchAnomalyUtil() {
    }

    /** The grid point at or below v. */
    private static int gridFloor(int v) {
        // floorDiv rounds toward negative infinity, so -3 maps to -8 rather than 0.
        return Math.floorDiv(v, MARKER_STEP) * MARKER_STEP;
    }

    /** The grid point at or above v. */
    private static int gridCeil(int v) {
        // Mirrors gridFloor: gridCeil(9) = -gridFloor(-9) = 16, and gridCeil(-3) = -gridFloor(3) =
        // 0.
        return -gridFloor(-v);
    }

    /**
     * Returns a map from angle in radians to a radius multiplier. Three sine waves with random
     * whole-number frequencies (2 to 3, 4 to 6 and 7 to 10 lobes per turn) and random phases are
     * each shifted into [0, 1] and weighted 0.55, 0.30 and 0.15. Their sum therefore stays in [0,
     * 1], and for non-negative amplitude the result lies in [1, 1 + amplitude]. Whole frequencies
     * give equal values at -π and π, so the outline closes. The random source is read six times
     * here, not when the function is later evaluated.
     */
    public static DoubleUnaryOperator edgeNoiseProfile(RandomSource random, double amplitude) {
        int f1 = 2 + random.m_188503_(2);
        int f2 = 4 + random.m_188503_(3);
        int f3 = 7 + random.m_188503_(4);
        double p1 = random.m_188500_() * Math.PI * 2.0;
        double p2 = random.m_188500_() * Math.PI * 2.0;
        double p3 = random.m_188500_() * Math.PI * 2.0;

        return angle -> {
            double n = 0.55 * (0.5 + 0.5 * Math.sin(f1 * angle + p1))
                    + 0.30 * (0.5 + 0.5 * Math.sin(f2 * angle + p2))
                    + 0.15 * (0.5 + 0.5 * Math.sin(f3 * angle + p3));
            return 1.0 + n * amplitude;
        };
    }

    /**
     * Lowers terrain in a ragged ring just outside the disc of nominalRadius. Each column between
     * nominalRadius and the noisy edge radius at its angle is sunk by a depth that runs from
     * fringeDepth at the inner edge down to zero at the outer edge, and a random palette block is
     * then set at the new floor. Columns within nominalRadius are never touched.
     */
    public static void carveOrganicFringe(
            WorldGenLevel level,
            RandomSource random,
            BlockPos center,
            int nominalRadius,
            double amplitude,
            int fringeDepth,
            BlockState[] fringePalette
    ) {
        DoubleUnaryOperator profile = edgeNoiseProfile(random, amplitude);

        // The profile never exceeds 1 + amplitude, so this bounds every possible edge radius;
        // nominalRadius 20 with amplitude 0.3 scans out to 20 + 6 + 1 = 27.
        int outerBound = nominalRadius + (int) Math.ceil(nominalRadius * amplitude) + 1;

        for (int dx = -outerBound; dx <= outerBound; dx++) {
            for (int dz = -outerBound; dz <= outerBound; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);

                if (dist <= nominalRadius) {
                    continue;
                }

                double angle = Math.atan2(dz, dx);
                double edgeRadius = nominalRadius * profile.applyAsDouble(angle);

                if (dist > edgeRadius) {
                    continue;
                }

                // u is the column's relative position across the fringe; with nominalRadius 20,
                // edge radius 26, distance 23 and fringeDepth 4, u = 0.5 and the sink is
                // round(2.0) = 2. The 0.001 floor keeps the divisor positive.
                double u = (dist - nominalRadius) / Math.max(0.001, edgeRadius - nominalRadius);
                int sink = (int) Math.round(fringeDepth * (1.0 - u));

                // Near the outer edge the sink rounds to 0, and such columns are left whole, so no
                // palette block lands on unlowered ground.
                if (sink <= 0) {
                    continue;
                }

                int px = center.m_123341_() + dx;
                int pz = center.m_123343_() + dz;

                try {
                    // The heightmap gives the first free y above the column's top block, so a sink
                    // of 2 over a top block at 64 clears 65 and 64 and puts the fill at 63.
                    int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, px, pz);
                    int targetY = y - sink;

                    for (int cy = y; cy > targetY; cy--) {
                        level.m_7731_(new BlockPos(px, cy, pz), Blocks.f_50016_.m_49966_(), 3);
                    }

                    BlockState fill = fringePalette[random.m_188503_(fringePalette.length)];
                    level.m_7731_(new BlockPos(px, targetY, pz), fill, 3);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    public static boolean trySpawn(
            WorldGenLevel level,
            RandomSource random,
            BlockPos groundPos,
            Supplier<? extends EntityType<? extends AnomalyEntity>> anomalyType
    ) {
        // Land-only form: any fluid at groundPos rejects the spot.
        return trySpawn(level, random, groundPos, anomalyType, false);
    }

    /**
     * Spawns one anomaly standing on groundPos. The ground block must not be air, and the two
     * blocks above it must be air. Returns false on a failed check, a throwing read, a null entity
     * from the type, or when the level refuses the entity, and otherwise returns the level's
     * result for adding it.
     */
    public static boolean trySpawn(
            WorldGenLevel level,
            RandomSource random,
            BlockPos groundPos,
            Supplier<? extends EntityType<? extends AnomalyEntity>> anomalyType,
            boolean allowWaterSurface
    ) {
        BlockPos spawnPos = groundPos.m_7494_();

        boolean groundIsAir;
        boolean groundHasFluid;
        boolean groundIsWaterSource;
        boolean spawnClear;

        try {
            groundIsAir = level.m_8055_(groundPos).m_60795_();
            groundHasFluid = !level.m_6425_(groundPos).m_76178_();
            groundIsWaterSource = level.m_6425_(groundPos).m_76170_();
            spawnClear = level.m_8055_(spawnPos).m_60795_()
                    && level.m_8055_(spawnPos.m_7494_()).m_60795_();
        } catch (RuntimeException ignored) {
            return false;
        }

        if (groundIsAir) {
            return false;
        }

        // Fluid at the ground passes only when allowWaterSurface is true and the fluid is a
        // source; flowing fluid always fails.
        if (groundHasFluid && (!allowWaterSurface || !groundIsWaterSource)) {
            return false;
        }

        if (!spawnClear) {
            return false;
        }

        ServerLevel serverLevel = level.m_6018_();
        AnomalyEntity anomaly = anomalyType.get().m_20615_(serverLevel);

        if (anomaly == null) {
            return false;
        }

        double x = spawnPos.m_123341_() + 0.5;
        double y = spawnPos.m_123342_();
        double z = spawnPos.m_123343_() + 0.5;

        // The entity is centred in the block, gets a random yaw from 0 to 360 and has pitch 0.
        anomaly.m_7678_(x, y, z, random.m_188501_() * 360.0F, 0.0F);

        return level.m_7967_(anomaly);
    }

    @FunctionalInterface
    public interface PositionPicker {
        /**
         * Only indices 0 and 1 (x and z) are read. The array is kept in the placed list after a
         * success, so each call has to return a new array.
         */
        int[] pick(RandomSource random);
    }

    public static int placeSpacedAnomalies(
            WorldGenLevel level,
            RandomSource random,
            int count,
            double minSpacing,
            PositionPicker positionPicker,
            Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker
    ) {
        // Ground height comes from the world-surface heightmap.
        return placeSpacedAnomaliesInternal(level, random, count, minSpacing, positionPicker, typePicker, null, null);
    }

    public static int placeSpacedAnomalies(
            WorldGenLevel level,
            RandomSource random,
            int count,
            double minSpacing,
            PositionPicker positionPicker,
            Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker,
            BiFunction<Integer, Integer, Integer> groundYFunction
    ) {
        // groundYFunction is given x and z and returns the y of the ground block.
        return placeSpacedAnomaliesInternal(level, random, count, minSpacing, positionPicker, typePicker, null, groundYFunction);
    }

    public static int placeSpacedAnomaliesFixedFloor(
            WorldGenLevel level,
            RandomSource random,
            int count,
            double minSpacing,
            int fixedFloorY,
            PositionPicker positionPicker,
            Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker
    ) {
        // Every anomaly stands on fixedFloorY, whatever the terrain.
        return placeSpacedAnomaliesInternal(level, random, count, minSpacing, positionPicker, typePicker, fixedFloorY, null);
    }

    /**
     * Keeps picking columns until count anomalies have spawned or the attempt budget runs out, and
     * returns how many succeeded, which is never more than count. A candidate strictly closer than
     * minSpacing to an earlier success is rejected; failed spawns do not enter the spacing list.
     * The ground y comes from fixedFloorY first, then groundYFunction, then the heightmap. A count
     * of 0 or less returns 0 without picking.
     */
    private static int placeSpacedAnomaliesInternal(
            WorldGenLevel level,
            RandomSource random,
            int count,
            double minSpacing,
            PositionPicker positionPicker,
            Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker,
            Integer fixedFloorY,
            BiFunction<Integer, Integer, Integer> groundYFunction
    ) {
        List<int[]> placed = new ArrayList<>();
        double minSpacingSq = minSpacing * minSpacing;
        int guard = 0;
        // Every attempt counts, rejected ones included, so the loop always ends; count 4 allows 4
        // * 15 + 30 = 90 attempts.
        int maxGuard = count * 15 + 30;
        int success = 0;

        while (success < count && guard < maxGuard) {
            guard++;

            int[] xz = positionPicker.pick(random);
            boolean tooClose = false;

            for (int[] p : placed) {
                double dx = p[0] - xz[0];
                double dz = p[1] - xz[1];

                if (dx * dx + dz * dz < minSpacingSq) {
                    tooClose = true;
                    break;
                }
            }

            if (tooClose) {
                continue;
            }

            int groundY;

            if (fixedFloorY != null) {
                groundY = fixedFloorY;
            } else if (groundYFunction != null) {
                groundY = groundYFunction.apply(xz[0], xz[1]);
            } else {
                try {
                    // The heightmap value minus 1 is the column's top block, which trySpawn treats
                    // as the ground.
                    groundY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, xz[0], xz[1]) - 1;
                } catch (RuntimeException ignored) {
                    continue;
                }
            }

            BlockPos groundPos = new BlockPos(xz[0], groundY, xz[1]);

            if (trySpawn(level, random, groundPos, typePicker.apply(random))) {
                placed.add(xz);
                success++;
            }
        }

        return success;
    }

    /**
     * Levels the inclusive rectangle to floorY. Columns whose surface lies below floorY are filled
     * with random palette blocks from the surface up to floorY - 1, and every column is cleared
     * from floorY + 1 up to the higher of its surface and topY. The block at floorY itself is
     * never set. For surface 60, floor 63 and top 70, blocks 60 to 62 are filled and 64 to 70 are
     * cleared.
     */
    public static void flattenFootprint(
            LevelAccessor level,
            RandomSource random,
            int minX,
            int maxX,
            int minZ,
            int maxZ,
            int floorY,
            int topY,
            BlockState[] fillPalette
    ) {
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                try {
                    int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);

                    for (int y = surfaceY; y < floorY; y++) {
                        BlockState fill = fillPalette[random.m_188503_(fillPalette.length)];
                        level.m_7731_(new BlockPos(x, y, z), fill, 3);
                    }

                    int clearTo = Math.max(surfaceY, topY);

                    for (int y = floorY + 1; y <= clearTo; y++) {
                        level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                    }
                } catch (RuntimeException ignored) {
                }
            }
        }
    }
}
