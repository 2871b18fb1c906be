/*
 * Generates a bowl-shaped chasm in the bio zone during world generation. The place method reads
 * the surface height at the origin and rolls a radius and depth. It returns early if
 * ArchAnomalyUtil finds an existing site nearby or the footprint leaves ModBiomes.BIO_ZONE.
 * Otherwise it carves and floors a disk and hands the rim to ArchAnomalyUtil, then adds two root
 * rings, a ring of pylons, a core on the floor center and spaced anomaly spawns. It finally
 * records the center with markOccupied, and every block write goes through setBlockSafe.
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

public class BioChasmFeature extends Feature<NoneFeatureConfiguration> {

    public BioChasmFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    /**
     * Builds the whole chasm in one pass and returns true once it is done. It returns false with
     * nothing written when either pre-check fails, because both checks run before the first block
     * write.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // The surface height at the origin column becomes the center's Y. Ring, pylon and core
        // positions later re-read the height per column instead of reusing this value.
        int centerY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos center = new BlockPos(origin.m_123341_(), centerY, origin.m_123343_());

        int radius = 27 + random.m_188503_(8);
        int depth = 14 + random.m_188503_(5);

        // The distance passed is radius + 160, which is 190 for radius 30.
        if (ArchAnomalyUtil.overlapsExisting(level, center, radius + 160)) {
            return false;
        }
        if (!ArchAnomalyUtil.footprintFitsBiome(level, center, radius, ModBiomes.BIO_ZONE)) {
            return false;
        }

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Columns outside the circle are skipped, so the square loop only shapes a disk;
                // radius 30 means 61 by 61 iterations.
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) continue;

                int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG,
                        center.m_123341_() + dx, center.m_123343_() + dz);

                double t = dist / radius;
                // The cubic falloff keeps the floor near full depth over most of the disk and
                // steepens near the rim. With depth 16 and t = 0.5 the sink is round(16 × 0.875) =
                // 14; at t = 0.9 it is round(16 × 0.271) = 4.
                int sink = (int) Math.round(depth * (1.0 - t * t * t));
                // Rim columns whose sink rounds to zero keep their surface, so the visible edge
                // sits slightly inside the radius.
                if (sink <= 0) continue;

                int targetY = y - sink;
                int px = center.m_123341_() + dx;
                int pz = center.m_123343_() + dz;

                // Clears from the surface down to one block above targetY; targetY itself is left
                // for the floor state written afterwards.
                for (int cy = y; cy > targetY; cy--) {
                    setBlockSafe(level, new BlockPos(px, cy, pz), Blocks.f_50016_.m_49966_());
                }
                // Clears up to 23 more blocks above the sampled height, stopping at the first
                // position whose m_60795_ check passes.
                for (int cy = y + 1; cy < y + 24; cy++) {
                    BlockPos above = new BlockPos(px, cy, pz);
                    if (level.m_8055_(above).m_60795_()) break;
                    setBlockSafe(level, above, Blocks.f_50016_.m_49966_());
                }

                BlockState floor;
                // The floor bands end at 14%, 30% and 65% of the radius, which is 4.2, 9 and 19.5
                // blocks for radius 30. Each band picks between its own two states with a random
                // roll.
                if (dist < radius * 0.14) {
                    floor = random.m_188503_(3) == 0
                            ? Blocks.f_220855_.m_49966_()
                            : Blocks.f_50195_.m_49966_();
                } else if (dist < radius * 0.30) {
                    floor = random.m_188499_()
                            ? Blocks.f_49990_.m_49966_()
                            : Blocks.f_220864_.m_49966_();
                } else if (dist < radius * 0.65) {
                    floor = random.m_188503_(3) == 0
                            ? Blocks.f_152544_.m_49966_()
                            : Blocks.f_50195_.m_49966_();
                } else {
                    floor = random.m_188499_()
                            ? Blocks.f_50599_.m_49966_()
                            : Blocks.f_152549_.m_49966_();
                }
                setBlockSafe(level, new BlockPos(px, targetY, pz), floor);

                // Only columns sunk more than one block can get this layer above the floor, and a
                // random roll thins it out.
                if (sink > 1 && random.m_188503_(4) == 0) {
                    setBlockSafe(level, new BlockPos(px, targetY + 1, pz),
                            Blocks.f_152543_.m_49966_());
                }

                // Only the inner 40% of the disk (12 blocks at radius 30) with more than two
                // blocks of sink can get this decoration, again thinned by a roll.
                if (dist < radius * 0.40 && sink > 2 && random.m_188503_(6) == 0) {
                    setBlockSafe(level, new BlockPos(px, targetY, pz).m_7494_(),
                            Blocks.f_220856_.m_49966_());
                }
            }
        }

        // The rim is shaped by ArchAnomalyUtil with 0.22 and depth / 3. That is integer division,
        // so depth 16 gives 5. The three states are its palette.
        ArchAnomalyUtil.carveOrganicFringe(level, random, center, radius, 0.22, depth / 3,
                new BlockState[]{
                        Blocks.f_50599_.m_49966_(),
                        Blocks.f_152549_.m_49966_(),
                        Blocks.f_50546_.m_49966_()
                });

        // The first root ring sits one block inside the rim; the second sits at 65% of the radius,
        // 19.5 blocks for radius 30. Both counts are a base plus a random offset.
        buildRootCascade(level, center, random, radius - 1, 22 + random.m_188503_(6));
        buildRootCascade(level, center, random, radius * 0.65, 16 + random.m_188503_(5));

        // Fungal pylons in a ring between 40% and 80% of the radius
        int pylonCount = 6 + random.m_188503_(3);
        for (int i = 0; i < pylonCount; i++) {
            // Pylons are spaced evenly by angle (60° apart when there are six), each shifted by
            // 0.3 radians times a random value.
            double angle = (2.0 * Math.PI / pylonCount) * i + random.m_188500_() * 0.3;
            double dist = radius * (0.40 + random.m_188500_() * 0.40);
            int px = center.m_123341_() + (int) Math.round(dist * Math.cos(angle));
            int pz = center.m_123343_() + (int) Math.round(dist * Math.sin(angle));
            int py = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, px, pz);

            // Each pylon starts one block below the height sampled at its own column.
            buildFungalPylon(level, px, pz, py - 1, random);
        }

        // The worldgen heightmap still gives the surface from before the carving, so minus depth
        // puts the core on the chasm floor.
        int coreY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG,
                center.m_123341_(), center.m_123343_()) - depth;
        // At dist 0 the carving loop used sink = depth, so coreY equals the floor targetY of the
        // center column.
        buildInfestationCore(level, new BlockPos(center.m_123341_(), coreY, center.m_123343_()), random);

        int area = (int)(Math.PI * radius * radius);
        // One anomaly per 85 blocks of disk area, clamped to 18..28. Radius 27 gives 2290 / 85 =
        // 26; radius 30 gives 2827 / 85 = 33, capped at 28.
        int anomalyCount = Math.max(18, Math.min(28, area / 85));
        // The lambda turns a random angle and a distance of 3 plus a random fraction of radius - 2
        // into a column around center. The spacing 4.5 and pickBioAnomaly go to the same call.
        ArchAnomalyUtil.placeSpacedAnomalies(level, random, anomalyCount, 4.5, r -> {
            double angle = r.m_188500_() * Math.PI * 2;
            double dist = 3.0 + r.m_188500_() * (radius - 2);
            int ax = center.m_123341_() + (int) Math.round(dist * Math.cos(angle));
            int az = center.m_123343_() + (int) Math.round(dist * Math.sin(angle));
            return new int[]{ax, az};
        }, this::pickBioAnomaly);

        // Written after the anomalies, two blocks below coreY.
        setBlockSafe(level, new BlockPos(center.m_123341_(), coreY - 2, center.m_123343_()),
                Blocks.f_220859_.m_49966_());

        // The center is marked only on the success path, so a placement rejected by the pre-checks
        // leaves no mark.
        ArchAnomalyUtil.markOccupied(level, center);
        return true;
    }

    /**
     * Places count points on a circle of ringRadius, spaced evenly by angle with a jitter of 0.2
     * radians times a random value. Each point gets one block at its column's surface height, a
     * downward strand below it and sometimes one block above it.
     */
    private void buildRootCascade(WorldGenLevel level, BlockPos center, RandomSource random, double ringRadius, int count) {
        for (int i = 0; i < count; i++) {
            double angle = (2.0 * Math.PI / count) * i + random.m_188500_() * 0.2;
            int rx = center.m_123341_() + (int) Math.round(ringRadius * Math.cos(angle));
            int rz = center.m_123343_() + (int) Math.round(ringRadius * Math.sin(angle));
            int ry = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, rx, rz);

            setBlockSafe(level, new BlockPos(rx, ry, rz),
                    Blocks.f_152544_.m_49966_());

            int hangLength = 2 + random.m_188503_(5);
            for (int h = 1; h <= hangLength; h++) {
                // The strand can stop at any step, so it may be shorter than hangLength, or empty
                // if the roll hits at h = 1.
                if (random.m_188503_(6) == 0) break;
                setBlockSafe(level, new BlockPos(rx, ry - h, rz),
                        Blocks.f_152548_.m_49966_());
            }

            if (random.m_188503_(4) == 0) {
                setBlockSafe(level, new BlockPos(rx, ry + 1, rz),
                        Blocks.f_152545_.m_49966_());
            }
        }
    }

    /**
     * Stacks a column of 5 plus a random extra blocks from baseY upward. It caps the column with
     * one randomly chosen state over a 3 by 3 layer at baseY + height.
     */
    private void buildFungalPylon(WorldGenLevel level, int x, int z, int baseY, RandomSource random) {
        int height = 5 + random.m_188503_(4);
        for (int y = 0; y < height; y++) {
            setBlockSafe(level, new BlockPos(x, baseY + y, z),
                    Blocks.f_50182_.m_49966_());
        }
        BlockState cap = random.m_188499_()
                ? Blocks.f_50181_.m_49966_()
                : Blocks.f_50180_.m_49966_();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                setBlockSafe(level, new BlockPos(x + dx, baseY + height, z + dz), cap);
            }
        }
    }

    /**
     * Lays a rough disk at pos's level. The 2.2 cutoff keeps 13 of the 25 columns: the center, its
     * 8 neighbours, and the four axis positions at distance 2. (2, 1) is excluded because it is
     * about 2.24 away. Each kept column has a random chance of an extra block one level up.
     */
    private void buildInfestationCore(WorldGenLevel level, BlockPos pos, RandomSource random) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > 2.2) continue;
                setBlockSafe(level, pos.m_7918_(dx, 0, dz),
                        Blocks.f_220855_.m_49966_());

                if (random.m_188503_(5) == 0) {
                    setBlockSafe(level, pos.m_7918_(dx, 1, dz),
                            Blocks.f_220856_.m_49966_());
                }
            }
        }
        setBlockSafe(level, pos.m_7494_(), Blocks.f_220857_.m_49966_());
        if (random.m_188499_()) {
            setBlockSafe(level, pos.m_7918_(1, 0, 1),
                    Blocks.f_220858_.m_49966_());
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
     * Every write in this class uses this one call with the value 3, so changing it here changes
     * all of them.
     */
    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
