/*
 * Places a single pine at the surface column of the origin, as one of three forms. A bare dead
 * trunk returns early. A full or dying cone crown is built by placeConeCrown. A snapped, lopsided
 * crown is built by placeDamagedCrown. The main method draws the trunk height and the variant,
 * lays the log column first and then hands the crown height to the crown builder. Every block goes
 * through setBlockSafe.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class RedForestPineTreeFeature extends Feature<NoneFeatureConfiguration> {

	public RedForestPineTreeFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		WorldGenLevel level = context.m_159774_();
		RandomSource random = context.m_225041_();
		BlockPos origin = context.m_159777_();

		// Logs are pinned to the vertical axis so the trunk and the dead-tree stubs share one
		// orientation.
		BlockState logState = Blocks.f_50000_.m_49966_()
				.m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
		BlockState needleState = Blocks.f_50050_.m_49966_()
				.m_61124_(LeavesBlock.f_54419_, true);

		int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
		// The base is the heightmap's surface Y, so the lowest log occupies that position and the
		// trunk grows upward from there.
		BlockPos base = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

		// The trunk height is 6 plus a roll bounded by 5. A roll of 0 against 10 marks the tree as
		// dead, before any crown roll is made.
		int trunkHeight = 6 + random.m_188503_(5);
		boolean dead = random.m_188503_(10) == 0;

		if (dead) {
			// Bare dead trunk with stubs
			for (int y = 0; y < trunkHeight; y++) {
				setBlockSafe(level, base.m_6630_(y), logState);
			}
			Direction[] horizontals = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
			// Stubs start at height 2 and stop two below the trunk top, so none sits at the foot
			// or beside the topmost log.
			for (int y = 2; y < trunkHeight - 1; y++) {
				if (random.m_188503_(3) == 0) {
					Direction dir = horizontals[random.m_188503_(4)];
					setBlockSafe(level, base.m_6630_(y).m_121945_(dir), logState);
				}
			}
			// 1 in 3 chance: scattered dying needles on the lower portion
			if (random.m_188503_(3) == 0) {
				int survivors = 1 + random.m_188503_(3);
				for (int i = 0; i < survivors; i++) {
					Direction dir = horizontals[random.m_188503_(4)];
					// The needle height starts at 1, so the needles never sit at ground level
					// beside the trunk base.
					int y = 1 + random.m_188503_(Math.max(1, trunkHeight / 3));
					BlockPos p = base.m_6630_(y).m_121945_(dir);
					if (level.m_8055_(p).m_60795_()) {
						setBlockSafe(level, p, needleState);
					}
				}
			}
			return true;
		}

		// Crown variants: 4 in 6 normal, 1 in 6 dying, 1 in 6 damaged (broken/asymmetric).
		// Dying and damaged crowns shorten the trunk so it looks snapped.
		int crownRoll = random.m_188503_(6); // 0..5; 4,5 = non-full crowns
		int crownTopY;
		if (crownRoll == 5) {
			// Snapped trunk: top well below full height so log visibly ends mid-air
			crownTopY = Math.max(3, trunkHeight - 2 - random.m_188503_(2));
		} else if (crownRoll == 4) {
			crownTopY = Math.max(2, trunkHeight - 1 - random.m_188503_(2));
		} else {
			crownTopY = trunkHeight;
		}
		// Logs fill heights 0 to crownTopY - 1. For shortened variants the log column therefore
		// ends just below the crown's top layer.
		int builtTrunkHeight = Math.min(trunkHeight, crownTopY);

		for (int y = 0; y < builtTrunkHeight; y++) {
			setBlockSafe(level, base.m_6630_(y), logState);
		}

		if (crownRoll == 5) {
			placeDamagedCrown(level, random, base, trunkHeight, crownTopY, needleState);
		} else {
			boolean dying = crownRoll == 4;
			placeConeCrown(level, random, base, trunkHeight, crownTopY, needleState, dying);
		}
		return true;
	}

	// Cone-shaped crown: radius grows from the crown top downward, capped at 3.
	// Every other layer loses one ring so the silhouette reads as a stepped
	// conifer rather than a smooth cone. Dying crowns drop some needles and the tip.
	private void placeConeCrown(WorldGenLevel level, RandomSource random, BlockPos base, int trunkHeight, int topY,
			BlockState needleState, boolean dying) {
		// The crown covers roughly the top two thirds of the tree, and never starts below height
		// 2. Example: topY 9 gives 9 - 18/3 = 3.
		int crownBaseY = Math.max(2, topY - (topY * 2 / 3));
		int layerIndex = 0;
		for (int y = crownBaseY; y <= topY; y++) {
			int distFromTop = topY - y;
			int radius;
			if (distFromTop <= 0) {
				radius = 0;
			} else {
				// Worked example for topY 9, from y 3 up: the radii are 2, 3, 2, 2, 1, 1, 0. The
				// distance from the top gives 4, 3, 3, 2, 2, 1, which are capped at 3. Even layers
				// then lose one when above 1.
				radius = 1 + distFromTop / 2;
				radius = Math.min(radius, 3);
				if (layerIndex % 2 == 0 && radius > 1) {
					radius -= 1;
				}
			}
			layerIndex++;
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// The centre column is skipped so needles never overwrite the trunk.
					if (dx == 0 && dz == 0) {
						continue;
					}
					if (radius == 0) {
						continue;
					}
					// Only the outer corners of rings wider than 1 are thinned, which rounds off
					// the square layer.
					boolean corner = Math.abs(dx) == radius && Math.abs(dz) == radius;
					if (corner && radius > 1 && random.m_188503_(3) != 0) {
						continue;
					}
					if (dying && random.m_188503_(9) < 4) {
						continue;
					}
					// The offset is relative to the base, so y here is a height above the surface,
					// not a world Y.
					BlockPos p = base.m_7918_(dx, y, dz);
					if (level.m_8055_(p).m_60795_()) {
						setBlockSafe(level, p, needleState);
					}
				}
			}
		}
		if (!dying) {
			// On a full crown the logs stop at topY - 1, so this single block caps the trunk.
			// Dying crowns leave the log top bare.
			BlockPos tip = base.m_6630_(topY);
			if (level.m_8055_(tip).m_60795_()) {
				setBlockSafe(level, tip, needleState);
			}
		}
	}

	// Offset cone crown for damaged trees: needles are heavier on one side
	// and the top of the trunk was snapped, so a single horizontal stub pokes out.
	private void placeDamagedCrown(WorldGenLevel level, RandomSource random, BlockPos base, int trunkHeight, int topY,
			BlockState needleState) {
		// The vertical extent matches placeConeCrown. There is no radius-0 layer, however: the top
		// layer is a radius-1 ring around the empty column above the snapped trunk.
		int crownBaseY = Math.max(2, topY - (topY * 2 / 3));
		// The two random signs choose one diagonal quadrant, and the crown is kept full on that
		// side.
		int biasDx = random.m_188499_() ? 1 : -1;
		int biasDz = random.m_188499_() ? 1 : -1;
		int layerIndex = 0;
		for (int y = crownBaseY; y <= topY; y++) {
			int distFromTop = topY - y;
			int radius = 1 + distFromTop / 2;
			radius = Math.min(radius, 3);
			if (layerIndex % 2 == 0 && radius > 1) {
				radius -= 1;
			}
			layerIndex++;
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					if (dx == 0 && dz == 0) {
						continue;
					}
					boolean sameSideX = dx == 0 || Integer.signum(dx) == biasDx;
					boolean sameSideZ = dz == 0 || Integer.signum(dz) == biasDz;
					// A cell is on the far side only when both offsets are nonzero and point away
					// from the bias. For example, with a bias of (+1, -1), the cell (-2, 1) is
					// thinned but (0, 1) is not.
					boolean farSide = !sameSideX && !sameSideZ;
					if (farSide && random.m_188503_(3) != 0) {
						continue;
					}
					boolean corner = Math.abs(dx) == radius && Math.abs(dz) == radius;
					if (corner && radius > 1 && random.m_188503_(3) != 0) {
						continue;
					}
					BlockPos p = base.m_7918_(dx, y, dz);
					if (level.m_8055_(p).m_60795_()) {
						setBlockSafe(level, p, needleState);
					}
				}
			}
		}
		// Visible broken stub: a log beside the snapped top
		Direction[] horizontals = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
		// The stub sits at the crown-top height, in the same layer as the top ring. It is written
		// only if the state check at that spot passes after the needles are placed. Its log uses
		// the default state, not the vertical logState.
		BlockPos stub = base.m_6630_(topY).m_121945_(horizontals[random.m_188503_(4)]);
		if (level.m_8055_(stub).m_60795_()) {
			setBlockSafe(level, stub, Blocks.f_50000_.m_49966_());
		}
	}

	/**
	 * This is the single write path for every block the tree places, always with flag value 3.
	 */
	private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
		level.m_7731_(pos, state, 3);
	}
}
