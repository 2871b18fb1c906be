/*
 * Carves a parabolic bowl into the terrain around the placement origin, then cuts fissures outward
 * from its rim, scatters short columns beyond the rim, places two groups of spaced anomalies and
 * buries one block under the centre. The placement method runs two site checks first, overlap with
 * earlier placements and fit inside the thermo biome, and returns false before changing any block
 * if either fails. Floor blocks are chosen by distance bands from the centre. Only after
 * everything is placed does markOccupied record the centre, so the overlap check for later
 * placements can see this crater.
 */
package com.dalterio.biome;

import com.dalterio.ModEntities;
import com.dalterio.anomaly.AnomalyEntity;
import com.mojang.serialization.Codec;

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
 * Rift Crater — a deep, wide bowl with a lava pool at its centre and ringed floor bands up the
 * crater wall, cut by lava rift veins running outward from the rim, with pillars scattered around
 * the rim and two rings of anomalies inside.
 */
public class ThermoRiftCraterFeature extends Feature<NoneFeatureConfiguration> {
    public ThermoRiftCraterFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        int centerY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos center = new BlockPos(origin.m_123341_(), centerY, origin.m_123343_());
        // Radius and depth are inclusive ranges; both drive the carve, the fissure start, the
        // column ring and the anomaly counts below.
        int radius = 30 + random.m_188503_(9); // 30..38
        int depth = 11 + random.m_188503_(4);  // 11..14
        // Both checks come before any block change, so a rejected site is left untouched.
        if (ArchAnomalyUtil.overlapsExisting(level, center, radius + 160)) return false;
        if (!ArchAnomalyUtil.footprintFitsBiome(level, center, radius, ModBiomes.THERMO_ZONE)) return false;

