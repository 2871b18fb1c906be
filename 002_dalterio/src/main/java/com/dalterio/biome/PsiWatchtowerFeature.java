package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Tall square watchtower: four legs with foundation columns, diagonal braces
 * and horizontal rings, a wide platform at the waist where the legs draw in,
 * a narrower upper section, ladders up both sections, and a walled crow's
 * nest on the top platform.
 */
public class PsiWatchtowerFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Block states are shared across every placement; each is the default state of its block, and
     * FLOOR and BRACE are the same block.
     */
    private static final BlockState LEG = Blocks.f_50734_.m_49966_();
    private static final BlockState LEG_DETAIL = Blocks.f_50737_.m_49966_();
    private static final BlockState BRACE = Blocks.f_50735_.m_49966_();
    private static final BlockState FLOOR = Blocks.f_50735_.m_49966_();
    private static final BlockState RAIL = Blocks.f_50183_.m_49966_();
    private static final BlockState SUPPORT = Blocks.f_50734_.m_49966_();
    private static final BlockState CHAIN = Blocks.f_50184_.m_49966_();

    public PsiWatchtowerFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource rng = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        // The world-gen surface heightmap gives the first free Y above the ground, so base sits on
        // the surface and y = 0 is the lowest leg block.
        int groundY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos base = new BlockPos(origin.m_123341_(), groundY, origin.m_123343_());

        // Lower section is 20 to 26 blocks tall and the upper is 18 to 24, so the top platform
        // lands 38 to 50 blocks above ground and the finial up to 56.
        int lowerHeight = 20 + rng.m_188503_(7);
        int upperHeight = 18 + rng.m_188503_(7);
        int totalHeight = lowerHeight + upperHeight;
        int baseRadius = 5;   // legs sit this far out at the bottom
        int taperRadius = 2;  // legs draw in to this above the waist

        // Corner order is fixed: 0 = (-x,-z), 1 = (+x,-z), 2 = (-x,+z), 3 = (+x,+z). Rings and
        // braces walk 0-1-3-2-0 to trace the square's edges, so reordering these arrays would draw
        // the diagonals across the square instead.
        int[] legXBase = {-baseRadius, baseRadius, -baseRadius, baseRadius};
        int[] legZBase = {-baseRadius, -baseRadius, baseRadius, baseRadius};
        int[] legXTop = {-taperRadius, taperRadius, -taperRadius, taperRadius};
        int[] legZTop = {-taperRadius, -taperRadius, taperRadius, taperRadius};

        // Foundation columns under each leg so nothing floats
        for (int i = 0; i < 4; i++) {
            // Foundations start one below base, so they fill gaps under the leg without replacing
            // the leg's bottom block.
            dropSupport(level, base.m_7918_(legXBase[i], -1, legZBase[i]));
        }

        // --- Lower half (widest) ---
        buildLegs(level, base, legXBase, legZBase, 0, lowerHeight, rng);
        // Braces rise 4 per segment, so with lowerHeight 20 the segments start at y 0, 4, 8 and
        // 12; no segment starts within 4 blocks of the top.
        buildDiagonalBraces(level, base, legXBase, legZBase, 0, lowerHeight);
        // Rings at 4, 9, 14, ... stay strictly below lowerHeight, so none collides with the waist
        // platform at y = lowerHeight.
        for (int y = 4; y < lowerHeight; y += 5) {
            buildRing(level, base, legXBase, legZBase, y);
        }

        // Ladder on the lower section
        placeLadder(level, base.m_7918_(legXBase[0], 0, legZBase[0]), 0, lowerHeight);

        // Lower observation platform at the waist (full base radius)
        int waistY = lowerHeight;
        // The waist platform sits at lowerHeight, one above the last lower-leg block, and spans
        // the full base radius so it covers the lower legs.
        buildPlatform(level, base, waistY, baseRadius, true);

        // --- Taper block (transitions to upper section) ---
        buildTaperBeams(level, base, waistY, legXBase, legZBase, legXTop, legZTop);

        // --- Upper half (narrower) ---
        buildLegs(level, base, legXTop, legZTop, waistY, waistY + upperHeight, rng);
        buildDiagonalBraces(level, base, legXTop, legZTop, waistY, waistY + upperHeight);
        for (int y = waistY + 4; y < waistY + upperHeight; y += 5) {
            buildRing(level, base, legXTop, legZTop, y);
        }

        // Ladder continues up the upper section
        placeLadder(level, base.m_7918_(legXTop[0], waistY, legZTop[0]), waistY, waistY + upperHeight);

        // Top observation platform
        int topY = waistY + upperHeight;
        buildPlatform(level, base, topY, taperRadius, true);

        // Crow's nest, topped with a chain and two more blocks
        buildCrowsNest(level, base, topY);
        // Chain and cap sit over the crow's nest roof at topY + 3.
        setBlockSafe(level, base.m_6630_(topY + 4), CHAIN);
        setBlockSafe(level, base.m_6630_(topY + 5), Blocks.f_50386_.m_49966_());
        setBlockSafe(level, base.m_6630_(topY + 6), Blocks.f_50489_.m_49966_());

        return true;
    }

    /** Lay support blocks downward through air or fluid, at most 24 blocks. */
    private void dropSupport(WorldGenLevel level, BlockPos from) {
        // The mutable copy is moved downward in place; the 24-step guard stops the column even
        // over a deep void or ocean.
        BlockPos.MutableBlockPos p = from.m_122032_();
        int guard = 0;
        // The loop continues while the block is air or holds any fluid, so a column through water
        // ends on the first solid block underneath.
        while (guard < 24 && (level.m_46859_(p) || !level.m_6425_(p).m_76178_())) {
            setBlockSafe(level, p, SUPPORT);
            p.m_122173_(net.minecraft.core.Direction.DOWN);
            guard++;
        }
    }

    /** Vertical legs, with a detail block every 6 blocks. */
    private void buildLegs(WorldGenLevel level, BlockPos base, int[] legX, int[] legZ, int yFrom, int yTo, RandomSource rng) {
        for (int i = 0; i < 4; i++) {
            for (int y = yFrom; y < yTo; y++) {
                // Detail blocks fall where y % 6 == 3 in absolute tower height, so the upper legs
                // stay in the same rhythm as the lower ones.
                BlockState state = (y % 6 == 3) ? LEG_DETAIL : LEG;
                setBlockSafe(level, base.m_7918_(legX[i], y, legZ[i]), state);
            }
        }
    }

    /** Diagonal braces between neighbouring corners, rising 4 blocks per segment. */
    private void buildDiagonalBraces(WorldGenLevel level, BlockPos base, int[] legX, int[] legZ, int yFrom, int yTo) {
        int segment = 4;
        // The bound is yTo - segment, so with a section height of 22 the last segment ends at y
        // 20; the top 1 to 4 blocks carry no brace.
        for (int y = yFrom; y < yTo - segment; y += segment) {
            // From corner 0 to corner 1 (X direction)
            connectDiagonal(level, base, legX[0], legZ[0], legX[1], legZ[1], y, y + segment);
            // From corner 1 to corner 3 (Z direction)
            connectDiagonal(level, base, legX[1], legZ[1], legX[3], legZ[3], y, y + segment);
            // From corner 3 to corner 2 (X direction back)
            connectDiagonal(level, base, legX[3], legZ[3], legX[2], legZ[2], y, y + segment);
            // From corner 2 to corner 0 (Z direction back)
            connectDiagonal(level, base, legX[2], legZ[2], legX[0], legZ[0], y, y + segment);
        }
    }

    /** Diagonal brace from (x1,z1,y1) to (x2,z2,y2) — diagonal in all three axes. */
    private void connectDiagonal(WorldGenLevel level, BlockPos base, int x1, int z1, int x2, int z2, int y1, int y2) {
        int dx = x2 - x1;
        int dz = z2 - z1;
        int dy = y2 - y1;
        // Step count is the largest axis delta so the brace has no gaps. Between base corners dx =
        // 10 and dy = 4, giving 11 blocks with Y rounded along the way.
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        steps = Math.max(steps, Math.abs(dy));
        // Identical endpoints would divide by zero below, so nothing is placed.
        if (steps == 0) return;

        for (int s = 0; s <= steps; s++) {
            float t = (float) s / steps;
            int x = Math.round(x1 + dx * t);
            int z = Math.round(z1 + dz * t);
            int y = Math.round(y1 + dy * t);
            setBlockSafe(level, base.m_7918_(x, y, z), RAIL);
        }
    }

    /** Horizontal ring of brace beams at the given height. */
    private void buildRing(WorldGenLevel level, BlockPos base, int[] legX, int[] legZ, int y) {
        line(level, base, legX[0], legZ[0], legX[1], legZ[1], y, BRACE);
        line(level, base, legX[1], legZ[1], legX[3], legZ[3], y, BRACE);
        line(level, base, legX[3], legZ[3], legX[2], legZ[2], y, BRACE);
        line(level, base, legX[2], legZ[2], legX[0], legZ[0], y, BRACE);
    }

    /** Taper beams joining the lower legs to the upper legs. */
    private void buildTaperBeams(WorldGenLevel level, BlockPos base, int y, int[] legXBase, int[] legZBase, int[] legXTop, int[] legZTop) {
        for (int i = 0; i < 4; i++) {
            // Each taper beam rises from 3 below the waist up to the waist, pulling the base leg
            // position in toward the narrower upper leg position.
            connectDiagonal(level, base, legXBase[i], legZBase[i], legXTop[i], legZTop[i], y - 3, y);
        }
    }

    /** Square platform with an optional edge rail and posts at the corners. */
    private void buildPlatform(WorldGenLevel level, BlockPos base, int y, int radius, boolean withRail) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                BlockPos place = base.m_7918_(dx, y, dz);
                setBlockSafe(level, place, FLOOR);
                // Edge railing
                boolean isEdge = dx == -radius || dx == radius || dz == -radius || dz == radius;
                // Corners get a post instead of a rail, so rail and post never land in the same
                // spot.
                boolean isCorner = (dx == -radius || dx == radius) && (dz == -radius || dz == radius);
                if (withRail && isEdge && !isCorner) {
                    setBlockSafe(level, place.m_7494_(), RAIL);
                }
            }
        }
        // Corner posts
        int[] cx = {-radius, radius, -radius, radius};
        int[] cz = {-radius, -radius, radius, radius};
        for (int i = 0; i < 4; i++) {
            // The post block is placed at every corner even when withRail is false.
            setBlockSafe(level, base.m_7918_(cx[i], y + 1, cz[i]), Blocks.f_50681_.m_49966_());
        }
    }

    /** Walled crow's nest with window openings and a roof. */
    private void buildCrowsNest(WorldGenLevel level, BlockPos base, int y) {
        int r = 1;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                boolean edge = Math.abs(dx) == r || Math.abs(dz) == r;
                if (edge) {
                    // Only the middle of each wall counts as a window; the center (0,0) is never
                    // an edge while r = 1, so that exclusion changes nothing.
                    boolean window = (dx == 0 || dz == 0) && !(dx == 0 && dz == 0);
                    for (int dy = 1; dy <= 2; dy++) {
                        // Windows are cut only in the lower of the two wall rows, leaving a lintel
                        // above each one.
                        if (window && dy == 1) {
                            continue; // leave a window opening
                        }
                        setBlockSafe(level, base.m_7918_(dx, y + dy, dz), BRACE);
                    }
                }
            }
        }
        // Roof cap
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                setBlockSafe(level, base.m_7918_(dx, y + 3, dz), LEG_DETAIL);
            }
        }
    }

    /** Ladder beside a leg, running from yFrom up to yTo. */
    private void placeLadder(WorldGenLevel level, BlockPos legBottom, int yFrom, int yTo) {
        for (int y = yFrom; y < yTo; y++) {
            // Ladders go one block south of the leg and face south, away from the leg they rest on.
            setBlockSafe(level, legBottom.m_122019_().m_6630_(y - yFrom),
                    Blocks.f_50155_.m_49966_()
                            .m_61124_(LadderBlock.f_54337_, net.minecraft.core.Direction.SOUTH));
        }
    }

    /** Straight horizontal line of blocks between two points at a fixed height. */
    private void line(WorldGenLevel level, BlockPos base, int x1, int z1, int x2, int z2, int y, BlockState state) {
        int dx = x2 - x1;
        int dz = z2 - z1;
        // Ring edges are axis-aligned, so steps equals the edge length; the 10-wide base edge
        // places 11 blocks, including both corners.
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        if (steps == 0) return;
        for (int s = 0; s <= steps; s++) {
            float t = (float) s / steps;
            int x = Math.round(x1 + dx * t);
            int z = Math.round(z1 + dz * t);
            setBlockSafe(level, base.m_7918_(x, y, z), state);
        }
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Flag 3 triggers block updates and notifies clients.
        level.m_7731_(pos, state, 3);
    }
}
