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
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Shared worldgen helpers for anomaly structures: overlap markers stamped near the bottom of the
 * world, biome/dry-land footprint checks, an organic edge-fringe carver, footprint flattening and
 * spaced anomaly spawning.
 *
 * <p><b>Overlap detection:</b> a placed structure stamps marker blocks at
 * {@code minBuildHeight + MARKER_Y_OFFSET} across its footprint; later placements scan that layer
 * with {@link #overlapsExisting} before committing.
 */
public final class ArchAnomalyUtil {

    /** Offset above the world's minimum build height of the layer holding the overlap markers. */
    private static final int MARKER_Y_OFFSET = 4;

    /** Marker grid stride: markers are stamped and scanned on a sparse grid rather than every column. */
    private static final int MARKER_STEP = 8;

    /** Minimum distance (blocks) to keep from an already-claimed anomaly footprint. */
    public static final int SAFE_OVERLAP_BUFFER = 160;

    /** True if a previously placed anomaly's marker lies within {@code checkRadius} of {@code pos}. */
    public static boolean overlapsExisting(WorldGenLevel level, BlockPos pos, int checkRadius) {
        // All marker reads and writes use this one Y; changing MARKER_Y_OFFSET orphans markers
        // already stamped in existing worlds.
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;
        for (int dx = -checkRadius; dx <= checkRadius; dx += MARKER_STEP) {
            for (int dz = -checkRadius; dz <= checkRadius; dz += MARKER_STEP) {
                // Restricts the square scan to a disc; with radius 160 and step 8 this samples
                // about 1,250 columns.
                if (dx * dx + dz * dz > checkRadius * checkRadius) continue;
                int wx = Math.floorDiv(pos.m_123341_() + dx, MARKER_STEP) * MARKER_STEP;
                int wz = Math.floorDiv(pos.m_123343_() + dz, MARKER_STEP) * MARKER_STEP;
                try {
                    BlockState st = level.m_8055_(new BlockPos(wx, markerY, wz));
                    if (st.m_60713_(Blocks.f_50729_)) return true;
                } catch (RuntimeException ignored) {
                    // unreadable column — treat as non-overlapping
                }
            }
        }
        return false;
    }

    /**
     * True if every sampled column within {@code radius} of {@code pos} lies in {@code requiredBiome}
     * and is dry land (world surface at most 2 blocks above the ocean floor).
     */
    public static boolean footprintFitsBiome(WorldGenLevel level, BlockPos pos, int radius, ResourceKey<Biome> requiredBiome) {
        // Sparse sampling grid, at least 6 blocks between samples.
        int step = Math.max(6, radius / 6);
        // For radius 60 the step is max(6, 10) = 10, so columns between samples go unchecked.
        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                if (dx * dx + dz * dz > radius * radius) continue;
                int wx = pos.m_123341_() + dx;
                int wz = pos.m_123343_() + dz;
                try {
                    if (!level.m_204166_(new BlockPos(wx, pos.m_123342_(), wz)).m_203565_(requiredBiome)) return false;
                    int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, wx, wz);
                    int oceanFloorY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, wx, wz);
                    // Reject columns over water; allow only ordinary dry-land micro-noise.
                    if (surfaceY - oceanFloorY > 2) return false;
                } catch (RuntimeException ignored) {
                    // Here an unreadable column rejects the footprint, unlike the overlap scan,
                    // which treats it as free.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Stamps the overlap marker for a newly placed anomaly centered at {@code pos}: a single marker
     * block at {@code (x, minBuild+MARKER_Y_OFFSET, z)}, read back by {@link #overlapsExisting}.
     */
    public static void markOccupied(WorldGenLevel level, BlockPos pos) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;
        try {
            // Only the centre column is marked, so a neighbour scanning on its own grid can miss
            // it unless a grid point lands exactly here; markOccupiedArea covers the full
            // footprint.
            level.m_7731_(new BlockPos(pos.m_123341_(), markerY, pos.m_123343_()), Blocks.f_50729_.m_49966_(), 3);
        } catch (RuntimeException ignored) {}
    }

    /**
     * Stamps the overlap markers across the whole {@code radius} footprint, using the same
     * world-aligned sparse grid as {@link #overlapsExisting} so neighbours with a different centre
     * still read occupied.
     */
    public static void markOccupiedArea(WorldGenLevel level, BlockPos pos, int radius) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;
        for (int dx = -radius; dx <= radius; dx += MARKER_STEP) {
            for (int dz = -radius; dz <= radius; dz += MARKER_STEP) {
                if (dx * dx + dz * dz > radius * radius) continue;
                int wx = Math.floorDiv(pos.m_123341_() + dx, MARKER_STEP) * MARKER_STEP;
                int wz = Math.floorDiv(pos.m_123343_() + dz, MARKER_STEP) * MARKER_STEP;
                try {
                    level.m_7731_(new BlockPos(wx, markerY, wz), Blocks.f_50729_.m_49966_(), 2);
                } catch (RuntimeException ignored) {}
            }
        }
    }

    /**
     * As {@link #markOccupiedArea}, but skips grid cells that fall outside {@code chunkBox}.
     */
    public static void markOccupiedAreaInBounds(WorldGenLevel level, BlockPos pos, int radius, BoundingBox chunkBox) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;
        for (int dx = -radius; dx <= radius; dx += MARKER_STEP) {
            for (int dz = -radius; dz <= radius; dz += MARKER_STEP) {
                if (dx * dx + dz * dz > radius * radius) continue;
                int wx = pos.m_123341_() + dx;
                int wz = pos.m_123343_() + dz;
                // Only writes inside the current chunk box, so each chunk the footprint touches
                // must call this for its full area to be marked.
                if (wx < chunkBox.m_162395_() || wx > chunkBox.m_162399_()) continue;
                if (wz < chunkBox.m_162398_() || wz > chunkBox.m_162401_()) continue;
                try {
                    level.m_7731_(new BlockPos(wx, markerY, wz), Blocks.f_50729_.m_49966_(), 2);
                } catch (RuntimeException ignored) {}
            }
        }
    }

    /**
     * Checks whether any overlap marker sits on the {@link #MARKER_STEP} grid inside {@code chunkBox}.
     */
    public static boolean overlapsExistingInBounds(WorldGenLevel level, BoundingBox chunkBox) {
        int markerY = level.m_141937_() + MARKER_Y_OFFSET;
        // The grid starts at the box's own minimum corner; it matches markOccupiedArea's grid only
        // when both grids line up on multiples of 8.
        for (int x = chunkBox.m_162395_(); x <= chunkBox.m_162399_(); x += MARKER_STEP) {
            for (int z = chunkBox.m_162398_(); z <= chunkBox.m_162401_(); z += MARKER_STEP) {
                try {
                    BlockState st = level.m_8055_(new BlockPos(x, markerY, z));
                    if (st.m_60713_(Blocks.f_50729_)) return true;
                } catch (RuntimeException ignored) {
                    // unreadable column — treat as non-overlapping
                }
            }
        }
        return false;
    }

    /**
     * Spawns a single {@link AnomalyEntity} at {@code groundPos + 1} if the space is clear, returning
     * {@code true} on success.
     */
    public static boolean trySpawn(WorldGenLevel level, RandomSource random, BlockPos groundPos,
                                   Supplier<? extends EntityType<? extends AnomalyEntity>> entityType) {
        return trySpawn(level, random, groundPos, entityType, false);
    }

    /**
     * As {@link #trySpawn(WorldGenLevel, RandomSource, BlockPos, Supplier)}, but
     * {@code allowWaterSurface} also accepts a ground block holding a fluid source, as long as the
     * two blocks above it are air.
     */
    public static boolean trySpawn(WorldGenLevel level, RandomSource random, BlockPos groundPos,
                                   Supplier<? extends EntityType<? extends AnomalyEntity>> entityType,
                                   boolean allowWaterSurface) {
        BlockPos spawn = groundPos.m_7494_();
        // Air ground means nothing to stand on, so it fails even when water surfaces are allowed.
        boolean airAtGround = level.m_8055_(groundPos).m_60795_();
        boolean fluidAtGround = !level.m_6425_(groundPos).m_76178_();
        if (airAtGround) return false;
        // With allowWaterSurface, only a source block is accepted; flowing fluid still fails.
        if (fluidAtGround && !(allowWaterSurface && level.m_6425_(groundPos).m_76170_())) return false;
        if (!level.m_8055_(spawn).m_60795_()) return false;
        if (!level.m_8055_(spawn.m_7494_()).m_60795_()) return false;
        ServerLevel serverLevel = level.m_6018_();
        AnomalyEntity e = entityType.get().m_20615_(serverLevel);
        if (e == null) return false;
        e.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, random.m_188501_() * 360.0f, 0.0f);
        return level.m_7967_(e);
    }

    /** Picks a candidate column for an anomaly spawn. */
    @FunctionalInterface
    public interface PositionPicker {
        /** Returns an {@code (x, z)} int array in world coords the caller wants to spawn at. */
        int[] pick(RandomSource random);
    }

    /**
     * Repeatedly picks a candidate position via {@code positionPicker}, rejects candidates that fall
     * inside {@code minSpacing} blocks of any already-spawned anomaly, and calls {@link #trySpawn} for
     * the rest. Stops after {@code count} successful spawns or {@code count * 15 + 30} attempts.
     *
     * <p>The per-anomaly type is pulled from {@code typePicker}, so callers can mix anomaly types
     * without re-implementing the spacing logic.
     *
     * @return the number of anomalies actually placed
     */
    public static int placeSpacedAnomalies(WorldGenLevel level, RandomSource random,
                                           int count, double minSpacing,
                                           PositionPicker positionPicker,
                                           Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker) {
        return placeSpacedAnomaliesInternal(level, random, count, minSpacing, positionPicker, typePicker, null, null);
    }

    /** As {@link #placeSpacedAnomalies(WorldGenLevel, RandomSource, int, double, PositionPicker, Function)}
     * but the ground Y of each candidate comes from {@code floorYFunction}. */
    public static int placeSpacedAnomalies(WorldGenLevel level, RandomSource random,
                                           int count, double minSpacing,
                                           PositionPicker positionPicker,
                                           Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker,
                                           BiFunction<Integer, Integer, Integer> floorYFunction) {
        return placeSpacedAnomaliesInternal(level, random, count, minSpacing, positionPicker, typePicker, null, floorYFunction);
    }

    /**
     * Variant for callers that already know the ground Y and can bypass the heightmap lookup entirely.
     */
    public static int placeSpacedAnomaliesFixedFloor(WorldGenLevel level, RandomSource random,
                                                     int count, double minSpacing, int floorTopY,
                                                     PositionPicker positionPicker,
                                                     Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker) {
        return placeSpacedAnomaliesInternal(level, random, count, minSpacing, positionPicker, typePicker, floorTopY, null);
    }

    private static int placeSpacedAnomaliesInternal(WorldGenLevel level, RandomSource random,
                                                    int count, double minSpacing,
                                                    PositionPicker positionPicker,
                                                    Function<RandomSource, Supplier<? extends EntityType<? extends AnomalyEntity>>> typePicker,
                                                    Integer fixedFloorY,
                                                    BiFunction<Integer, Integer, Integer> floorYFunction) {
        List<int[]> placed = new ArrayList<>();
        double minSq = minSpacing * minSpacing;
        int attempts = 0;
        // Caps retries: for count = 4 the loop gives up after 90 picks even when fewer than 4
        // anomalies were placed.
        int maxAttempts = count * 15 + 30;
        int successes = 0;
        while (successes < count && attempts < maxAttempts) {
            attempts++;
            int[] xz = positionPicker.pick(random);

            boolean ok = true;
            for (int[] p : placed) {
                double dx = p[0] - xz[0];
                double dz = p[1] - xz[1];
                // The spacing check counts only anomalies placed by this call; anomalies from
                // earlier calls are not seen.
                if (dx * dx + dz * dz < minSq) { ok = false; break; }
            }
            if (!ok) continue;

            int floorY;
            // Floor source priority: a fixed Y first, then the callback, then the worldgen surface
            // heightmap minus one.
            if (fixedFloorY != null) {
                floorY = fixedFloorY;
            } else if (floorYFunction != null) {
                floorY = floorYFunction.apply(xz[0], xz[1]);
            } else {
                floorY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, xz[0], xz[1]) - 1;
            }
            BlockPos groundPos = new BlockPos(xz[0], floorY, xz[1]);
            Supplier<? extends EntityType<? extends AnomalyEntity>> type = typePicker.apply(random);
            if (trySpawn(level, random, groundPos, type)) {
                // Only successful spawns join the spacing list, so failed candidates don't block
                // later picks nearby.
                placed.add(xz);
                successes++;
            }
        }
        return successes;
    }

    /**
     * Random angular edge profile: maps an angle to a radius multiplier in
     * {@code [1, 1 + amplitude]}, built from three phase-shifted sine waves.
     */
    public static DoubleUnaryOperator edgeNoiseProfile(RandomSource random, double amplitude) {
        // The three frequencies are whole numbers, so the profile is periodic over a full turn and
        // has no seam where atan2 wraps around.
        int f1 = 2 + random.m_188503_(2);
        int f2 = 4 + random.m_188503_(3);
        int f3 = 7 + random.m_188503_(4);
        double p1 = random.m_188500_() * Math.PI * 2;
        double p2 = random.m_188500_() * Math.PI * 2;
        double p3 = random.m_188500_() * Math.PI * 2;
        return angle -> {
            // The weights 0.55 + 0.3 + 0.15 sum to 1, so n stays in [0, 1] and the multiplier in
            // [1, 1 + amplitude].
            double n = 0.55 * (0.5 + 0.5 * Math.sin(f1 * angle + p1))
                    + 0.3 * (0.5 + 0.5 * Math.sin(f2 * angle + p2))
                    + 0.15 * (0.5 + 0.5 * Math.sin(f3 * angle + p3));
            return 1.0 + n * amplitude;
        };
    }

    /**
     * Carves an organic fringe around a circular footprint. Columns between {@code radius} and a
     * noisy outer edge (from {@link #edgeNoiseProfile}) are sunk below the surface, deepest next to
     * the footprint and tapering to nothing at the outer edge; the exposed bottom block is replaced
     * with a random palette block.
     *
     * @param amplitude  fraction by which the outer edge may reach past the nominal radius
     * @param fringeDepth maximum sink depth in blocks, reached right at the nominal radius
     * @param palette    blocks picked uniformly per column for the new fringe floor
     */
    public static void carveOrganicFringe(WorldGenLevel level, RandomSource random,
                                          BlockPos center, int radius,
                                          double amplitude, int fringeDepth,
                                          BlockState[] palette) {
        DoubleUnaryOperator profile = edgeNoiseProfile(random, amplitude);
        // This covers the farthest possible edge; for radius 20 and amplitude 0.3 the maximum
        // offset is 7, scanning a 27-block half-width.
        int maxOff = (int) Math.ceil(radius * amplitude) + 1;
        int scanRadius = radius + maxOff;
        for (int dx = -scanRadius; dx <= scanRadius; dx++) {
            for (int dz = -scanRadius; dz <= scanRadius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist <= radius) continue;               // only touch the fringe band
                double t = Math.atan2(dz, dx);
                double edgeDist = radius * profile.applyAsDouble(t);
                if (dist > edgeDist) continue;              // outside even the jut-out edge
                // u runs from 0 at the footprint rim to 1 at the noisy edge; the 0.001 floor
                // avoids dividing by zero where the edge barely exceeds the radius.
                double u = (dist - radius) / Math.max(0.001, edgeDist - radius);
                // With fringeDepth 4, u = 0.5 gives a 2-block sink; near the outer edge the value
                // rounds to 0 and the column is skipped.
                int sink = (int) Math.round(fringeDepth * (1.0 - u));
                if (sink <= 0) continue;
                int px = center.m_123341_() + dx;
                int pz = center.m_123343_() + dz;
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, px, pz);
                int targetY = y - sink;
                // Clears from the heightmap Y (the first free block) down, leaving only targetY to
                // take the palette block.
                for (int cy = y; cy > targetY; cy--) {
                    level.m_7731_(new BlockPos(px, cy, pz), Blocks.f_50016_.m_49966_(), 3);
                }
                // An empty palette makes nextInt throw, so a palette must hold at least one state.
                BlockState fill = palette[random.m_188503_(palette.length)];
                level.m_7731_(new BlockPos(px, targetY, pz), fill, 3);
            }
        }
    }

    /**
     * Flattens a rectangular footprint: for every (x, z) column, fills from the world surface up to
     * below {@code anchorY} with random palette blocks, then clears everything from
     * {@code anchorY + 1} up to the higher of the surface and {@code nominalMaxY} with air.
     */
    public static void flattenFootprint(WorldGenLevel level, RandomSource random,
                                        int minX, int maxX, int minZ, int maxZ,
                                        int anchorY, int nominalMaxY, BlockState[] fillPalette) {
        for (int wx = minX; wx <= maxX; wx++) {
            for (int wz = minZ; wz <= maxZ; wz++) {
                int surface = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, wx, wz);
                // Raise low columns up to anchorY.
                for (int y = surface; y < anchorY; y++) {
                    BlockState fill = fillPalette[random.m_188503_(fillPalette.length)];
                    level.m_7731_(new BlockPos(wx, y, wz), fill, 3);
                }
                // Clear above anchorY up to the surface or nominal max-Y, whichever is higher.
                int clearFrom = Math.max(surface, nominalMaxY);
                for (int y = anchorY + 1; y <= clearFrom; y++) {
                    level.m_7731_(new BlockPos(wx, y, wz), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    private ArchAnomalyUtil() {}
}