        // ---- Carve the bowl -----------------------------------------------------------------------
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) continue;
                // The surface is sampled per column, so the bowl follows the existing terrain
                // instead of a flat plane.
                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_() + dx, center.m_123343_() + dz);
                // Parabolic bowl profile.
                double t = dist / radius;
                // Example with depth 12 and radius 30: at dist 15, t = 0.5 and sink = round(12 *
                // 0.75) = 9; at dist 29, sink = round(0.79) = 1; at dist 30, sink = 0 and the
                // column is skipped.
                int sink = (int) Math.round(depth * (1.0 - t * t)); // rim (t=1) -> 0, centre -> depth
                if (sink <= 0) continue;
                int targetY = y - sink;
                int px = center.m_123341_() + dx, pz = center.m_123343_() + dz;
                // Clears sink - 1 blocks from the surface down to just above targetY; the block at
                // targetY becomes the floor, so the column drops by exactly sink.
                for (int cy = y; cy > targetY; cy--) setBlockSafe(level, new BlockPos(px, cy, pz), Blocks.f_50016_.m_49966_());
                BlockState floor;
                // Bands for radius 30: under 10.5 is the pool, under 18 the inner band, under 25.5
                // the middle band, and the rest the outer band.
                if (dist < radius * 0.35) floor = Blocks.f_49991_.m_49966_();                                   // lava pool
                else if (dist < radius * 0.6) floor = random.m_188499_() ? Blocks.f_50450_.m_49966_() : Blocks.f_50137_.m_49966_();
                else if (dist < radius * 0.85) floor = random.m_188503_(3) == 0 ? Blocks.f_50730_.m_49966_() : Blocks.f_50138_.m_49966_();
                else floor = random.m_188503_(3) == 0 ? Blocks.f_50730_.m_49966_() : (random.m_188499_() ? Blocks.f_50574_.m_49966_() : Blocks.f_152551_.m_49966_());
                setBlockSafe(level, new BlockPos(px, targetY, pz), floor);
            }
        }
        // Runs after the bowl so the fringe works on the carved edge; depth / 3 is integer
        // division, e.g. 12 gives 4.
        ArchAnomalyUtil.carveOrganicFringe(level, random, center, radius, 0.22, depth / 3,
            new BlockState[]{Blocks.f_50730_.m_49966_(), Blocks.f_152551_.m_49966_(), Blocks.f_50137_.m_49966_()});

        // ---- Lava rift veins running outward from the rim ------------------------------------------
        int rifts = 7 + random.m_188503_(4);
        for (int i = 0; i < rifts; i++) {
            // Angles are evenly spaced by 2π / rifts with up to 0.4 rad of jitter; even at 10
            // rifts the spacing is about 0.63 rad, so the veins stay in angular order.
            double angle = (Math.PI * 2 / rifts) * i + random.m_188500_() * 0.4;
            // Each vein is 8..15 steps long.
            carveRift(level, center, angle, radius, 8 + random.m_188503_(8), random);
        }

        // ---- Pillars and single blocks just outside the rim ----------------------------------------
        int pillarCount = 16 + random.m_188503_(8);
        for (int i = 0; i < pillarCount; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // The distance is drawn separately for x and z, so columns land 1..4 blocks out but
            // not on an exact circle.
            int mx = center.m_123341_() + (int) Math.round((radius + 1 + random.m_188503_(4)) * Math.cos(angle));
            int mz = center.m_123343_() + (int) Math.round((radius + 1 + random.m_188503_(4)) * Math.sin(angle));
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, mx, mz);
            // The heightmap gives the first position above the top block, so each column stands on
            // the ground.
            BlockPos pbase = new BlockPos(mx, surfaceY, mz);
            if (random.m_188503_(3) == 0) {
                setBlockSafe(level, pbase, Blocks.f_50080_.m_49966_());
            } else {
                // Column height is 1..5, with a one-in-four chance of a cap block above it.
                int height = 1 + random.m_188503_(5);
                for (int y = 0; y < height; y++) setBlockSafe(level, pbase.m_6630_(y), Blocks.f_50730_.m_49966_());
                if (random.m_188503_(4) == 0) setBlockSafe(level, pbase.m_6630_(height), Blocks.f_50450_.m_49966_());
            }
        }

        // ---- Anomalies: a wide ring scaled by the bowl area, plus a tighter inner ring ------------
        int area = (int) (Math.PI * radius * radius * 0.5);
        // Example: radius 30 gives area 1413 and 14, clamped up to 18; radius 38 gives about 2268
        // and 22, so with radius capped at 38 the upper clamp of 30 is never reached.
        int mainCount = Math.max(18, Math.min(30, area / 100)); // clamped to 18..30
        ArchAnomalyUtil.placeSpacedAnomalies(level, random, mainCount, 5.0,
            spotRandom -> {
                double angle = spotRandom.m_188500_() * Math.PI * 2.0;
                // Spots range from 0.5 to 1.3 of the radius, so some land outside the rim.
                double dist = radius * 0.5 + spotRandom.m_188500_() * (radius * 0.8);
                int ax = center.m_123341_() + (int) Math.round(dist * Math.cos(angle));
                int az = center.m_123343_() + (int) Math.round(dist * Math.sin(angle));
                return new int[]{ax, az};
            }, this::pickThermoAnomaly);
        // Inner ring between 0.4 and 0.8 of the radius, slightly tighter spacing.
        int coreCount = 8 + random.m_188503_(4);
        ArchAnomalyUtil.placeSpacedAnomalies(level, random, coreCount, 4.5,
            spotRandom -> {
                double angle = spotRandom.m_188500_() * Math.PI * 2.0;
                // This group spans 0.4 to 0.8 of the radius.
                double dist = radius * 0.4 + spotRandom.m_188500_() * (radius * 0.4);
                int ax = center.m_123341_() + (int) Math.round(dist * Math.cos(angle));
                int az = center.m_123343_() + (int) Math.round(dist * Math.sin(angle));
                return new int[]{ax, az};
            }, this::pickThermoAnomaly);

        // Single block buried beneath the crater centre.
        int coreY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_(), center.m_123343_()) - depth - 2;
        // The heightmap is re-read after carving, so the depth is measured from the carved bowl
        // floor rather than the original ground.
        setBlockSafe(level, new BlockPos(center.m_123341_(), coreY, center.m_123343_()), Blocks.f_50721_.m_49966_());
        ArchAnomalyUtil.markOccupied(level, center);
        // Returns true whatever number of anomalies the two placement calls managed to place.
        return true;
    }

    /** A rift fissure: a lava groove with randomly widened lava edges or block-lined sides. */
    private void carveRift(WorldGenLevel level, BlockPos center, double angle, int startDist, int length, RandomSource random) {
        double dirX = Math.cos(angle), dirZ = Math.sin(angle);
        for (int step = 0; step < length; step++) {
            // Each vein starts at 0.85 of the radius, inside the bowl's outer band, and advances
            // one block per step.
            double dist = startDist * 0.85 + step;
            // The same wobble of -1..1 is added to both x and z, so the groove shifts diagonally.
            int wobble = (random.m_188503_(3) - 1);
            int px = center.m_123341_() + (int) Math.round(dist * dirX) + wobble;
            int pz = center.m_123343_() + (int) Math.round(dist * dirZ) + wobble;
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, px, pz);
            // Fissure: lava in a one-block groove, cleared above.
            setBlockSafe(level, new BlockPos(px, y - 1, pz), Blocks.f_49991_.m_49966_());
            // Clears the block above the groove so it stays open.
            setBlockSafe(level, new BlockPos(px, y, pz), Blocks.f_50016_.m_49966_());
            boolean wide = random.m_188503_(3) != 0;
            for (int side = -1; side <= 1; side += 2) {
                // Rotating the direction by (-dirZ, dirX) and multiplying by side gives the left
                // and right neighbours of the groove.
                int sx = px + (int) Math.round(-dirZ * side), sz = pz + (int) Math.round(dirX * side);
                int sy = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, sx, sz) - 1;
                // A side gets widened with pool blocks with chance 2/3 × 1/2 = 1/3; otherwise it
                // gets lining with chance 1/2 and an occasional extra block on top.
                if (wide && random.m_188499_()) {
                    setBlockSafe(level, new BlockPos(sx, sy, sz), Blocks.f_49991_.m_49966_());
                    setBlockSafe(level, new BlockPos(sx, sy + 1, sz), Blocks.f_50016_.m_49966_());
                } else if (random.m_188499_()) {
                    setBlockSafe(level, new BlockPos(sx, sy, sz), Blocks.f_50137_.m_49966_());
                    if (random.m_188503_(5) == 0) setBlockSafe(level, new BlockPos(sx, sy + 1, sz), Blocks.f_50083_.m_49966_());
                }
            }
        }
    }

    /** Weighted pick: 40% / 30% / 20% / 10%. */
    private Supplier<? extends EntityType<? extends AnomalyEntity>> pickThermoAnomaly(RandomSource random) {
        // A roll of 0..3 gives the first type, 4..6 the second, 7..8 the third and 9 the last.
        int roll = random.m_188503_(10);
        if (roll < 4) return ModEntities.THERMO_ANOMALY;
        if (roll < 7) return ModEntities.THERMO_GEYSER_ANOMALY;
        if (roll < 9) return ModEntities.THERMO_FLARE_ANOMALY;
        return ModEntities.THERMO_POP_ANOMALY;
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Flag 3 combines the neighbour-update and client-notify flags of setBlock.
        level.m_7731_(pos, state, 3);
    }
}
