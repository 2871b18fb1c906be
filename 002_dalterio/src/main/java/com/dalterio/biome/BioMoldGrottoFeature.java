/*
 * Generates a sunken grotto in the bio zone during world generation. The place method reads the
 * origin's surface height and rolls a radius and depth. It returns false before any write if
 * ArchAnomalyUtil reports an existing site within radius + 160, or if the footprint leaves
 * ModBiomes.BIO_ZONE. It then carves and floors a disk with a quadratic falloff and hands the rim
 * to ArchAnomalyUtil. After that it adds two overhang rings, scattered surface growth, a stump on
 * the floor center and spaced anomalies whose heights follow the same falloff, and finally marks
 * the center occupied.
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
 * Bio-Zone feature: a sunken fungal grotto with a wet center, overhang rings,
 * scattered mushrooms and a giant mushroom stump at the bottom.
 */
public class BioMoldGrottoFeature extends Feature<NoneFeatureConfiguration> {

    public BioMoldGrottoFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    /**
     * Builds the grotto in one pass and returns true when done. The two early returns happen
     * before any block is written, so a rejected origin leaves the world untouched.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        int centerY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos center = new BlockPos(origin.m_123341_(), centerY, origin.m_123343_());

        int radius = 24 + random.m_188503_(7);
        int depth = 12 + random.m_188503_(5);

        // The distance passed is radius + 160, which is 187 for radius 27.
        if (ArchAnomalyUtil.overlapsExisting(level, center, radius + 160)) {
            return false;
        }
        if (!ArchAnomalyUtil.footprintFitsBiome(level, center, radius, ModBiomes.BIO_ZONE)) {
            return false;
        }

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) continue;

                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_() + dx, center.m_123343_() + dz);

                double t = dist / radius;
                // Quadratic falloff: with depth 14, t = 0.5 gives round(14 × 0.75) = round(10.5) =
                // 11, and t = 0.9 gives round(14 × 0.19) = round(2.66) = 3.
                int sink = (int) Math.round(depth * (1.0 - t * t));
                // Rim columns whose sink rounds to zero keep their surface, so the carved edge
                // lies slightly inside the radius.
                if (sink <= 0) continue;

                int targetY = y - sink;

                int px = center.m_123341_() + dx;
                int pz = center.m_123343_() + dz;

                // Clears from the surface down to one above targetY; targetY receives the floor
                // state afterwards.
                for (int cy = y; cy > targetY; cy--) {
                    setBlockSafe(level, new BlockPos(px, cy, pz), Blocks.f_50016_.m_49966_());
                }
                // Clears up to 23 blocks above the sampled height, stopping at the first position
                // whose m_60795_ check passes.
                for (int cy = y + 1; cy < y + 24; cy++) {
                    BlockPos above = new BlockPos(px, cy, pz);
                    if (level.m_8055_(above).m_60795_()) break;
                    setBlockSafe(level, above, Blocks.f_50016_.m_49966_());
                }

                // Floor mix: wetter blocks near the deepest center, mixed ground cover elsewhere
                BlockState floor;
                // For radius 25 the center band ends at 4 blocks. Outside it, a roll first picks
                // one state outright and otherwise chooses between two others.
                if (dist < radius * 0.16) {
                    floor = random.m_188499_()
                            ? Blocks.f_49990_.m_49966_()
                            : Blocks.f_220864_.m_49966_();
                } else if (random.m_188503_(4) == 0) {
                    floor = Blocks.f_152544_.m_49966_();
                } else {
                    floor = random.m_188499_()
                            ? Blocks.f_50195_.m_49966_()
                            : Blocks.f_50599_.m_49966_();
                }
                setBlockSafe(level, new BlockPos(px, targetY, pz), floor);

                // Occasional carpet over the sunken floor
                if (sink > 1 && random.m_188503_(3) == 0) {
                    setBlockSafe(level, new BlockPos(px, targetY + 1, pz), Blocks.f_152543_.m_49966_());
                }
            }
        }

        // Same rim call as the carving depth uses elsewhere, with this grotto's own three-state
        // palette; depth / 3 is integer division, so depth 14 gives 4.
        ArchAnomalyUtil.carveOrganicFringe(level, random, center, radius, 0.22, depth / 3,
                new BlockState[]{
                        Blocks.f_50599_.m_49966_(),
                        Blocks.f_50546_.m_49966_(),
                        Blocks.f_50195_.m_49966_()
                });

        // Overhang rings at the rim and further in
        buildOverhangRing(level, center, random, radius - 1, 18 + random.m_188503_(6));
        // The inner ring sits at 60% of the radius, 15 blocks for radius 25.
        buildOverhangRing(level, center, random, radius * 0.60, 12 + random.m_188503_(5));

        // Fungal carpet scattered on surface
        int fungusCount = 35 + random.m_188503_(15);
        // Each attempt lands at a random angle and a random fraction of radius - 2 from the
        // center, reading that column's surface height.
        for (int i = 0; i < fungusCount; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double dist = random.m_188500_() * (radius - 2);
            int fx = center.m_123341_() + (int) Math.round(dist * Math.cos(angle));
            int fz = center.m_123343_() + (int) Math.round(dist * Math.sin(angle));
            int fy = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, fx, fz);
            BlockPos groundPos = new BlockPos(fx, fy - 1, fz);
            // Spots that fail the m_60795_ check are skipped, so fungusCount is the number of
            // attempts, not of placed blocks.
            if (level.m_8055_(groundPos.m_7494_()).m_60795_()) {
                BlockState fungus = random.m_188499_()
                        ? Blocks.f_50072_.m_49966_()
                        : Blocks.f_50073_.m_49966_();
                setBlockSafe(level, groundPos.m_7494_(), fungus);
            }
        }

        // The worldgen heightmap still gives the surface from before the carving, so minus depth
        // puts the stump on the grotto floor.
        int coreY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, center.m_123341_(), center.m_123343_()) - depth;
        // At dist 0 the carving loop used sink = depth, so coreY equals the center column's floor
        // targetY.
        buildGiantMushroomStump(level, new BlockPos(center.m_123341_(), coreY, center.m_123343_()), random);

        int area = (int)(Math.PI * radius * radius);
        // One anomaly per 90 blocks of area, clamped to 16..26. Radius 24 gives 1809 / 90 = 20;
        // radius 30 gives 2827 / 90 = 31, capped at 26.
        int anomalyCount = Math.max(16, Math.min(26, area / 90));
        // The position lambda samples a random angle and a random fraction of radius - 2, the same
        // way the fungus loop does.
        ArchAnomalyUtil.placeSpacedAnomalies(level, random, anomalyCount, 4.5, r -> {
            double angle = r.m_188500_() * Math.PI * 2;
            double dist = r.m_188500_() * (radius - 2);
            int ax = center.m_123341_() + (int) Math.round(dist * Math.cos(angle));
            int az = center.m_123343_() + (int) Math.round(dist * Math.sin(angle));
            return new int[]{ax, az};
        }, this::pickBioAnomaly, (ax, az) -> {
            double d = Math.sqrt((ax - center.m_123341_()) * (ax - center.m_123341_())
                    + (az - center.m_123343_()) * (az - center.m_123343_()));
            // Capping t at 1 gives sink 0 at or beyond the radius, so the result never goes above
            // centerY - 1.
            double t = Math.min(1.0, d / radius);
            int sink = (int) Math.round(depth * (1.0 - t * t));
            return centerY - sink - 1;
        });

        ArchAnomalyUtil.markOccupied(level, center);

        // Written after marking, two blocks below coreY.
        setBlockSafe(level, new BlockPos(center.m_123341_(), coreY - 2, center.m_123343_()),
                Blocks.f_220857_.m_49966_());

        return true;
    }

    /**
     * Places count points on a circle of ringRadius, evenly spaced with a small random angular
     * jitter. Each point gets a block at its column's surface height, sometimes one below it and
     * sometimes one of two states above it.
     */
    private void buildOverhangRing(WorldGenLevel level, BlockPos center, RandomSource random, double ringRadius, int count) {
        for (int i = 0; i < count; i++) {
            double angle = (2.0 * Math.PI / count) * i + random.m_188500_() * 0.2;
            int ox = center.m_123341_() + (int) Math.round(ringRadius * Math.cos(angle));
            int oz = center.m_123343_() + (int) Math.round(ringRadius * Math.sin(angle));
            int oy = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, ox, oz);

            setBlockSafe(level, new BlockPos(ox, oy, oz),
                    Blocks.f_152544_.m_49966_());

            if (random.m_188499_()) {
                setBlockSafe(level, new BlockPos(ox, oy - 1, oz),
                        Blocks.f_152588_.m_49966_());
            }
            if (random.m_188503_(3) == 0) {
                setBlockSafe(level, new BlockPos(ox, oy + 1, oz),
                        random.m_188499_()
                                ? Blocks.f_152545_.m_49966_()
                                : Blocks.f_152548_.m_49966_());
            }
        }
    }

    /**
     * Stacks 4 plus a random extra blocks upward from pos. It then lays one randomly chosen cap
     * state over 21 positions at offset height: the 5 by 5 grid without its four corners.
     */
    private void buildGiantMushroomStump(WorldGenLevel level, BlockPos pos, RandomSource random) {
        int height = 4 + random.m_188503_(4);
        for (int y = 0; y < height; y++) {
            setBlockSafe(level, pos.m_6630_(y),
                    Blocks.f_50182_.m_49966_());
        }
        BlockState cap = random.m_188499_()
                ? Blocks.f_50180_.m_49966_()
                : Blocks.f_50181_.m_49966_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 && Math.abs(dz) == 2) continue;
                setBlockSafe(level, pos.m_7918_(dx, height, dz), cap);
            }
        }
    }

    /**
     * Rolls 0-2, 3-4, 5-7 and 8 upward map to the four entity suppliers in order.
     */
    private Supplier<? extends EntityType<? extends AnomalyEntity>> pickBioAnomaly(RandomSource random) {
        int roll = random.m_188503_(10);
        if (roll < 3) return ModEntities.BIO_ANOMALY;
        if (roll < 5) return ModEntities.BIO_BOG_ANOMALY;
        if (roll < 8) return ModEntities.BIO_LEECH_ANOMALY;
        return ModEntities.BIO_SPORE_ANOMALY;
    }

    /**
     * All writes in this class pass the same value 3 through this one call.
     */
    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
