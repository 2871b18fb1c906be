/*
 * Carves a bowl-shaped basin into the terrain at the feature origin, then dresses it with banded
 * floor blocks, three rings of pillars, a small central cluster and two batches of anomaly
 * entities. m_142674_ first picks a random radius and depth. It returns false before touching any
 * block if ArchAnomalyUtil reports an existing site within radius plus 160, or if the footprint
 * does not fit ModBiomes.PSI_ZONE. Every block write then goes through setBlockSafe. Entity types
 * for both anomaly batches come from pickPsiAnomaly. The center is handed to
 * ArchAnomalyUtil.markOccupied only after everything else is placed.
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

public class PsiCraterBasinFeature extends Feature<NoneFeatureConfiguration> {
    public PsiCraterBasinFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // The center takes its Y from the heightmap at the origin column. The carving loop below
        // still reads each column's own height.
        int surfaceYRaw = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos center = new BlockPos(origin.m_123341_(), surfaceYRaw, origin.m_123343_());
        int radius = 28 + random.m_188503_(7);
        int depth = 10 + random.m_188503_(4);

        // The overlap distance is far larger than the basin itself; with a radius of 30 the check
        // covers 190 blocks.
        if (ArchAnomalyUtil.overlapsExisting(level, center, radius + 160)) return false;
        if (!ArchAnomalyUtil.footprintFitsBiome(level, center, radius, ModBiomes.PSI_ZONE)) return false;

        // The loop scans the bounding square, and the distance test below trims it to a disc of
        // the chosen radius.
        for (int dx = -radius; dx <= radius; ++dx) {
            for (int dz = -radius; dz <= radius; ++dz) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) continue;
                // Each column sinks from its own surface height, so the bowl follows the existing
                // slope instead of being cut to one flat level.
                int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_() + dx, center.m_123343_() + dz);
                double t = dist / radius;
                // The profile is parabolic: sink = round(depth * (1 - t²)). With depth 12, the
                // center (t = 0) sinks 12, a column at half the radius (t = 0.5) sinks round(9.0)
                // = 9, and the rim (t = 1) sinks 0. Columns with sink 0 are left untouched.
                int sink = (int) Math.round(depth * (1.0 - t * t));
                if (sink > 0) {
                    int targetY = surfaceY - sink;
                    int px = center.m_123341_() + dx;
                    int pz = center.m_123343_() + dz;
                    // This clears from surfaceY down to targetY + 1. The floor state written at
                    // targetY afterwards replaces the lowest layer instead of leaving a hole.
                    for (int cy = surfaceY; cy > targetY; --cy) {
                        setBlockSafe(level, new BlockPos(px, cy, pz), Blocks.f_50016_.m_49966_());
                    }
                    BlockState floor;
                    // Floor bands are chosen by the fraction of the radius. With radius 30 the
                    // cut-offs fall at 5.4, 13.5 and 22.5 blocks from the center.
                    if (dist < radius * 0.18) {
                        floor = random.m_188499_() ? Blocks.f_50723_.m_49966_() : Blocks.f_50080_.m_49966_();
                    } else if (dist < radius * 0.45) {
                        floor = random.m_188503_(3) == 0 ? Blocks.f_152497_.m_49966_() : Blocks.f_50734_.m_49966_();
                    } else if (dist < radius * 0.75) {
                        floor = random.m_188503_(4) == 0 ? Blocks.f_152593_.m_49966_() : Blocks.f_152551_.m_49966_();
                    } else {
                        floor = random.m_188499_() ? Blocks.f_50574_.m_49966_() : Blocks.f_152551_.m_49966_();
                    }
                    setBlockSafe(level, new BlockPos(px, targetY, pz), floor);
                    // Only columns between 20% and 50% of the radius can get the extra block one
                    // above the floor, and only when m_188503_(35) returns 0.
                    if (dist >= radius * 0.20 && dist < radius * 0.50 && random.m_188503_(35) == 0) {
                        setBlockSafe(level, new BlockPos(px, targetY + 1, pz), Blocks.f_152495_.m_49966_());
                    }
                }
            }
        }

        // Integer division makes the fringe depth depth / 3 rounded down, for example 4 for a
        // depth of 12 or 13.
        ArchAnomalyUtil.carveOrganicFringe(level, random, center, radius, 0.22, depth / 3, new BlockState[] {
                Blocks.f_152551_.m_49966_(),
                Blocks.f_152550_.m_49966_(),
                Blocks.f_50574_.m_49966_()
        });
        // The three rings sit at 32% and 62% of the radius and just inside the rim. Only the
        // middle ring passes tall = true.
        buildMonolithRing(level, center, random, radius * 0.32, 9 + random.m_188503_(3), false);
        buildMonolithRing(level, center, random, radius * 0.62, 14 + random.m_188503_(4), true);
        buildMonolithRing(level, center, random, radius - 0.5, 20 + random.m_188503_(6), false);

        // The heart's Y is the current heightmap value at the center column minus the full depth.
        int coreY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_(), center.m_123343_()) - depth;
        buildCrystalHeart(level, new BlockPos(center.m_123341_(), coreY, center.m_123343_()), random);

        // The approximate disc area sets the main anomaly count, clamped to 16..26. For radius 28
        // the area is 2463, and 2463 / 90 = 27, which clamps down to 26.
        int area = (int) (Math.PI * radius * radius);
        int anomalyCount = Math.max(16, Math.min(26, area / 90));
        int placed = ArchAnomalyUtil.placeSpacedAnomalies(level, random, anomalyCount, 5.0,
                rng -> {
                    double angle = rng.m_188500_() * Math.PI * 2.0;
                    double spread = 3.0 + rng.m_188500_() * (radius - 2);
                    int ax = center.m_123341_() + (int) Math.round(spread * Math.cos(angle));
                    int az = center.m_123343_() + (int) Math.round(spread * Math.sin(angle));
                    return new int[]{ax, az};
                },
                this::pickPsiAnomaly);
        // The inner batch stays within 3 + 35% of the radius and uses a tighter minimum spacing of
        // 3.0 instead of 5.0.
        int innerAnomalyCount = 6 + random.m_188503_(4);
        placed += ArchAnomalyUtil.placeSpacedAnomalies(level, random, innerAnomalyCount, 3.0,
                rng -> {
                    double angle = rng.m_188500_() * Math.PI * 2.0;
                    double spread = 3.0 + rng.m_188500_() * (radius * 0.35);
                    int ax = center.m_123341_() + (int) Math.round(spread * Math.cos(angle));
                    int az = center.m_123343_() + (int) Math.round(spread * Math.sin(angle));
                    return new int[]{ax, az};
                },
                this::pickPsiAnomaly);

        // This block goes two below coreY, under the layer that buildCrystalHeart fills.
        setBlockSafe(level, new BlockPos(center.m_123341_(), coreY - 2, center.m_123343_()), Blocks.f_152600_.m_49966_());
        ArchAnomalyUtil.markOccupied(level, center);
        // Success depends only on the combined count from placeSpacedAnomalies being non-negative.
        // All blocks have already been written by this point either way.
        return placed >= 0;
    }

    /**
     * Places count pillars evenly spaced by angle around center. Each angle gets jitter of
     * m_188500_() times 0.2 radians. Each pillar stands on its own column's heightmap height with
     * a base height of 2, or 4 when tall. A pillar can get a cap on top, plus a further block
     * above the cap position, from two independent random tests.
     */
    private void buildMonolithRing(WorldGenLevel level, BlockPos center, RandomSource random, double ringRadius, int count, boolean tall) {
        for (int i = 0; i < count; ++i) {
            double angle = (Math.PI * 2.0 / count) * i + random.m_188500_() * 0.2;
            int mx = center.m_123341_() + (int) Math.round(ringRadius * Math.cos(angle));
            int mz = center.m_123343_() + (int) Math.round(ringRadius * Math.sin(angle));
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, mx, mz);
            BlockPos base = new BlockPos(mx, surfaceY, mz);
            int pillarHeight = (tall ? 4 : 2) + random.m_188503_(4);
            BlockState pillarState = random.m_188499_() ? Blocks.f_50734_.m_49966_() : Blocks.f_152593_.m_49966_();
            for (int y = 0; y < pillarHeight; ++y) {
                setBlockSafe(level, base.m_6630_(y), pillarState);
            }
            if (random.m_188503_(3) == 0) {
                setBlockSafe(level, base.m_6630_(pillarHeight), Blocks.f_152594_.m_49966_());
            }
            if (random.m_188503_(4) == 0) {
                setBlockSafe(level, base.m_6630_(pillarHeight + 1), Blocks.f_152495_.m_49966_());
            }
        }
    }

    /**
     * Lays a 3×3 layer at corePos. Each of the four corners is independently skipped on a coin
     * flip, while the center and edge positions are always placed. One block then goes at
     * corePos.m_7494_(), and up to four more are placed around that position, each decided by its
     * own coin flip.
     */
    private void buildCrystalHeart(WorldGenLevel level, BlockPos corePos, RandomSource random) {
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dz = -1; dz <= 1; ++dz) {
                if (Math.abs(dx) == 1 && Math.abs(dz) == 1 && random.m_188499_()) continue;
                setBlockSafe(level, corePos.m_7918_(dx, 0, dz), Blocks.f_50723_.m_49966_());
            }
        }
        setBlockSafe(level, corePos.m_7494_(), Blocks.f_152492_.m_49966_());
        int[][] budOffsets = new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] off : budOffsets) {
            if (random.m_188499_()) {
                setBlockSafe(level, corePos.m_7494_().m_7918_(off[0], 0, off[1]), Blocks.f_152493_.m_49966_());
            }
        }
    }

    /**
     * Splits the roll of m_188503_(10) into three buckets: below 5, 5 to 7, and the rest. The
     * first type is therefore the most common for rolls from 0 to 9.
     */
    private Supplier<? extends EntityType<? extends AnomalyEntity>> pickPsiAnomaly(RandomSource random) {
        int roll = random.m_188503_(10);
        if (roll < 5) {
            return ModEntities.PSI_ANOMALY;
        }
        if (roll < 8) {
            return ModEntities.PSI_MOROK_ANOMALY;
        }
        return ModEntities.PSI_LAUNCH_ANOMALY;
    }

    /**
     * Every block write in this class goes through here, forwarding to m_7731_ with flag value 3.
     */
    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
