/*
 * Builds a ruined house around the surface column of the origin. Fixed steps overwrite one another
 * in order: floor and rubble, perimeter walls, a doorway, a holed roof with overhang, a chimney, a
 * fenced yard, and one buried block. The footprint comes from HALF_W and HALF_L, and YARD_PAD sets
 * the fence ring around it. Random rolls only vary the heights, materials and gaps.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

// Procedural ruined village house. Generates a walled, partially collapsed
// dwelling with a roof, a chimney stack and a broken yard fence.
public class RedForestVillageRuinFeature extends Feature<NoneFeatureConfiguration> {

	private static final BlockState WALL = Blocks.f_50079_.m_49966_();
	private static final BlockState WALL_LOG = Blocks.f_50000_.m_49966_()
			.m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
	/**
	 * PLANK and ROOF_SOLID resolve to the same block state.
	 */
	private static final BlockState PLANK = Blocks.f_50741_.m_49966_();
	private static final BlockState FLOOR = Blocks.f_50705_.m_49966_();
	private static final BlockState ROOF = Blocks.f_50033_.m_49966_();
	private static final BlockState ROOF_SOLID = Blocks.f_50741_.m_49966_();
	private static final BlockState RUBBLE = Blocks.f_50652_.m_49966_();
	private static final BlockState FENCE = Blocks.f_50132_.m_49966_();

	/**
	 * With these half-extents the floor spans dx -3..3 and dz -4..4, a 7 by 9 area.
	 */
	private static final int HALF_W = 3;
	private static final int HALF_L = 4;
	/**
	 * The fence therefore runs at dx ±6 and dz ±7, which puts it outside the roof overhang at ±4
	 * and ±5.
	 */
	private static final int YARD_PAD = 3;

	public RedForestVillageRuinFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		WorldGenLevel level = context.m_159774_();
		RandomSource random = context.m_225041_();
		BlockPos origin = context.m_159777_();

		int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
		BlockPos base = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

		// Floor + scattered rubble
		for (int dx = -HALF_W; dx <= HALF_W; dx++) {
			for (int dz = -HALF_L; dz <= HALF_L; dz++) {
				// The floor replaces the surface block under the base, because the base Y is the
				// heightmap's surface.
				setBlockSafe(level, base.m_7918_(dx, -1, dz), FLOOR);
				if (random.m_188503_(10) == 0) {
					setBlockSafe(level, base.m_7918_(dx, 0, dz), RUBBLE);
				}
			}
		}

		// 1-4 block tall walls of random height give the "caved-in" look.
		// One of the end walls gets a doorway.
		for (int dx = -HALF_W; dx <= HALF_W; dx++) {
			// The end walls run the full width, including the four corner columns.
			buildWallColumn(level, base, dx, -HALF_L, random);
			buildWallColumn(level, base, dx, HALF_L, random);
		}
		// The side walls use HALF_W, so they span dz -3..3. That leaves dz ±4 to the end walls,
		// and no column is built twice.
		for (int dz = -HALF_W; dz <= HALF_W; dz++) {
			buildWallColumn(level, base, -HALF_W, dz, random);
			buildWallColumn(level, base, HALF_W, dz, random);
		}
		// The doorway is cleared after the walls, so it overrides whatever height either centre
		// column rolled.
		int doorZ = random.m_188499_() ? -HALF_L : HALF_L;
		setBlockSafe(level, base.m_7918_(0, 0, doorZ), Blocks.f_50016_.m_49966_());
		setBlockSafe(level, base.m_7918_(0, 1, doorZ), Blocks.f_50016_.m_49966_());

		// Partial roof with random holes; some overhanging edge cells get a block hanging below
		int roofY = 4;
		// The loops reach one block past the walls on every side, giving dx -4..4 and dz -5..5.
		for (int dx = -HALF_W - 1; dx <= HALF_W + 1; dx++) {
			for (int dz = -HALF_L - 1; dz <= HALF_L + 1; dz++) {
				// A cell is left empty when the roll is below 4, which leaves the holes.
				if (random.m_188503_(10) >= 4) {
					boolean edge = Math.abs(dx) > HALF_W || Math.abs(dz) > HALF_L;
					// Both choices give the same state, so being an edge cell only matters for the
					// hanging block below.
					setBlockSafe(level, base.m_7918_(dx, roofY, dz), edge ? PLANK : ROOF_SOLID);
					if (edge && random.m_188503_(3) == 0) {
						setBlockSafe(level, base.m_7918_(dx, roofY - 1, dz), ROOF);
					}
				}
			}
		}

		// Chimney column adjacent to one wall
		int chimneyX = HALF_W - 1;
		// The chimney sits at (2, -3), just inside the corner of the north wall. It runs from
		// height 0 to 6, so it overwrites the roof cell at height 4 and rises two blocks above it.
		int chimneyZ = -HALF_L + 1;
		for (int y = 0; y <= roofY + 2; y++) {
			setBlockSafe(level, base.m_7918_(chimneyX, y, chimneyZ), Blocks.f_50652_.m_49966_());
		}

		// Yard fence, plus a block buried below the floor centre
		buildYardFence(level, base, random);
		// The floor is at -1, so this block sits two below it at the centre column.
		setBlockSafe(level, base.m_7918_(0, -3, 0), Blocks.f_50223_.m_49966_());

		return true;
	}

	/**
	 * The column height is 1 when the roll is under 3, 2 when it is under 6, and otherwise 3 plus
	 * a further roll. Each block picks its material separately.
	 */
	private void buildWallColumn(WorldGenLevel level, BlockPos base, int dx, int dz, RandomSource random) {
		int roll = random.m_188503_(10);
		int height;
		if (roll < 3) height = 1;
		else if (roll < 6) height = 2;
		else height = 3 + random.m_188503_(2);
		for (int y = 0; y < height; y++) {
			BlockState state;
			if (random.m_188503_(4) == 0) state = WALL_LOG;
			else if (random.m_188503_(3) == 0) state = PLANK;
			else state = WALL;
			setBlockSafe(level, base.m_7918_(dx, y, dz), state);
		}
		// Tall columns can lose the block at height 1, which leaves a window-like gap.
		if (height >= 3 && random.m_188503_(4) == 0) {
			setBlockSafe(level, base.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_());
		}
		// Height 1 is the only case here, so the rubble lands at height 1, on top of the single
		// wall block.
		if (height <= 1 && random.m_188499_()) {
			setBlockSafe(level, base.m_7918_(dx, height, dz), RUBBLE);
		}
	}

	private void buildYardFence(WorldGenLevel level, BlockPos base, RandomSource random) {
		int fx = HALF_W + YARD_PAD;
		int fz = HALF_L + YARD_PAD;
		for (int dx = -fx; dx <= fx; dx++) {
			placeFencePost(level, base, dx, -fz, random);
			placeFencePost(level, base, dx, fz, random);
		}
		// The side runs stop one short of ±fz because the end runs already cover the corners.
		for (int dz = -fz + 1; dz <= fz - 1; dz++) {
			placeFencePost(level, base, -fx, dz, random);
			placeFencePost(level, base, fx, dz, random);
		}
	}

	private void placeFencePost(WorldGenLevel level, BlockPos base, int dx, int dz, RandomSource random) {
		// Each post is dropped on its own roll, which makes the fence broken.
		if (random.m_188503_(4) == 0) return;
		int targetX = base.m_123341_() + dx;
		int targetZ = base.m_123343_() + dz;
		// Each post reads its own column's height, so it stands on the terrain rather than at the
		// house's base level.
		int groundY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, targetX, targetZ);
		BlockPos pos = new BlockPos(targetX, groundY, targetZ);
		setBlockSafe(level, pos, FENCE);
	}

	private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
		level.m_7731_(pos, state, 3);
	}
}
