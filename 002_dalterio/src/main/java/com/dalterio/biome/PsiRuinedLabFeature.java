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
 * A ruined psi lab: a rectangular walled footprint whose above-ground part is
 * split into three halls by internal walls, with a sunken basement on the east
 * side, a broken roof, and dormant psi anomalies in the halls and the basement.
 * The site is marked occupied so nothing else stacks on it.
 */
public class PsiRuinedLabFeature extends Feature<NoneFeatureConfiguration> {
    private static final BlockState WALL = Blocks.f_50735_.m_49966_();
    private static final BlockState WALL_CRACK = Blocks.f_50736_.m_49966_();
    private static final BlockState WALL_CHISEL = Blocks.f_50737_.m_49966_();
    private static final BlockState FLOOR = Blocks.f_50734_.m_49966_();
    private static final BlockState RUBBLE_A = Blocks.f_152551_.m_49966_();
    private static final BlockState RUBBLE_B = Blocks.f_49994_.m_49966_();
    private static final BlockState BEAM = Blocks.f_50183_.m_49966_();
    private static final BlockState GLASS = Blocks.f_152498_.m_49966_();
    private static final BlockState ROOF = Blocks.f_152597_.m_49966_();
    private static final BlockState[] FILL_PALETTE = new BlockState[]{
            Blocks.f_152551_.m_49966_(), Blocks.f_152550_.m_49966_(), Blocks.f_50730_.m_49966_()};

    // Half-extents of the footprint along x and z.
    private static final int HALF_W = 20;
    private static final int HALF_L = 15;
    public PsiRuinedLabFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos samplePos = context.m_159777_();
        // Sample the ground under 5 points (center + 4 corners) rather than trusting
        // one snap point -- on uneven terrain a single read leaves part of the floor
        // hovering or buried. The median is the level everything is flattened and
        // anomalies are pinned to.
        int floorY = medianFloorY(level, samplePos, random) - 1; // top surface block, replaced by the floor
        BlockPos origin = new BlockPos(samplePos.m_123341_(), floorY, samplePos.m_123343_());

        // Skip if footprint would overlap existing structures (dedup)
        if (ArchAnomalyUtil.overlapsExisting(level, origin, Math.max(HALF_W, HALF_L) + 160)) {
            return false;
        }
        // Keep the footprint, plus a margin, inside the psi zone biome.
        if (!ArchAnomalyUtil.footprintFitsBiome(level, origin, Math.max(HALF_W, HALF_L) + 5, ModBiomes.PSI_ZONE)) {
            return false;
        }
        // Height of the roof above the floor, 7 to 9; flattening clears up to floorY + roofY + 3,
        // so the walls and roof sit in cleared space.
        int roofY = 7 + random.m_188503_(3);      // 7..9 above origin
        int basementXFrom = 6;                    // local x from which the footprint is sunk into a basement
        int basementDepth = 5 + random.m_188503_(2); // 5..6 blocks

        // === Level the whole footprint to one Y, filling from FILL_PALETTE ===
        ArchAnomalyUtil.flattenFootprint(level, random,
                origin.m_123341_() - HALF_W, origin.m_123341_() + HALF_W,
                origin.m_123343_() - HALF_L, origin.m_123343_() + HALF_L,
                floorY, floorY + roofY + 3, FILL_PALETTE);

        // === Floor: outside the basement, a solid floor at origin y with scattered rubble.
        // From basementXFrom eastwards the footprint is dug out into a pit with a floor
        // at its bottom and the occasional raised block. ===
        for (int x = -HALF_W; x <= HALF_W; x++) {
            for (int z = -HALF_L; z <= HALF_L; z++) {
                // The basement stops one short of HALF_W so the x = +HALF_W short wall keeps a
                // floor under it.
                boolean inBasement = x >= basementXFrom && x <= HALF_W - 1;
                if (inBasement) {
                    // Digs basementDepth blocks down from the floor row itself; with depth 5 the
                    // air runs from dy 0 to -4 and the pit floor lands at dy -5.
                    for (int dy = 0; dy > -basementDepth; dy--) {
                        setBlockSafe(level, origin.m_7918_(x, dy, z), Blocks.f_50016_.m_49966_()); // air pit
                    }
                    setBlockSafe(level, origin.m_7918_(x, -basementDepth, z), FLOOR);
                    // About 1 in 5 pit columns gets a block raised one above the pit floor.
                    if (random.m_188503_(5) == 0) setBlockSafe(level, origin.m_7918_(x, -basementDepth + 1, z), FLOOR);
                } else {
                    setBlockSafe(level, origin.m_7918_(x, 0, z), FLOOR);
                    if (random.m_188503_(9) == 0) {
                        setBlockSafe(level, origin.m_7918_(x, 1, z), random.m_188499_() ? RUBBLE_A : RUBBLE_B);
                    }
                }
            }
        }

        // === Perimeter shell: long walls along z = +-HALF_L, short walls along
        // x = +-HALF_W without the corners. ===
        for (int x = -HALF_W; x <= HALF_W; x++) {
            buildWallColumn(level, origin, x, -HALF_L, random);
            buildWallColumn(level, origin, x, +HALF_L, random);
        }
        // Starts and ends one in from the ends so the corner columns, already built by the long
        // walls, are not rolled again.
        for (int z = -HALF_L + 1; z <= HALF_L - 1; z++) {
            buildWallColumn(level, origin, -HALF_W, z, random);
            buildWallColumn(level, origin, +HALF_W, z, random);
        }

        // === Two internal wall runs splitting the above-ground part into three halls ===
        int usableWidth = basementXFrom - -HALF_W;
        // With width 26 the walls land at -20 + round(8.67) = -11 and -20 + round(17.33) = -3, so
        // each hall is about 8 to 9 blocks wide.
        int wall1X = -HALF_W + Math.round(usableWidth / 3f);
        int wall2X = -HALF_W + Math.round(2 * usableWidth / 3f);

        // Internal wall runs broken up with gaps so chambers connect
        for (int z = -HALF_L; z <= HALF_L; z++) {
            // Leaves a 5-wide doorway at z -2..2 in both internal walls.
            if (Math.abs(z) > 2) {
                buildWallColumn(level, origin, wall1X, z, random);
                // The second wall is skipped if rounding would push it into the basement, where it
                // would stand over the pit.
                if (wall2X < basementXFrom) buildWallColumn(level, origin, wall2X, z, random);
            }
        }

        // === Mezzanines: broken ledges along both long walls over the middle hall ===
        int midY = roofY - 3;
        for (int x = wall1X + 2; x <= wall2X - 2; x++) {
            // Roughly 3 in 10 ledge blocks are left out to look broken.
            if (random.m_188503_(10) < 3) continue;
            setBlockSafe(level, origin.m_7918_(x, midY, -HALF_L + 2), WALL);
            setBlockSafe(level, origin.m_7918_(x, midY, HALF_L - 2), WALL);
        }
        // === Roof: mostly collapsed, with occasional skylights ===
        for (int x = -HALF_W; x <= HALF_W; x++) {
            for (int z = -HALF_L; z <= HALF_L; z++) {
                // About 6 in 10 roof blocks are skipped so most of the roof looks caved in.
                if (random.m_188503_(10) < 6) continue;
                BlockState roofBlock = random.m_188503_(6) == 0 ? GLASS : ROOF;
                setBlockSafe(level, origin.m_7918_(x, roofY, z), roofBlock);
            }
        }

        // === Roof-support beams under the roof along both short walls ===
        for (int z = -HALF_L; z <= HALF_L; z += 4) {
            setBlockSafe(level, origin.m_7918_(-HALF_W, roofY - 1, z), BEAM);
            setBlockSafe(level, origin.m_7918_(+HALF_W, roofY - 1, z), BEAM);
        }

        // === Spaced dormant anomalies spread over the three above-ground halls ===
        int hallCount = 3;
        // Hall n runs from hallBoundsX[n] to hallBoundsX[n+1]; the last bound is the basement edge
        // minus one.
        int[] hallBoundsX = {-HALF_W, wall1X, wall2X, basementXFrom - 1};
        ArchAnomalyUtil.placeSpacedAnomaliesFixedFloor(level, random, 18 + random.m_188503_(5), 4.5, floorY, rng -> {
            int hall = rng.m_188503_(hallCount);
            int xFrom = hallBoundsX[hall];
            int xTo = hallBoundsX[hall + 1];
            // Keeps two blocks clear of the west bound; Math.max keeps the bound at least 1
            // because nextInt rejects a non-positive bound.
            int x = origin.m_123341_() + xFrom + 2 + rng.m_188503_(Math.max(1, xTo - xFrom - 3));
            // z falls in -13..13, two blocks inside the long walls at +-15.
            int z = origin.m_123343_() + rng.m_188503_(27) - 13;
            return new int[]{x, z};
        }, this::pickPsiAnomaly);
        // === A few more on the basement floor ===
        ArchAnomalyUtil.placeSpacedAnomaliesFixedFloor(level, random, 4 + random.m_188503_(2), 3.5,
                floorY - basementDepth + 1, rng -> {
            // x runs from basementXFrom to HALF_W - 1, matching the dug columns.
            int x = origin.m_123341_() + basementXFrom + rng.m_188503_(HALF_W - basementXFrom);
            int z = origin.m_123343_() + rng.m_188503_(27) - 13;
            return new int[]{x, z};
        }, this::pickPsiAnomaly);

        // Single block buried below the basement floor
        setBlockSafe(level, origin.m_7918_(0, -basementDepth - 3, 0), Blocks.f_152598_.m_49966_());

        // Done last, and only after a successful build, so an early false return leaves no marker.
        ArchAnomalyUtil.markOccupied(level, origin);
        return true;
    }

    /**
     * Sample the ground under 5 footprint points and return the median, so a single
     * off-snap dip or a corner can't leave the main floor floating or buried.
     */
    private int medianFloorY(WorldGenLevel level, BlockPos origin, RandomSource random) {
        int[] samples = {
                level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_()),
                level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() - HALF_W, origin.m_123343_() - HALF_L),
                level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() + HALF_W, origin.m_123343_() - HALF_L),
                level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() - HALF_W, origin.m_123343_() + HALF_L),
                level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_() + HALF_W, origin.m_123343_() + HALF_L)};
        // Sorted five values: index 2 is the median, e.g. 60, 62, 64, 70, 71 gives 64.
        Arrays.sort(samples);
        return samples[2];
    }

    private Supplier<? extends EntityType<? extends AnomalyEntity>> pickPsiAnomaly(RandomSource random) {
        int roll = random.m_188503_(10);
        if (roll < 5) return ModEntities.PSI_ANOMALY;
        if (roll < 8) return ModEntities.PSI_MOROK_ANOMALY;
        return ModEntities.PSI_LAUNCH_ANOMALY;
    }

    /** A wall column rising 1..7 blocks, with varied broken-wall texturing. */
    private void buildWallColumn(WorldGenLevel level, BlockPos origin, int x, int z, RandomSource random) {
        int roll = random.m_188503_(10);
        // 2 in 10 columns are 1 high, 3 in 10 are 2..3, the rest 5..7.
        int height = roll < 2 ? 1 : roll < 5 ? 2 + random.m_188503_(2) : 5 + random.m_188503_(3);
        for (int dy = 1; dy <= height; dy++) {
            // About 1 in 4 blocks cracked, some chiselled, the rest plain.
            BlockState state = random.m_188503_(4) == 0 ? WALL_CRACK
                    : random.m_188503_(6) == 0 ? WALL_CHISEL : WALL;
            setBlockSafe(level, origin.m_7918_(x, dy, z), state);
        }
        // Only stubs of height 1 or 2 may get rubble on top.
        if (height <= 2 && random.m_188499_()) {
            setBlockSafe(level, origin.m_7918_(x, height + 1, z), RUBBLE_A);
        }
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Flag 3 both updates neighbours and notifies clients.
        level.m_7731_(pos, state, 3);
    }
}
