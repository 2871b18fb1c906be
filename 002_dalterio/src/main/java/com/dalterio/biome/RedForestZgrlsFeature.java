/*
 * Builds a ruined lattice-mast antenna site on a raised metal pad: a main row of eleven masts
 * joined by spans, ladders, platforms and walkways and studded with protruding mesh elements, a
 * smaller six-mast array to the west, a bridge between the two pads, a front apron with a control
 * building, crater, checkpoint, road and props, and a perimeter fence. The feature's placement
 * method only checks the site (occupancy, biome share, terrain relief), picks a floor height,
 * marks the site occupied and hands origin and floor to ZgrlsDeferredBuilder, which later calls
 * buildStructure. The build uses one RandomSource seeded from the origin plus coordinate hashes
 * for every weathering pattern, so the same origin reproduces the same layout as long as the order
 * of random-consuming calls is kept. Two ThreadLocals carry state between helpers: the ground
 * floor height read by mastPaletteBlock, and the control building footprint handed from
 * placeControlBuilding to buildEntranceRoad.
 */
package com.dalterio.biome;

import com.dalterio.DalteRioMod;
import com.dalterio.ModBlocks;
import com.dalterio.ModEntities;
import com.dalterio.anomaly.AnomalyEntity;
import com.dalterio.anomaly.KlondikeBubbleAnomalyEntity;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

/**
 * Places a ruined radar antenna array with its footing platforms, perimeter fence and front apron
 * buildings inside the red forest. The actual building is deferred to {@link ZgrlsDeferredBuilder}.
 */
public class RedForestZgrlsFeature extends Feature<NoneFeatureConfiguration> {

  /**
   * Length of the main mast line along X; the placement method subtracts half of it (100) from the
   * origin X to get the array base, so the line is centred on the origin.
   */
  static final int LENGTH = 200;          // along the mast line
  private static final int HEIGHT = 145;
  /**
   * Sizes the per-mast lean arrays in buildStructureInner; mast X offsets are i * 200 / 10, so the
   * eleven masts stand 20 blocks apart, from 0 to 200.
   */
  private static final int N_MASTS = 11;
  private static final double TILT = 0.12;
  private static final int Z_STEP = 3;
  private static final double MAST_HALF_W = 3.2;
  private static final double BOW_DEPTH = 4.0;
  private static final double DECAY_SPAN_MISSING = 0.05;
  private static final double DECAY_RUNG_MISSING = 0.08;
  private static final double DECAY_TOP_LEAN = 0.1;
  private static final int DECAY_COLLAPSE_ZONES = 1;
  private static final int LADDER_STEP = 1;
  /**
   * Together with HEIGHT this drives the platform-level loop: levels are placed while levelIdx *
   * 20 < 145, giving decks at 20, 40, ..., 140 (seven levels), and the level at 140 counts as the
   * top because 8 * 20 >= 145.
   */
  private static final int PLATFORM_STEP = 20;
  private static final int PLATFORM_DEPTH = 5;
  private static final int FRONT_APRON_DEPTH = 65;
  private static final int REAR_APRON_DEPTH = 4;
  private static final int VIBRATOR_Z_STEP = 5;
  private static final double VIBRATOR_X_STEP = 4.0;

  /**
   * Shared palette resolved once at class initialisation; masts, fences, platforms, checkpoint and
   * road all draw from these states rather than building new ones per block.
   */
  private static final BlockState RUST_ACCENT = ModBlocks.DUGA_CORRODED_STEEL.get().m_49966_();
  private static final BlockState DEBRIS = Blocks.f_152551_.m_49966_();
  private static final BlockState SUPPORT = Blocks.f_50734_.m_49966_();
  private static final BlockState FENCE_FOOTING = Blocks.f_50334_.m_49966_();
  private static final BlockState CLEAN_METAL = ModBlocks.DUGA_WEATHERED_STEEL.get().m_49966_();
  private static final BlockState PALE_PLATE = ModBlocks.DUGA_WEATHERED_STEEL_PALE.get().m_49966_();
  private static final BlockState ANTENNA_MESH = ModBlocks.DUGA_ANTENNA_MESH.get().m_49966_();
  private static final BlockState DARK_PLATE = ModBlocks.DUGA_WEATHERED_STEEL_DARK.get().m_49966_();

  // Dark plate share of the mast palette fades out over this height above the floor.
  private static final int DARK_GRADIENT_HEIGHT = 32;
  private static final double DARK_GRADIENT_MAX_PCT = 30.0;

  // Smaller companion array next to the main one.
  private static final int SMALL_LENGTH = 90;
  private static final int SMALL_HEIGHT = 90;
  private static final int SMALL_N_MASTS = 6;
  private static final double SMALL_MAST_HALF_W = 2.4;
  private static final int SMALL_Z_STEP = 3;
  private static final int SMALL_LADDER_STEP = 1;
  private static final int SMALL_PLATFORM_STEP = 20;
  private static final int SMALL_GAP = 15;
  private static final double SMALL_VIBRATOR_X_STEP = 3.0;
  private static final int SMALL_VIBRATOR_Z_STEP = 3;

  /**
   * The feature takes no configuration; the codec is only handed to the base Feature.
   */
  public RedForestZgrlsFeature(Codec<NoneFeatureConfiguration> codec) {
    super(codec);
  }

  /**
   * Placement entry: rejects the site when another registered site lies within 245 blocks, when
   * more than 12% of sampled points fall outside the red forest biome, or when sampled terrain
   * relief exceeds 30 blocks. Only after all three checks pass does it mark the site occupied and
   * queue the build, so a rejected origin leaves no trace. It returns true without writing any
   * block itself; all block work happens later in buildStructure.
   */
  @Override
  public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
    WorldGenLevel level = context.m_159774_();
    BlockPos origin = context.m_159777_();

    // 145 + 40 = 185, so checkRadius is 245 and the biome check also uses 185 + 60 = 245;
    // requiredPurityRadius repeats the same arithmetic and must stay in step with it.
    int radius = Math.max(100, 145) + 40;
    int checkRadius = radius + 60;
    if (ArchAnomalyUtil.overlapsExisting(level, origin, checkRadius)) return false;

    if (!surroundedByBiome(level, origin, radius + 60)) return false;

    if (!isTerrainReasonablyFlat(context, origin)) {
      return false;
    }

    // The median of five generator heights, so one hill or pit among the samples cannot lift or
    // drop the whole pad.
    int floorY = medianFloorY(context, origin);

    // The occupancy mark is stored at the array base (origin shifted 100 blocks west), while the
    // build is queued with the untouched origin; buildStructureInner recomputes the same base from
    // the origin.
    BlockPos base = new BlockPos(origin.m_123341_() - LENGTH / 2, floorY, origin.m_123343_());
    ArchAnomalyUtil.markOccupied(level, base);
    // The actual build runs later on the server thread.
    ZgrlsDeferredBuilder.enqueue(level.m_6018_(), origin, floorY);
    return true;
  }

  /**
   * Holds the ground floor height only while buildStructure runs on this thread; mastPaletteBlock
   * reads it to darken low mast patches and skips the gradient entirely when it is null.
   */
  private static final ThreadLocal<Integer> CURRENT_FLOOR_Y = new ThreadLocal<>();

  private static final int PLATFORM_THICKNESS = 6;
  private static final int MAX_RELIEF_CLEARANCE_ABOVE_PLATFORM = 20;
  private static final int RELIEF_BLEND_WIDTH = 16;
  private static final int RELIEF_BLEND_STEP = 4;
  private static final int TREE_CLEAR_MARGIN = 8;
  private static final int TREE_CLEAR_HEIGHT = 14;
  private static final int TREE_CLEAR_RADIUS = 5;
  private static final int CLUTTER_APRON = 6;
  private static final int PLATFORM_TIER_RING = 2;
  private static final int PLATFORM_TIER_DROP = 2;
  private static final int FENCE_PANEL_HEIGHT = 6;
  private static final int FENCE_TOTAL_HEIGHT = 7;
  private static final int FENCE_POST_STEP = 6;
  private static final int FENCE_GATE_HALF_WIDTH = 4;
  private static final int FENCE_PATCH_CELL_SIZE = 4;
  private static final double FENCE_PATCH_CHANCE = 0.22;
  private static final double FENCE_RIB_CHANCE = 0.1;
  private static final double FENCE_COPING_GAP_CHANCE = 0.12;
  private static final double FENCE_COPING_BAR_CHANCE = 0.45;
  private static final int FENCE_POST_DARK_HEIGHT = 3;
  private static final int FENCE_COLLAPSE_CELL = 4;
  private static final double FENCE_COLLAPSE_CHANCE = 0.09;
  private static final int FENCE_COLLAPSED_HEIGHT_MIN = 1;
  private static final int FENCE_COLLAPSED_HEIGHT_MAX = 3;
  /**
   * Salt for isFenceSectionCollapsed; changing it reshuffles which fence runs collapse without
   * touching panel, rib or coping patterns, which use their own salts.
   */
  private static final long FENCE_DECAY_SALT = 914823651L;
  private static final int FENCE_LEDGE_OUT_DEPTH = 1;
  private static final int FENCE_LEDGE_POST_THICKNESS = 3;
  private static final int BRIDGE_HALF_WIDTH = 4;
  private static final int BUILDING_ROW_FRONT_OFFSET = 12;

  /**
   * Entry point for the deferred build; it publishes the ground floor height for mastPaletteBlock
   * and removes it in finally, so an exception part-way through cannot leave a stale floor for the
   * next build on the same thread. The thread-local keeps the ground height even after
   * buildStructureInner moves its local floorY up to the platform top, so the dark gradient is
   * measured from the original ground.
   */
  static void buildStructure(LevelAccessor level, BlockPos origin, int floorY) {
    CURRENT_FLOOR_Y.set(floorY);
    try {
      buildStructureInner(level, origin, floorY);
    } finally {
      CURRENT_FLOOR_Y.remove();
    }
  }

  /**
   * Order of work: clear trees, pour and weather the main pad, build the main masts, spans,
   * ladders, decks and mesh elements, the guy mast, the small array with its own pad, the bridge,
   * the front apron, the fence, and finally remove dropped items. Later steps overwrite earlier
   * ones where they overlap, which the order relies on (ladders over masts, decks leaving ladder
   * hatches open, cleanup last).
   */
  private static void buildStructureInner(LevelAccessor level, BlockPos origin, int floorY) {
    // Every later random draw in the main build comes from this one stream, including draws inside
    // growVinesOnStepWalls; adding or removing a draw anywhere before the masts shifts every mast,
    // lean and vibrator that follows.
    RandomSource random = RandomSource.m_216335_(origin.m_121878_());
    BlockPos base = new BlockPos(origin.m_123341_() - 100, floorY, origin.m_123343_());
    // Pad top is 6 blocks above the ground floor; columns at the pad's Z edges stop two blocks
    // lower as a step (see isCoreColumn).
    int platformFloorY = floorY + 6;
    // Pad footprint: X from base-10 to base+245 and Z from base-65 to base+12. For an origin at X
    // 1000, Z 0 the base is X 900, so the pad spans X 890..1145 and Z -65..12; the 65 blocks
    // toward negative Z form the front apron.
    int platformMinX = base.m_123341_() - 10;
    int platformMaxX = base.m_123341_() + 200 + 45;
    int platformMinZ = base.m_123343_() - 65;
    int platformMaxZ = base.m_123343_() + 8 + 4;
    // Trees go first so no log or leaf survives inside the pad, then the pad is poured and
    // weathered. Surface weathering must precede leaf litter, because litter only lands on air and
    // skips the damage patches that weathering carved.
    removeInterferingTrees(level, platformMinX, platformMaxX, platformMinZ, platformMaxZ, floorY);
    buildFootingPlatform(level, random, platformMinX, platformMaxX, platformMinZ, platformMaxZ, floorY,
        platformFloorY);
    weatherPlatformSides(level, platformMinX, platformMaxX, platformMinZ, platformMaxZ, floorY, platformFloorY);
    weatherPlatformSurface(level, random, platformMinX, platformMaxX, platformMinZ, platformMaxZ, floorY,
        platformFloorY);
    scatterOakLeafLitter(level, platformMinX, platformMaxX, platformMinZ, platformMaxZ, platformFloorY);
    growVinesOnStepWalls(level, random, platformMinX, platformMaxX, platformMinZ, platformMaxZ, platformFloorY);
    blendReliefEdges(level, platformMinX, platformMaxX, platformMinZ, platformMaxZ, platformFloorY);
    // The clutter ring is measured around the pad footprint at ground height, clearing loose
    // plants within 6 blocks outside it.
    clearSurfaceClutter(level, platformMinX, platformMaxX, platformMinZ, platformMaxZ, 6, floorY);
    // The small array builds its own pad from the untouched ground height, so that value is kept
    // before floorY is redefined.
    int origFloorY = floorY;
    // From here on the array stands on the platform top.
    base = new BlockPos(base.m_123341_(), platformFloorY, base.m_123343_());
    // From here on floorY is the pad top; debris, bridge, apron and fence all use this raised
    // height.
    floorY = platformFloorY;
    double[] mastXs = new double[N_MASTS];
    for (int i = 0; i < N_MASTS; i++) {
      // Mast X offsets 0, 20, 40, ..., 200 relative to the base.
      mastXs[i] = i * 200.0 / 10.0;
    }
    double[] leanStartFrac = new double[N_MASTS];
    double[] leanDx = new double[N_MASTS];
    double[] leanDz = new double[N_MASTS];
    boolean[] leaning = new boolean[N_MASTS];
    // Each mast leans with 10% chance; a leaning mast starts bending between 55% and 75% of its
    // height and drifts up to 6 blocks in X and 3 in Z at the top. A leaning mast consumes four
    // draws and a straight one only one, so lean outcomes shift all later random results.
    for (int i = 0; i < N_MASTS; i++) {
      if (random.m_188500_() < 0.1) {
        leaning[i] = true;
        leanStartFrac[i] = 0.55 + random.m_188500_() * 0.2;
        leanDx[i] = (random.m_188500_() - 0.5) * 12.0;
        leanDz[i] = (random.m_188500_() - 0.5) * 6.0;
      }
    }
    // A single collapse: the span index is 0..9 (one of the ten gaps between masts) and the height
    // is 1..3 rows of six blocks, so with height 2 the span rows at 0 and 6 become hanging stubs.
    int[] collapseMast = new int[1];
    int[] collapseHeight = new int[1];
    for (int i = 0; i < 1; i++) {
      collapseMast[i] = random.m_188503_(10);
      collapseHeight[i] = 1 + random.m_188503_(3);
    }
    // Masts first, then spans, then ladders: ladder rungs and their support blocks are written
    // after the lattice, so they replace any mast block in their path.
    for (int mi = 0; mi < N_MASTS; mi++) {
      buildMast(level, random, base, mastXs[mi], mi, leaning[mi], leanStartFrac[mi], leanDx[mi], leanDz[mi]);
    }
    for (int mi = 0; mi < 10; mi++) {
      buildSpan(level, random, base, mastXs[mi], mastXs[mi + 1], mi, collapseMast, collapseHeight);
    }
    for (int mi = 0; mi < N_MASTS; mi++) {
      buildLadder(level, base, mastXs[mi], mi, leaning[mi], leanStartFrac[mi], leanDx[mi], leanDz[mi]);
    }
    // For each deck level every mast gets a platform and every gap a walkway; only the top level
    // (140) also gets front ledges, rail spikes and the single bubble anomaly.
    for (int levelIdx = 1; levelIdx * PLATFORM_STEP < HEIGHT; levelIdx++) {
      int pz = levelIdx * PLATFORM_STEP;
      boolean isTopLevel = (levelIdx + 1) * PLATFORM_STEP >= HEIGHT;
      for (int mi = 0; mi < N_MASTS; mi++) {
        buildPlatform(level, random, base, mastXs[mi], mi, pz, leaning[mi], leanStartFrac[mi], leanDx[mi],
            leanDz[mi]);
        if (isTopLevel) {
          buildTopDeckLedge(level, random, base, mastXs[mi], mi, pz, leaning[mi], leanStartFrac[mi],
              leanDx[mi], leanDz[mi]);
        }
      }
      for (int mi = 0; mi < 10; mi++) {
        buildWalkway(level, random, base, mastXs[mi], mastXs[mi + 1], mi, pz, leaning[mi], leanStartFrac[mi],
            leanDx[mi], leanDz[mi], leaning[mi + 1], leanStartFrac[mi + 1], leanDx[mi + 1], leanDz[mi + 1]);
        if (isTopLevel) {
          buildTopDeckSpikes(level, random, base, mastXs[mi], mastXs[mi + 1], mi, pz, leaning[mi],
              leanStartFrac[mi], leanDx[mi], leanDz[mi], leaning[mi + 1], leanStartFrac[mi + 1],
              leanDx[mi + 1], leanDz[mi + 1]);
        }
      }
      if (isTopLevel) {
        spawnKlondikeBubbleAtTop(level, random, base, mastXs, leaning, leanStartFrac, leanDx, leanDz, pz);
      }
    }
    // Vibrators come in bands of rows separated by empty rows, kept clear of the platform levels.
    int BAND_ROWS = 3;
    // Rows start at height 12 and step by 5 up to 137 (26 rows). Each cycle of six rows builds
    // three and skips three, and a built row is also dropped when it lies within 4 blocks of a
    // deck level. For example, rows 12, 17 and 22 form the first band but 17 is dropped (3 from
    // 20), while 42, 47 and 52 form the next band and 42 is dropped. rowIdx counts every row,
    // including skipped ones, so the 2-block column offset alternates by row position rather than
    // by built row.
    int BAND_GAP = 3;
    int PLATFORM_CLEARANCE = 4;
    int vibratorCols = 51;
    int rowIdx = 0;
    int bandPos = 0;
    int vz = 12;
    while (vz < 141) {
      int cyclePos = bandPos % (BAND_ROWS + BAND_GAP);
      bandPos++;
      if (cyclePos < BAND_ROWS) {
        boolean nearPlatform = false;
        for (int levelIdx = 1; levelIdx * 20 < 145; levelIdx++) {
          if (Math.abs(vz - levelIdx * 20) <= PLATFORM_CLEARANCE) {
            nearPlatform = true;
            break;
          }
        }
        if (!nearPlatform) {
          double colOffset = rowIdx % 2 == 0 ? 0.0 : 2.0;
          // Columns 0..51 give X offsets 0..204 (or 2..206 on odd rows); anything past 200 is
          // dropped and 22% of the rest are skipped, before buildVibratorAt applies its own 3%
          // skip.
          for (int col = 0; col <= vibratorCols; col++) {
            double vx = col * 4.0 + colOffset;
            if (!(vx < 0.0) && !(vx > 200.0) && !(random.m_188500_() < 0.22)) {
              buildVibratorAt(level, random, base, vx, vz);
            }
          }
        }
      }
      vz += 5;
      rowIdx++;
    }
    // Twenty loose blocks on the pad top around the mast line (X base-8..base+207, Z
    // base-3..base+7), half of them stacked two high.
    for (int i = 0; i < 20; i++) {
      int bx = base.m_123341_() - 8 + random.m_188503_(216);
      int bz = base.m_123343_() - 3 + random.m_188503_(11);
      setBlockSafe(level, new BlockPos(bx, floorY, bz), DEBRIS);
      if (random.m_188499_()) {
        setBlockSafe(level, new BlockPos(bx, floorY + 1, bz), DEBRIS);
      }
    }
    // The free-standing guy mast stands 235 blocks east of the base, inside the pad, whose east
    // edge is at base+245.
    buildGuyMast(level, random, base, 235, floorY);
    buildSmallStructure(level, random, base, origFloorY, platformMinX);
    // Repeats buildSmallStructure's layout: the small base is 105 blocks west of the main pad edge
    // and its pad ends 98 blocks later, at platformMinX-7. The bridge therefore covers the eight
    // columns from platformMinX-7 to platformMinX. Changing one of these must change the other.
    int smallBaseXForBridge = platformMinX - 15 - 90;
    int smallPlatformMaxXForBridge = smallBaseXForBridge + 90 + 8;
    buildInterPlatformBridge(level, smallPlatformMaxXForBridge, platformMinX, base.m_123343_(), floorY);
    // The small pad's west edge (platformMinX-113) becomes the west end of the apron and fence, so
    // both pads sit inside one fenced area.
    int smallBaseXForBuildings = platformMinX - 15 - 90;
    int smallPlatformMinXForBuildings = smallBaseXForBuildings - 8;
    // A failure inside the apron work is logged and swallowed here so the fence and item cleanup
    // still run.
    try {
      buildFrontApronBuildings(level, smallPlatformMinXForBuildings, platformMaxX, base.m_123343_(), floorY);
    } catch (RuntimeException e) {
      DalteRioMod.LOGGER.error("\u0417\u0413\u0420\u041b\u0421: \u0441\u0431\u043e\u0439 \u043f\u0440\u0438 \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0435 \u0437\u0434\u0430\u043d\u0438\u0439/\u043a\u0440\u0430\u0442\u0435\u0440\u0430/\u041a\u041f\u041f \u043f\u0435\u0440\u0435\u0434\u043d\u0435\u0433\u043e \u0430\u043f\u0440\u043e\u043d\u0430 \u2014 \u0432\u0435\u0441\u044c \u044d\u0442\u043e\u0442 \u0431\u043b\u043e\u043a \u043f\u0440\u043e\u043f\u0443\u0449\u0435\u043d, \u043e\u0441\u0442\u0430\u043b\u044c\u043d\u0430\u044f \u043a\u043e\u043d\u0441\u0442\u0440\u0443\u043a\u0446\u0438\u044f \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0435\u0442 \u0441\u0442\u0440\u043e\u0438\u0442\u044c\u0441\u044f \u0434\u0430\u043b\u044c\u0448\u0435.",
          e);
    }
    // Same formula as apronCenterX in buildFrontApronBuildings, which places the checkpoint
    // barrier; the fence gate only lines up with the barrier while both use this midpoint.
    int entranceCenterXForFence = (smallPlatformMinXForBuildings + platformMaxX) / 2;
    buildPerimeterFence(level, smallPlatformMinXForBuildings, platformMaxX, platformMinZ, platformMaxZ, floorY,
        entranceCenterXForFence);
    // Runs last so it also catches items dropped by block replacements in the fence and apron
    // steps.
    cleanupSpilledItems(level, base, floorY);
  }

  // Removes item entities dropped while blocks were replaced around the structure.
  private static void cleanupSpilledItems(LevelAccessor level, BlockPos base, int floorY) {
    // Removes items only when the accessor is a ServerLevel; otherwise nothing happens. The box
    // spans X from base-145 to base+275, Z within 40 of the base line, and Y from 10 below to 165
    // above the floor passed in.
    if (level instanceof ServerLevel serverLevel) {
      double minX = base.m_123341_() - 15 - 90 - 40;
      double maxX = base.m_123341_() + 200 + 35 + 40;
      double minZ = base.m_123343_() - 40;
      double maxZ = base.m_123343_() + 40;
      double minY = floorY - 10;
      double maxY = floorY + 145 + 20;
      AABB area = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
      for (ItemEntity item : serverLevel.m_45976_(ItemEntity.class, area)) {
        item.m_146870_();
      }
    }
  }

  /**
   * Companion array west of the main pad: same pad, weathering and lattice scheme as the main
   * build but with six masts over 90 blocks, no lean, no bow and no collapse, and decks at 20, 40,
   * 60 and 80. It shares the main random stream, so it must stay after the main array for the main
   * layout to keep its draws.
   */
  private static void buildSmallStructure(LevelAccessor level, RandomSource random, BlockPos bigBase, int origFloorY,
      int platformMinX) {
    int smallBaseX = platformMinX - 15 - 90;
    BlockPos rawBase = new BlockPos(smallBaseX, origFloorY, bigBase.m_123343_());
    int smallPlatformMinX = rawBase.m_123341_() - 8;
    int smallPlatformMaxX = rawBase.m_123341_() + 90 + 8;
    int smallPlatformMinZ = rawBase.m_123343_() - 65;
    int smallPlatformMaxZ = rawBase.m_123343_() + 8 + 4;
    int smallPlatformFloorY = origFloorY + 6;
    removeInterferingTrees(level, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ, smallPlatformMaxZ,
        origFloorY);
    buildFootingPlatform(level, random, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ, smallPlatformMaxZ,
        origFloorY, smallPlatformFloorY);
    weatherPlatformSides(level, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ, smallPlatformMaxZ,
        origFloorY, smallPlatformFloorY);
    weatherPlatformSurface(level, random, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ,
        smallPlatformMaxZ, origFloorY, smallPlatformFloorY);
    scatterOakLeafLitter(level, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ, smallPlatformMaxZ,
        smallPlatformFloorY);
    growVinesOnStepWalls(level, random, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ, smallPlatformMaxZ,
        smallPlatformFloorY);
    blendReliefEdges(level, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ, smallPlatformMaxZ,
        smallPlatformFloorY);
    clearSurfaceClutter(level, smallPlatformMinX, smallPlatformMaxX, smallPlatformMinZ, smallPlatformMaxZ, 6,
        origFloorY);
    BlockPos base = new BlockPos(rawBase.m_123341_(), smallPlatformFloorY, rawBase.m_123343_());
    double[] mastXs = new double[SMALL_N_MASTS];
    for (int i = 0; i < SMALL_N_MASTS; i++) {
      // Mast X offsets 0, 18, 36, 54, 72, 90.
      mastXs[i] = i * 90.0 / 5.0;
    }
    for (int mi = 0; mi < SMALL_N_MASTS; mi++) {
      buildSmallMast(level, random, base, mastXs[mi]);
    }
    for (int mi = 0; mi < 5; mi++) {
      buildSmallSpan(level, random, base, mastXs[mi], mastXs[mi + 1]);
    }
    for (int mi = 0; mi < SMALL_N_MASTS; mi++) {
      buildSmallLadder(level, base, mastXs[mi]);
    }
    for (int levelIdx = 1; levelIdx * SMALL_PLATFORM_STEP < SMALL_HEIGHT; levelIdx++) {
      int pz = levelIdx * SMALL_PLATFORM_STEP;
      for (int mi = 0; mi < SMALL_N_MASTS; mi++) {
        buildSmallPlatform(level, random, base, mastXs[mi], pz);
      }
      for (int mi = 0; mi < 5; mi++) {
        buildSmallWalkway(level, random, base, mastXs[mi], mastXs[mi + 1], pz);
      }
    }
    // Rows every 3 blocks from 8 to 83, skipping rows within 3 of a deck level (for example 17..23
    // around 20). Columns 0..31 give X offsets 0..93; offsets past 90 are dropped and 8% of the
    // rest are skipped.
    int vibratorCols = 31;
    for (int vz = 8; vz < 86; vz += 3) {
      boolean nearPlatform = false;
      for (int levelIdx = 1; levelIdx * 20 < 90; levelIdx++) {
        if (Math.abs(vz - levelIdx * 20) <= 3) {
          nearPlatform = true;
          break;
        }
      }
      if (!nearPlatform) {
        for (int col = 0; col <= vibratorCols; col++) {
          double vx = col * 3.0;
          if (!(vx < 0.0) && !(vx > 90.0) && !(random.m_188500_() < 0.08)) {
            buildSmallVibratorAt(level, random, base, vx, vz);
          }
        }
      }
    }
    // Eight loose blocks on the small pad around its mast line.
    for (int i = 0; i < 8; i++) {
      int bx = base.m_123341_() - 4 + random.m_188503_(98);
      int bz = base.m_123343_() - 3 + random.m_188503_(11);
      setBlockSafe(level, new BlockPos(bx, smallPlatformFloorY, bz), DEBRIS);
    }
  }

  /**
   * Front-to-back depth of a small mast, tapering linearly from 3.5 at the base to 2.1 at height
   * 90.
   */
  private static double smallMastWidth(int z) {
    double t = z / 90.0;
    return 3.5 * (1.0 - 0.4 * t);
  }

  /**
   * Same corner order as mastCorners: front-left, front-right, back-left, back-right, with front
   * toward negative Z. At height 0 the depth 3.5 gives round(1.75) = 2, so Z runs base-2..base+2,
   * and the half width 2.4 rounds to 2, so X runs cx-2..cx+2. At 90 the depth 2.1 still rounds to
   * 1 each side, so front and back never merge.
   */
  private static BlockPos[] smallMastCorners(BlockPos base, double mx, int z) {
    double w = smallMastWidth(z);
    double hw = 2.4 * (1.0 - 0.25 * z / 90.0);
    int cx = base.m_123341_() + (int) Math.round(mx);
    int frontZ = base.m_123343_() - (int) Math.round(w / 2.0);
    int backZ = base.m_123343_() + (int) Math.round(w / 2.0);
    int hwi = Math.max(1, (int) Math.round(hw));
    int y = base.m_123342_() + z;
    return new BlockPos[]{new BlockPos(cx - hwi, y, frontZ), new BlockPos(cx + hwi, y, frontZ),
        new BlockPos(cx - hwi, y, backZ), new BlockPos(cx + hwi, y, backZ)};
  }

  /**
   * Rings every 3 blocks up to 90. Each ring's corners are joined to the previous ring's corners;
   * the ring edges appear with 92% chance; each of the four faces always gets an X brace; and each
   * of the front and back faces gets a vertical bar line between edge midpoints with 85% chance.
   * Each ring after the first always draws exactly three random values, whatever their outcomes.
   */
  private static void buildSmallMast(LevelAccessor level, RandomSource random, BlockPos base, double mx) {
    BlockPos[] prev = null;
    for (int z = 0; z <= 90; z += 3) {
      BlockPos[] c = smallMastCorners(base, mx, z);
      for (BlockPos p : c) {
        setBlockSafe(level, p, mastPaletteBlock(p));
      }
      // Only the bottom ring gets support columns dropped beneath its corners, filling air or
      // fluid down to solid ground.
      if (z == 0) {
        for (BlockPos p : c) {
          dropSupport(level, p.m_7495_());
        }
      }
      if (prev != null) {
        for (int k = 0; k < 4; k++) {
          drawLine(level, prev[k], c[k]);
        }
        if (random.m_188500_() > 0.08) {
          drawLine(level, c[0], c[1]);
          drawLine(level, c[2], c[3]);
          drawLine(level, c[0], c[2]);
          drawLine(level, c[1], c[3]);
        }
        drawLine(level, prev[0], c[1]);
        drawLine(level, prev[1], c[0]);
        drawLine(level, prev[2], c[3]);
        drawLine(level, prev[3], c[2]);
        drawLine(level, prev[0], c[2]);
        drawLine(level, prev[2], c[0]);
        drawLine(level, prev[1], c[3]);
        drawLine(level, prev[3], c[1]);
        if (random.m_188500_() > 0.15) {
          BlockPos midFrontBottom = midpoint(c[0], c[1]);
          BlockPos midFrontTop = midpoint(prev[0], prev[1]);
          fillMeshLine(level, midFrontBottom, midFrontTop);
        }
        if (random.m_188500_() > 0.15) {
          BlockPos midBackBottom = midpoint(c[2], c[3]);
          BlockPos midBackTop = midpoint(prev[2], prev[3]);
          fillMeshLine(level, midBackBottom, midBackTop);
        }
      }
      prev = c;
    }
  }

  /**
   * True within 3 blocks of any small deck level (20, 40, 60, 80); spans skip these rows so chords
   * don't cut through walkways.
   */
  private static boolean isNearSmallWalkwayLevel(int z) {
    for (int levelIdx = 1; levelIdx * 20 < 90; levelIdx++) {
      if (Math.abs(z - levelIdx * 20) <= 3) {
        return true;
      }
    }
    return false;
  }

  /**
   * Horizontal chords on the front and back faces every 6 blocks, plus one front-face diagonal
   * pair per row, each with a 5% chance to be missing. A row near a deck level gets neither chords
   * nor diagonals (height 18 is skipped, 24 is not), and the short-circuit means such rows draw no
   * random value.
   */
  private static void buildSmallSpan(LevelAccessor level, RandomSource random, BlockPos base, double x0, double x1) {
    int cx0 = base.m_123341_() + (int) Math.round(x0);
    int cx1 = base.m_123341_() + (int) Math.round(x1);
    for (int z = 0; z <= 90; z += 6) {
      double w0 = smallMastWidth(z);
      int fz0 = base.m_123343_() - (int) Math.round(w0 / 2.0);
      int bz0 = base.m_123343_() + (int) Math.round(w0 / 2.0);
      int y0 = base.m_123342_() + z;
      boolean nearWalkway = isNearSmallWalkwayLevel(z);
      if (!nearWalkway && random.m_188500_() > 0.05) {
        drawLine(level, new BlockPos(cx0, y0, fz0), new BlockPos(cx1, y0, fz0));
        drawLine(level, new BlockPos(cx0, y0, bz0), new BlockPos(cx1, y0, bz0));
      }
      // The last row at height 90 has no row above it, so it gets chords only.
      if (z + 6 <= 90) {
        double w1 = smallMastWidth(z + 6);
        int fz1 = base.m_123343_() - (int) Math.round(w1 / 2.0);
        int y1 = base.m_123342_() + z + 6;
        boolean nextNearWalkway = isNearSmallWalkwayLevel(z + 6);
        if (!nearWalkway && !nextNearWalkway && random.m_188500_() > 0.05) {
          drawLine(level, new BlockPos(cx0, y0, fz0), new BlockPos(cx1, y1, fz1));
          drawLine(level, new BlockPos(cx1, y0, fz0), new BlockPos(cx0, y1, fz1));
        }
      }
    }
  }

  /**
   * One ladder block per height from 0 to 90, at the X centre of the front face and the Z midpoint
   * of the mast depth, with a mast-palette block one step toward positive Z as its support. The
   * ladder faces north, away from that support, and every fifth block uses the caged ladder
   * variant.
   */
  private static void buildSmallLadder(LevelAccessor level, BlockPos base, double mx) {
    for (int z = 0; z <= 90; z++) {
      BlockPos[] c = smallMastCorners(base, mx, z);
      int rungX = (c[0].m_123341_() + c[1].m_123341_()) / 2;
      int innerZ = (c[0].m_123343_() + c[2].m_123343_()) / 2;
      BlockPos rung = new BlockPos(rungX, c[0].m_123342_(), innerZ);
      BlockPos support = rung.m_121945_(Direction.SOUTH);
      setBlockSafe(level, support, mastPaletteBlock(support));
      boolean caged = z % 5 == 0;
      BlockState ladderState = (caged ? ModBlocks.DUGA_METAL_LADDER_CAGED.get()
          : ModBlocks.DUGA_METAL_LADDER.get()).m_49966_()
          .m_61124_(LadderBlock.f_54337_, Direction.NORTH);
      setBlockSafe(level, rung, ladderState);
    }
  }

  /**
   * A 3-wide strip from the front face to the back face at deck height, leaving out the rung cell
   * and the support cell so the ladder passes through; 6% of the deck cells are set to air as
   * holes. Back is always at least two blocks beyond front here (round(w/2) is at least 1 for
   * every w down to 2.1), so the step is +1 and the loop ends.
   */
  private static void buildSmallPlatform(LevelAccessor level, RandomSource random, BlockPos base, double mx, int pz) {
    BlockPos[] c = smallMastCorners(base, mx, pz);
    int cx = (c[2].m_123341_() + c[3].m_123341_()) / 2;
    int frontZ = c[0].m_123343_();
    int backZ = c[2].m_123343_();
    int y = c[2].m_123342_();
    int innerZ = (frontZ + backZ) / 2;
    int supportZ = innerZ + Integer.signum(backZ - frontZ);
    for (int dx = -1; dx <= 1; dx++) {
      for (int z = frontZ; z != backZ + Integer.signum(backZ - frontZ); z += Integer.signum(backZ - frontZ)) {
        boolean isHatch = dx == 0 && z == innerZ;
        boolean isLadderSupport = dx == 0 && z == supportZ;
        if (!isHatch && !isLadderSupport) {
          BlockState floorState = random.m_188500_() < 0.06 ? Blocks.f_50016_.m_49966_() : CLEAN_METAL;
          setBlockSafe(level, new BlockPos(cx + dx, y, z), floorState);
        }
      }
    }
  }

  /**
   * Deck between two neighbouring small masts, from one block past mast A's centre to one block
   * before mast B's. It is three blocks deep around the mast midline, with two blocks of air
   * cleared above a five-deep band so bracing does not block the path, and bars on the two outer
   * deck rows as a rail. Masts 18 apart always leave xEnd past xStart; the early return only
   * covers closer masts.
   */
  private static void buildSmallWalkway(LevelAccessor level, RandomSource random, BlockPos base, double mxA,
      double mxB, int pz) {
    BlockPos[] cA = smallMastCorners(base, mxA, pz);
    BlockPos[] cB = smallMastCorners(base, mxB, pz);
    int cxA = (cA[2].m_123341_() + cA[3].m_123341_()) / 2;
    int cxB = (cB[2].m_123341_() + cB[3].m_123341_()) / 2;
    int xStart = cxA + 1;
    int xEnd = cxB - 1;
    if (xEnd <= xStart) {
      return;
    }
    int y = cA[2].m_123342_();
    int frontZ = cA[0].m_123343_();
    int backZ = cA[2].m_123343_();
    int mid = (frontZ + backZ) / 2;
    int nStep = Integer.signum(backZ - frontZ);
    if (nStep == 0) {
      nStep = 1;
    }
    int walkFront = mid - nStep;
    int walkBack = mid + nStep;
    for (int x = xStart; x <= xEnd; x++) {
      for (int z = walkFront; z != walkBack + nStep; z += nStep) {
        setBlockSafe(level, new BlockPos(x, y, z), CLEAN_METAL);
      }
      for (int z = walkFront - nStep; z != walkBack + 2 * nStep; z += nStep) {
        setBlockSafe(level, new BlockPos(x, y + 1, z), Blocks.f_50016_.m_49966_());
        setBlockSafe(level, new BlockPos(x, y + 2, z), Blocks.f_50016_.m_49966_());
      }
      setBlockSafe(level, new BlockPos(x, y + 1, walkFront), Blocks.f_50183_.m_49966_());
      setBlockSafe(level, new BlockPos(x, y + 1, walkBack), Blocks.f_50183_.m_49966_());
    }
  }

  /**
   * Places one mesh element 3 blocks in front of (toward negative Z from) the mast front face at
   * height vz, then joins it back to the face with a mesh line.
   */
  private static void buildSmallVibratorAt(LevelAccessor level, RandomSource random, BlockPos base, double xFrac,
      int vz) {
    double w = smallMastWidth(vz);
    int meshZ = base.m_123343_() - (int) Math.round(w / 2.0);
    int fz = meshZ - 3;
    int y = base.m_123342_() + vz;
    int vx = base.m_123341_() + (int) Math.round(xFrac);
    BlockPos anchor = new BlockPos(vx, y, fz);
    buildVibrator(level, anchor);
    buildVibratorMount(level, anchor, meshZ);
  }

  // Solid pad from the terrain up to the platform top, with a two-block lower step along the Z edges.
  private static void buildFootingPlatform(LevelAccessor level, RandomSource random, int minX, int maxX, int minZ,
      int maxZ, int groundFloorY, int platformTopY) {
    // Terrain above a column is cleared up to 20 blocks over the pad top at most; blendReliefEdges
    // handles the ground beside the pad.
    int clearanceCeiling = platformTopY + 20;
    for (int x = minX; x <= maxX; x++) {
      for (int z = minZ; z <= maxZ; z++) {
        try {
          // Per column: step columns (within two blocks of a Z edge) top out at padTop-3, core
          // columns at padTop-1, and the top is never below ground. Hollows below ground are
          // filled first, then metal up to the top, a weathered top block, and air above. For
          // ground 64 and pad top 70: a core column gets metal at 64..68, the top block at 69 and
          // air at 70..73; a step column gets metal at 64..66, the top at 67 and air at 68..73.
          int edgeDistZ = Math.min(z - minZ, maxZ - z);
          boolean outerStep = edgeDistZ < 2;
          int stepsBelowTop = outerStep ? 2 : 0;
          int columnTopY = Math.max(groundFloorY, platformTopY - 1 - stepsBelowTop);
          // The ocean-floor heightmap ignores water, so submerged hollows below the pad are filled
          // with metal too.
          int columnSurfaceY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
          if (columnSurfaceY < groundFloorY) {
            for (int y = columnSurfaceY; y < groundFloorY; y++) {
              level.m_7731_(new BlockPos(x, y, z), CLEAN_METAL, 3);
            }
          }
          for (int y = groundFloorY; y < columnTopY; y++) {
            level.m_7731_(new BlockPos(x, y, z), CLEAN_METAL, 3);
          }
          level.m_7731_(new BlockPos(x, columnTopY, z), weatheredTopBlock(x, z), 3);
          int airTo = Math.max(platformTopY + 3, columnTopY + 1);
          for (int y = columnTopY + 1; y <= airTo; y++) {
            level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
          }
          // Terrain rising above the air band is cut down to the clearance ceiling, so a tall bank
          // inside the footprint leaves no wall standing on the pad.
          if (columnSurfaceY > airTo) {
            int clearTo = Math.min(columnSurfaceY, clearanceCeiling);
            for (int y = airTo + 1; y <= clearTo; y++) {
              level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
            }
          }
        } catch (RuntimeException e) {
        }
      }
    }
  }

  /**
   * Panels run along the front (min Z) and back (max Z) edges with their inner side pointing into
   * the site, skipping the gate on the front; the X edges get panels for every Z. Posts follow
   * every 6 blocks on all four sides, again skipping the gate. The gate is 9 columns wide: a
   * centre of 500 opens X 496..504.
   */
  private static void buildPerimeterFence(LevelAccessor level, int minX, int maxX, int minZ, int maxZ,
      int platformFloorY, int entranceCenterX) {
    int gateMinX = entranceCenterX - 4;
    int gateMaxX = entranceCenterX + 4;
    for (int x = minX; x <= maxX; x++) {
      boolean inGate = x >= gateMinX && x <= gateMaxX;
      buildFenceColumn(level, x, minZ, 0, 1, fenceBaseY(platformFloorY, minZ, minZ, maxZ), inGate);
      buildFenceColumn(level, x, maxZ, 0, -1, fenceBaseY(platformFloorY, maxZ, minZ, maxZ), false);
    }
    for (int z = minZ; z <= maxZ; z++) {
      int y = fenceBaseY(platformFloorY, z, minZ, maxZ);
      buildFenceColumn(level, minX, z, 1, 0, y, false);
      buildFenceColumn(level, maxX, z, -1, 0, y, false);
    }
    for (int x = minX; x <= maxX; x += 6) {
      boolean inGate = x >= gateMinX && x <= gateMaxX;
      if (!inGate) {
        buildFencePost(level, x, minZ, 0, 1, fenceBaseY(platformFloorY, minZ, minZ, maxZ));
      }
      buildFencePost(level, x, maxZ, 0, -1, fenceBaseY(platformFloorY, maxZ, minZ, maxZ));
    }
    for (int z = minZ; z <= maxZ; z += 6) {
      int y = fenceBaseY(platformFloorY, z, minZ, maxZ);
      buildFencePost(level, minX, z, 1, 0, y);
      buildFencePost(level, maxX, z, -1, 0, y);
    }
  }

  /**
   * Returns the column's top surface height, using the same core-or-step rule as the pad: core
   * columns sit at platformFloorY-1 and step columns two lower.
   */
  private static int fenceBaseY(int platformFloorY, int z, int minZ, int maxZ) {
    int surfaceY = platformFloorY - 1;
    return isCoreColumn(z, minZ, maxZ) ? surfaceY : surfaceY - 2;
  }

  /**
   * A collapsed section gets a stub of 1 to 3 panel blocks (4 only when hashUnit returns exactly
   * 1.0) and up to three debris blocks thrown 1 or 2 blocks outward, opposite to the inward (dx,
   * dz). An intact section gets a 6-high panel, bar legs on both faces and a coping row at height
   * 7. All choices come from coordinate hashes, so rebuilding gives the same fence.
   */
  private static void buildFenceColumn(LevelAccessor level, int x, int z, int dx, int dz, int baseY, boolean skip) {
    if (skip) {
      return;
    }
    boolean collapsed = isFenceSectionCollapsed(x, z);
    if (collapsed) {
      int height = 1 + (int) (hashUnit(x, z, 2830131290L) * 3.0);
      for (int dy = 1; dy <= height; dy++) {
        setBlockSafe(level, new BlockPos(x, baseY + dy, z), fencePanelBlock(x, z, dy));
      }
      for (int i = 0; i < 3; i++) {
        // Addition binds tighter than XOR, so the salt is 0x368719e3 XOR (461845907 + i), a
        // different salt for each of the three debris tries.
        if (hashUnit(x + i * 13, z - i * 7, 0x368719e3L ^ 461845907L + i) < 0.45) {
          int spread = 1 + i % 2;
          setBlockSafe(level, new BlockPos(x - dx * spread, baseY + 1, z - dz * spread), DEBRIS);
        }
      }
      return;
    }
    for (int dy = 1; dy <= 6; dy++) {
      int y = baseY + dy;
      // With 10% chance per block a tall wall piece replaces the panel block at that height,
      // producing vertical ribs.
      if (!tryFenceRib(level, x, z, dx, dz, y)) {
        setBlockSafe(level, new BlockPos(x, y, z), fencePanelBlock(x, z, dy));
      }
    }
    buildFenceRailLegs(level, x, z, dx, dz, baseY);
    buildFenceCoping(level, x, z, dx, dz, baseY + 6 + 1);
  }

  /**
   * Bars on both sides of the panel, one block inward and one outward, for the full 6-block
   * height. For a front or back panel (dz not 0) they connect east and west, along the fence line;
   * for a side panel they connect north and south.
   */
  private static void buildFenceRailLegs(LevelAccessor level, int x, int z, int dx, int dz, int baseY) {
    BlockState bars = Blocks.f_50183_.m_49966_();
    BlockState barsAlong = dz != 0
        ? bars.m_61124_(CrossCollisionBlock.f_52310_, true).m_61124_(CrossCollisionBlock.f_52312_, true)
        : bars.m_61124_(CrossCollisionBlock.f_52309_, true).m_61124_(CrossCollisionBlock.f_52311_, true);
    for (int dy = 1; dy <= 6; dy++) {
      int y = baseY + dy;
      setBlockSafe(level, new BlockPos(x - dx, y, z - dz), barsAlong);
      setBlockSafe(level, new BlockPos(x + dx, y, z + dz), barsAlong);
    }
  }

  /**
   * Panel material comes in patches: the jittered-cell lookup runs over (x + z, height) with
   * 4-block cells, and 22% of patches use the alternate block instead of the weathered steel.
   * Using x + z as the along coordinate lets front and side runs share one pattern scheme.
   */
  private static BlockState fencePanelBlock(int x, int z, int dy) {
    long patch = nearestPatchCell(x + z, dy, 4, 4065L);
    int cellA = (int) (patch >> 32);
    int cellB = (int) patch;
    double roll = hashUnit(cellA, cellB, 4066L);
    return roll < 0.22 ? Blocks.f_50334_.m_49966_() : CLEAN_METAL;
  }

  /**
   * Rolls per block with its own salt; below 0.1 it writes a wall piece with two opposite sides
   * raised tall, chosen by which axis the fence runs, and tells the caller to skip the panel
   * block.
   */
  private static boolean tryFenceRib(LevelAccessor level, int x, int z, int dx, int dz, int y) {
    double roll = hashUnit(x * 7 + z * 3, y, 4067L);
    if (roll >= 0.1) {
      return false;
    }
    BlockState wall = Blocks.f_50611_.m_49966_();
    wall = dz != 0
        ? wall.m_61124_(WallBlock.f_57950_, WallSide.TALL).m_61124_(WallBlock.f_57953_, WallSide.TALL)
        : wall.m_61124_(WallBlock.f_57951_, WallSide.TALL).m_61124_(WallBlock.f_57952_, WallSide.TALL);
    setBlockSafe(level, new BlockPos(x, y, z), wall);
    return true;
  }

  /**
   * Coping sits on the two leg positions at the given height, not above the panel itself. 12% of
   * spots are left open; the rest get bars (45%) or low-sided wall pieces, aligned with the fence
   * line like the legs.
   */
  private static void buildFenceCoping(LevelAccessor level, int x, int z, int dx, int dz, int y) {
    double gapRoll = hashUnit(x * 5 - z * 11, y, 4068L);
    if (gapRoll < 0.12) {
      return;
    }
    double matRoll = hashUnit(x * 11 + z * 5, y, 4069L);
    BlockState copingState;
    if (matRoll < 0.45) {
      BlockState bars = Blocks.f_50183_.m_49966_();
      copingState = dz != 0
          ? bars.m_61124_(CrossCollisionBlock.f_52310_, true).m_61124_(CrossCollisionBlock.f_52312_, true)
          : bars.m_61124_(CrossCollisionBlock.f_52309_, true).m_61124_(CrossCollisionBlock.f_52311_, true);
    } else {
      BlockState wall = Blocks.f_50611_.m_49966_();
      copingState = dz != 0
          ? wall.m_61124_(WallBlock.f_57950_, WallSide.LOW).m_61124_(WallBlock.f_57953_, WallSide.LOW)
          : wall.m_61124_(WallBlock.f_57951_, WallSide.LOW).m_61124_(WallBlock.f_57952_, WallSide.LOW);
    }
    setBlockSafe(level, new BlockPos(x - dx, y, z - dz), copingState);
    setBlockSafe(level, new BlockPos(x + dx, y, z + dz), copingState);
  }

  /**
   * Collapse is decided per run of 4 columns along the diagonal sum x + z, with 9% chance per run;
   * floorDiv keeps negative sums in the correct cell (x + z = -1 falls in cell -1, not 0).
   */
  private static boolean isFenceSectionCollapsed(int x, int z) {
    long cell = Math.floorDiv(x + z, FENCE_COLLAPSE_CELL);
    return hashUnit((int) cell, 0, FENCE_DECAY_SALT) < FENCE_COLLAPSE_CHANCE;
  }

  /**
   * Places a post on each side of the fence line, each with a footing block at the surface and a
   * 7-high column above it. Only the outer post (side -1, opposite the inward direction) gets a
   * ledge.
   */
  private static void buildFencePost(LevelAccessor level, int x, int z, int dx, int dz, int baseY) {
    int alongX = dz != 0 ? 1 : 0;
    int alongZ = dx != 0 ? 1 : 0;
    for (int side = -1; side <= 1; side += 2) {
      int px = x + dx * side;
      int pz = z + dz * side;
      setBlockSafe(level, new BlockPos(px, baseY, pz), FENCE_FOOTING);
      for (int dy = 1; dy <= 7; dy++) {
        setBlockSafe(level, new BlockPos(px, baseY + dy, pz), fencePostBlock(dy));
      }
      if (side == -1) {
        buildFenceLedge(level, px, pz, -dx, -dz, alongX, alongZ, baseY);
      }
    }
  }

  /**
   * Builds a 3-by-2 pad around the outer post, excluding the post cell itself: cells beside the
   * post (out = 0) are three blocks deep and the outer row one deep. Each is topped with a
   * weathered top block, and a support column is dropped below it to reach solid ground.
   */
  private static void buildFenceLedge(LevelAccessor level, int px, int pz, int outX, int outZ, int alongX, int alongZ,
      int baseY) {
    for (int line = -1; line <= 1; line++) {
      for (int out = 0; out <= 1; out++) {
        if (line != 0 || out != 0) {
          int bx = px + alongX * line + outX * out;
          int bz = pz + alongZ * line + outZ * out;
          int depth = out == 0 ? 3 : 1;
          for (int dy = 0; dy < depth; dy++) {
            BlockPos p = new BlockPos(bx, baseY - dy, bz);
            setBlockSafe(level, p, dy == 0 ? weatheredTopBlock(bx, bz) : CLEAN_METAL);
          }
          dropSupport(level, new BlockPos(bx, baseY - depth, bz));
        }
      }
    }
  }

  /**
   * Heights 1-3 use dark plate, the cap at height 7 uses pale plate, and 4-6 use plain weathered
   * steel.
   */
  private static BlockState fencePostBlock(int dy) {
    if (dy <= 3) {
      return DARK_PLATE;
    }
    if (dy == 7) {
      return PALE_PLATE;
    }
    return CLEAN_METAL;
  }

  /**
   * Fills the gap between the two pads with a 9-wide deck (4 each side of the mast line): metal at
   * platformFloorY-1 with a weathered block at platformFloorY on top.
   */
  private static void buildInterPlatformBridge(LevelAccessor level, int smallPlatformMaxX, int bigPlatformMinX,
      int archBaseZ, int platformFloorY) {
    int minZ = archBaseZ - 4;
    int maxZ = archBaseZ + 4;
    for (int x = smallPlatformMaxX; x <= bigPlatformMinX; x++) {
      for (int z = minZ; z <= maxZ; z++) {
        setBlockSafe(level, new BlockPos(x, platformFloorY - 1, z), CLEAN_METAL);
        setBlockSafe(level, new BlockPos(x, platformFloorY, z), weatheredTopBlock(x, z));
      }
    }
  }

  /**
   * Lays out the apron in front of the mast line: rowBackZ is 12 blocks in front of it. The main
   * and secondary rectangles only reserve prop-free zones and anchor crate rows and cobwebs; the
   * control building goes into the zone east of the secondary rectangle, ending 8 blocks before
   * the apron's east edge. With the base at Z 0 the control zone runs Z -46..-13, and it starts 64
   * blocks east of the apron's west edge. The crater fills the 6-block gap between the secondary
   * zone and the control zone, and the checkpoint sits on the front fence line.
   */
  private static void buildFrontApronBuildings(LevelAccessor level, int apronMinX, int apronMaxX, int archBaseZ,
      int platformFloorY) {
    int rowBackZ = archBaseZ - 12;
    int mainW = 24;
    int mainD = 16;
    int mainX = apronMinX + 8;
    int mainZ = rowBackZ - mainD;
    int secW = 16;
    int secD = 12;
    int secX = mainX + mainW + 10;
    int secZ = rowBackZ - secD;
    int rightD = 12;
    int right2D = 12;
    int rightZ1 = rowBackZ - rightD;
    int right2Z = rightZ1 - 10 - right2D;
    int oldZoneMaxX = apronMaxX - 8;
    int oldZoneMinX = secX + secW + 6;
    int oldZoneMinZ = right2Z;
    int oldZoneMaxZ = rightZ1 + rightD - 1;
    // A failed template placement is logged and skipped, leaving the footprint unset, which in
    // turn skips the road below.
    try {
      placeControlBuilding(level, oldZoneMinX, oldZoneMaxX, oldZoneMinZ, oldZoneMaxZ, platformFloorY);
    } catch (RuntimeException e) {
      DalteRioMod.LOGGER.error("\u0417\u0413\u0420\u041b\u0421: \u0441\u0431\u043e\u0439 \u043f\u0440\u0438 \u043f\u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0435 \u0437\u0434\u0430\u043d\u0438\u044f '{}'",
          CONTROL_BUILDING_ID, e);
    }
    int craterGapMinX = secX + secW;
    int craterGapMaxX = oldZoneMinX;
    int craterCenterX = (craterGapMinX + craterGapMaxX) / 2;
    int craterZ = rowBackZ - secD / 2;
    buildBombCrater(level, craterCenterX, craterZ, platformFloorY);
    int apronCenterX = (apronMinX + apronMaxX) / 2;
    int gateLineZ = archBaseZ - 65;
    buildCheckpoint(level, apronCenterX, gateLineZ, platformFloorY);
    // The road is built only when placeControlBuilding recorded a footprint. finally removes it so
    // a footprint from this site can never feed the next build on the thread.
    try {
      int[] buildingFootprint = LAST_CONTROL_BUILDING_FOOTPRINT.get();
      if (buildingFootprint != null) {
        buildEntranceRoad(level, apronCenterX, gateLineZ, buildingFootprint, platformFloorY);
      }
    } catch (RuntimeException e) {
      DalteRioMod.LOGGER.error("\u0417\u0413\u0420\u041b\u0421: \u0441\u0431\u043e\u0439 \u043f\u0440\u0438 \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0435 \u0434\u043e\u0440\u043e\u0433\u0438 \u043e\u0442 \u041a\u041f\u041f \u043a \u0433\u043b\u0430\u0432\u043d\u043e\u043c\u0443 \u0437\u0434\u0430\u043d\u0438\u044e \u2014 \u043f\u0440\u043e\u043f\u0443\u0449\u0435\u043d\u043e.",
          e);
    } finally {
      LAST_CONTROL_BUILDING_FOOTPRINT.remove();
    }
    // Props run last among apron features and use the same zones the building, crater and road
    // occupy, so they avoid them.
    try {
      scatterApronProps(level, apronMinX, apronMaxX, rowBackZ, mainX, mainZ, mainW, mainD, secX, secZ, secW, secD,
          oldZoneMinX, oldZoneMinZ, oldZoneMaxX, oldZoneMaxZ, craterCenterX, craterZ, apronCenterX, gateLineZ,
          platformFloorY);
    } catch (RuntimeException e) {
      DalteRioMod.LOGGER.error("\u0417\u0413\u0420\u041b\u0421: \u0441\u0431\u043e\u0439 \u043f\u0440\u0438 \u0440\u0430\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0435 \u0430\u043d\u0442\u0443\u0440\u0430\u0436\u0430 \u0430\u043f\u0440\u043e\u043d\u0430 \u2014 \u043f\u0440\u043e\u043f\u0443\u0449\u0435\u043d\u043e.",
          e);
    }
  }

  /**
   * Template looked up through the server's structure template manager; if it is missing,
   * placeControlBuilding falls back to a plain box.
   */
  private static final ResourceLocation CONTROL_BUILDING_ID = new ResourceLocation("dalterio",
      "zgrls/control_building");
  private static final int CONTROL_BUILDING_GROUND_LAYERS = 3;
  private static final int CONTROL_BUILDING_SINK = 1;
  private static final int CONTROL_BUILDING_EDGE_MARGIN = 4;
  // Footprint {minX, maxX, minZ, maxZ} of the last placed control building, read by the entrance road.
  private static final ThreadLocal<int[]> LAST_CONTROL_BUILDING_FOOTPRINT = new ThreadLocal<>();
  private static final int CHECKPOINT_BOOTH_W = 5;
  private static final int CHECKPOINT_BOOTH_D = 5;
  private static final int CHECKPOINT_BOOTH_H = 4;
  private static final int CHECKPOINT_ROOF_RISE = 3;
  private static final int CHECKPOINT_BARRIER_Y = 2;
  private static final int CRATER_RADIUS = 11;
  private static final int CRATER_MAX_DEPTH = 11;
  private static final int CRATER_SCORCH_RING = 3;
  private static final int ELECTRO_ANOMALY_COUNT = 35;
  private static final double ELECTRO_MIN_SPACING = 6.0;
  private static final int ROAD_WIDTH = 5;
  private static final int ROAD_TREE_STEP = 8;
  private static final int ROAD_TREE_OFFSET = 3;
  private static final double ROAD_TREE_SKIP_CHANCE = 0.15;
  private static final int ROAD_OAK_TRUNK_MIN = 5;
  private static final int ROAD_OAK_TRUNK_MAX = 7;
  private static final int ROAD_OAK_CROWN_RADIUS = 2;
  private static final int SIDE_PATCH_CELL_SIZE = 4;
  private static final int PATCH_CELL_SIZE = 6;
  private static final int DAMAGE_PATCH_CELL_SIZE = 5;
  private static final int VEGETATION_PATCH_CELL_SIZE = 4;
  private static final int LEAF_DRIFT_CELL_SIZE_X = 9;
  private static final int LEAF_DRIFT_CELL_SIZE_Z = 4;
  private static final double MAX_MISMATCH_FRACTION = 0.12;
  private static final int MAX_TERRAIN_RELIEF = 30;
  private static final int SPAN_WALKWAY_CLEARANCE = 3;
  private static final int TOP_SPIKE_STEP = 2;
  private static final int TOP_SPIKE_MIN_H = 2;
  private static final int TOP_SPIKE_MAX_H = 3;
  private static final double TOP_SPIKE_SKIP_CHANCE = 0.2;
  private static final int LEDGE_DEPTH = 2;
  private static final int LEDGE_HALF_WIDTH = 1;
  private static final double LEDGE_CHANCE = 0.5;
  private static final int VIBRATOR_FORWARD_OFFSET = 3;

  /**
   * Works only when the accessor is a WorldGenLevel, so it can reach the server level and its
   * templates. The building is right-aligned 4 blocks inside the zone's east edge and centred in
   * Z. For a 20 x 12 x 18 template in zone X 200..260, Z -46..-13: placeX = max(200, 260 - 4 - 20
   * + 1) = 237, placeZ = -46 + (34 - 18) / 2 = -38, and the footprint is X 237..256, Z -38..-21.
   */
  private static void placeControlBuilding(LevelAccessor level, int zoneMinX, int zoneMaxX, int zoneMinZ,
      int zoneMaxZ, int floorY) {
    if (level instanceof WorldGenLevel worldGenLevel) {
      ServerLevel serverLevel = worldGenLevel.m_6018_();
      StructureTemplateManager templateManager = serverLevel.m_215082_();
      Optional<StructureTemplate> templateOpt = templateManager.m_230407_(CONTROL_BUILDING_ID);
      if (templateOpt.isEmpty()) {
        DalteRioMod.LOGGER.warn("\u0417\u0413\u0420\u041b\u0421: NBT-\u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u0430 '{}' \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u0430 (StructureTemplateManager.get() \u0432\u0435\u0440\u043d\u0443\u043b \u043f\u0443\u0441\u0442\u043e). \u041f\u0440\u043e\u0432\u0435\u0440\u044c, \u0447\u0442\u043e \u0444\u0430\u0439\u043b data/{}/structures/{}.nbt \u0440\u0435\u0430\u043b\u044c\u043d\u043e \u043f\u0440\u0438\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u0432 \u0440\u0435\u0441\u0443\u0440\u0441\u0430\u0445/\u0441\u043e\u0431\u0440\u0430\u043d\u043d\u043e\u043c \u0434\u0436\u0430\u0440\u0435 \u043c\u043e\u0434\u0430. \u0412\u043c\u0435\u0441\u0442\u043e \u0437\u0434\u0430\u043d\u0438\u044f \u0441\u0442\u0430\u0432\u043b\u044e \u043a\u043e\u0440\u043e\u0431\u043a\u0443-\u0437\u0430\u0433\u043b\u0443\u0448\u043a\u0443.",
            CONTROL_BUILDING_ID, CONTROL_BUILDING_ID.m_135827_(), CONTROL_BUILDING_ID.m_135815_());
        // Fallback: a plain box where the building would stand.
        int fallbackW = Math.min(zoneMaxX - zoneMinX + 1, 24);
        int fallbackD = Math.min(zoneMaxZ - zoneMinZ + 1, 16);
        int fallbackX = Math.max(zoneMinX, zoneMaxX - 4 - fallbackW + 1);
        int fallbackZ = zoneMinZ + Math.max(0, (zoneMaxZ - zoneMinZ + 1 - fallbackD) / 2);
        buildBoxBuilding(level, fallbackX, floorY, fallbackZ, fallbackW, 9, fallbackD, DARK_PLATE, SUPPORT);
        LAST_CONTROL_BUILDING_FOOTPRINT.set(new int[]{fallbackX, fallbackX + fallbackW - 1, fallbackZ,
            fallbackZ + fallbackD - 1});
        return;
      }
      StructureTemplate template = templateOpt.get();
      Vec3i fullSize = template.m_163801_();
      int zoneD = zoneMaxZ - zoneMinZ + 1;
      int placeX = Math.max(zoneMinX, zoneMaxX - 4 - fullSize.m_123341_() + 1);
      int placeZ = zoneMinZ + (zoneD - fullSize.m_123343_()) / 2;
      // Rotated 180 degrees about placePos itself (passed as both position and pivot), so the
      // template extends toward negative X and Z from that corner and lands on the computed
      // footprint.
      StructurePlaceSettings settings = new StructurePlaceSettings().m_74379_(Rotation.CLOCKWISE_180)
          .m_74377_(Mirror.NONE).m_74392_(true);
      int floorBaseY = floorY - 1;
      // Rotated 180 degrees, so the template origin sits at the max corner; the lowest layers are
      // sunk below the floor and clipped away.
      BlockPos placePos = new BlockPos(placeX + fullSize.m_123341_() - 1, floorBaseY - 3,
          placeZ + fullSize.m_123343_() - 1);
      BoundingBox clip = new BoundingBox(placeX, floorBaseY, placeZ, placeX + fullSize.m_123341_() - 1,
          floorBaseY + fullSize.m_123342_() - 3 - 1, placeZ + fullSize.m_123343_() - 1);
      settings.m_74381_(clip);
      int footprintMaxX = placeX + fullSize.m_123341_() - 1;
      int footprintMaxZ = placeZ + fullSize.m_123343_() - 1;
      int footprintMaxY = floorBaseY + fullSize.m_123342_() - 3 - 1;
      DalteRioMod.LOGGER.info("\u0417\u0413\u0420\u041b\u0421: \u0441\u0442\u0430\u0432\u043b\u044e \u0437\u0434\u0430\u043d\u0438\u0435 '{}' \u0432 X[{}..{}] Y[{}..{}] Z[{}..{}] (offset={}, \u0440\u0430\u0437\u043c\u0435\u0440 {}x{}x{}, \u0437\u043e\u043d\u0430 X[{}..{}] Z[{}..{}])",
          CONTROL_BUILDING_ID, placeX, footprintMaxX, floorBaseY, footprintMaxY, placeZ, footprintMaxZ, placePos,
          fullSize.m_123341_(), fullSize.m_123342_(), fullSize.m_123343_(), zoneMinX, zoneMaxX, zoneMinZ,
          zoneMaxZ);
      // The settings carry the clip box, so only layers from the floor up are written; flag 2 is
      // used instead of the 3 used everywhere else.
      template.m_230328_(worldGenLevel, placePos, placePos, settings, level.m_213780_(), 2);
      LAST_CONTROL_BUILDING_FOOTPRINT.set(new int[]{placeX, footprintMaxX, placeZ, footprintMaxZ});
    }
  }

  /**
   * The booth is 5 by 5, two blocks west of the gate and two blocks inward from the gate line. A
   * 7-by-7 pad is laid at core height under and around it, then 4-high dark-plate walls with
   * plain-steel corner pillars, a ceiling layer, a stepped roof, window rows on the east wall and
   * a door on the west wall. The barrier posts stand on the lower step, one block outside each
   * gate edge.
   */
  private static void buildCheckpoint(LevelAccessor level, int entranceCenterX, int gateLineZ, int platformFloorY) {
    int gateMinX = entranceCenterX - 4;
    int gateMaxX = entranceCenterX + 4;
    int stepSurfaceY = platformFloorY - 1 - 2;
    int coreSurfaceY = platformFloorY - 1;
    int boothMaxX = gateMinX - 2;
    int boothMinX = boothMaxX - 5 + 1;
    int boothMinZ = gateLineZ + 2;
    int boothMaxZ = boothMinZ + 5 - 1;
    int wallTopY = coreSurfaceY + 4;
    for (int x = boothMinX - 1; x <= boothMaxX + 1; x++) {
      for (int z = boothMinZ - 1; z <= boothMaxZ + 1; z++) {
        boolean inside = x >= boothMinX && x <= boothMaxX && z >= boothMinZ && z <= boothMaxZ;
        if (!inside) {
          setBlockSafe(level, new BlockPos(x, coreSurfaceY, z), SUPPORT);
        }
      }
    }
    for (int x = boothMinX; x <= boothMaxX; x++) {
      for (int z = boothMinZ; z <= boothMaxZ; z++) {
        setBlockSafe(level, new BlockPos(x, coreSurfaceY, z), SUPPORT);
      }
    }
    for (int y = coreSurfaceY + 1; y <= wallTopY; y++) {
      for (int x = boothMinX; x <= boothMaxX; x++) {
        setBlockSafe(level, new BlockPos(x, y, boothMinZ), DARK_PLATE);
        setBlockSafe(level, new BlockPos(x, y, boothMaxZ), DARK_PLATE);
      }
      for (int z = boothMinZ; z <= boothMaxZ; z++) {
        setBlockSafe(level, new BlockPos(boothMinX, y, z), DARK_PLATE);
        setBlockSafe(level, new BlockPos(boothMaxX, y, z), DARK_PLATE);
      }
      setBlockSafe(level, new BlockPos(boothMinX, y, boothMinZ), CLEAN_METAL);
      setBlockSafe(level, new BlockPos(boothMinX, y, boothMaxZ), CLEAN_METAL);
      setBlockSafe(level, new BlockPos(boothMaxX, y, boothMinZ), CLEAN_METAL);
      setBlockSafe(level, new BlockPos(boothMaxX, y, boothMaxZ), CLEAN_METAL);
    }
    for (int x = boothMinX; x <= boothMaxX; x++) {
      for (int z = boothMinZ; z <= boothMaxZ; z++) {
        setBlockSafe(level, new BlockPos(x, wallTopY, z), SUPPORT);
      }
    }
    buildGableRoofAlongZ(level, boothMinX, boothMaxX, boothMinZ, boothMaxZ, wallTopY + 1, 3);
    int windowY0 = coreSurfaceY + 2;
    int windowY1 = coreSurfaceY + 3;
    for (int y = windowY0; y <= windowY1; y++) {
      for (int z = boothMinZ + 1; z <= boothMaxZ - 1; z++) {
        setBlockSafe(level, new BlockPos(boothMaxX, y, z), Blocks.f_50185_.m_49966_());
      }
    }
    for (int x = boothMinX + 1; x <= boothMaxX - 1; x++) {
      setBlockSafe(level, new BlockPos(x, windowY0, boothMinZ), Blocks.f_50185_.m_49966_());
      setBlockSafe(level, new BlockPos(x, windowY0, boothMaxZ), Blocks.f_50185_.m_49966_());
    }
    BlockState roofOverhang = Blocks.f_152552_.m_49966_()
        .m_61124_(StairBlock.f_56841_, Direction.EAST).m_61124_(StairBlock.f_56842_, Half.BOTTOM);
    for (int z = boothMinZ + 1; z <= boothMaxZ - 1; z++) {
      setBlockSafe(level, new BlockPos(boothMaxX + 1, windowY1 + 1, z), roofOverhang);
    }
    int doorX = boothMinX;
    int doorZ = (boothMinZ + boothMaxZ) / 2;
    BlockState doorLower = Blocks.f_50166_.m_49966_()
        .m_61124_(DoorBlock.f_52726_, Direction.WEST).m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
    BlockState doorUpper = doorLower.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER);
    setBlockSafe(level, new BlockPos(doorX, coreSurfaceY + 1, doorZ), doorLower);
    setBlockSafe(level, new BlockPos(doorX, coreSurfaceY + 2, doorZ), doorUpper);
    setBlockSafe(level, new BlockPos(doorX - 1, coreSurfaceY, doorZ), SUPPORT);
    int nearPostX = gateMinX - 1;
    int farPostX = gateMaxX + 1;
    int barY = stepSurfaceY + 2;
    buildBarrierPost(level, nearPostX, gateLineZ, stepSurfaceY, barY, true);
    buildBarrierPost(level, farPostX, gateLineZ, stepSurfaceY, barY, false);
    for (int x = gateMinX; x <= gateMaxX; x++) {
      // The two easternmost bar blocks hang one block lower, and the bar alternates dark and pale
      // plates starting with dark at the gate's west edge.
      boolean sag = x >= gateMaxX - 1;
      int y = sag ? barY - 1 : barY;
      BlockState stripe = (x - gateMinX) % 2 == 0 ? DARK_PLATE : PALE_PLATE;
      setBlockSafe(level, new BlockPos(x, y, gateLineZ), stripe);
    }
  }

  /**
   * Footing at the step surface, a steel column up to the bar height with one rust block just
   * below the bar. The post with the drive also gets a two-high dark box one block toward negative
   * Z, outside the fence line, on its own footing.
   */
  private static void buildBarrierPost(LevelAccessor level, int postX, int gateLineZ, int stepSurfaceY, int barY,
      boolean hasDrive) {
    setBlockSafe(level, new BlockPos(postX, stepSurfaceY, gateLineZ), SUPPORT);
    for (int y = stepSurfaceY + 1; y <= barY; y++) {
      setBlockSafe(level, new BlockPos(postX, y, gateLineZ), CLEAN_METAL);
    }
    setBlockSafe(level, new BlockPos(postX, barY - 1, gateLineZ), RUST_ACCENT);
    if (hasDrive) {
      int boxZ = gateLineZ - 1;
      for (int y = stepSurfaceY + 1; y <= stepSurfaceY + 2; y++) {
        setBlockSafe(level, new BlockPos(postX, y, boxZ), DARK_PLATE);
      }
      setBlockSafe(level, new BlockPos(postX, stepSurfaceY, boxZ), SUPPORT);
    }
  }

  /**
   * The roof starts one block beyond the walls on every side and steps inward from the west and
   * east overhang edges at once, rising one block per step until it reaches rise. Each step covers
   * the full overhang length in Z, and a single block replaces the two stairs where the two slopes
   * meet.
   */
  private static void buildGableRoofAlongZ(LevelAccessor level, int minX, int maxX, int minZ, int maxZ, int baseY,
      int rise) {
    int overhangMinX = minX - 1;
    int overhangMaxX = maxX + 1;
    int overhangMinZ = minZ - 1;
    int overhangMaxZ = maxZ + 1;
    int width = maxX - minX + 1;
    int halfSpan = (width + 1) / 2;
    BlockState westSlab = Blocks.f_152552_.m_49966_()
        .m_61124_(StairBlock.f_56841_, Direction.WEST).m_61124_(StairBlock.f_56842_, Half.BOTTOM);
    BlockState eastSlab = Blocks.f_152552_.m_49966_()
        .m_61124_(StairBlock.f_56841_, Direction.EAST).m_61124_(StairBlock.f_56842_, Half.BOTTOM);
    for (int step = 0; step < halfSpan; step++) {
      int y = baseY + Math.min(step, rise);
      int westX = overhangMinX + step;
      int eastX = overhangMaxX - step;
      boolean isRidge = westX >= eastX;
      for (int z = overhangMinZ; z <= overhangMaxZ; z++) {
        if (isRidge) {
          setBlockSafe(level, new BlockPos(westX, y, z), Blocks.f_152551_.m_49966_());
        } else {
          setBlockSafe(level, new BlockPos(westX, y, z), westSlab);
          setBlockSafe(level, new BlockPos(eastX, y, z), eastSlab);
        }
      }
    }
  }

  /**
   * Fills a (2r+1)-square at height y with the marker state.
   */
  private static void markPlaceholderSpot(LevelAccessor level, int centerX, int y, int centerZ, int radius,
      BlockState marker) {
    for (int x = centerX - radius; x <= centerX + radius; x++) {
      for (int z = centerZ - radius; z <= centerZ + radius; z++) {
        setBlockSafe(level, new BlockPos(x, y, z), marker);
      }
    }
  }

  /**
   * Scans a 35-by-35 square around the centre. Each cell's pit radius is 11 plus patch noise of up
   * to ±3.5 and per-block noise of up to ±1.5 (6 to 16 overall), followed by a 3-block scorched
   * ring. Pit depth follows (1 - t)^1.6 of the 11-block maximum, plus up to ±0.8 jitter, clamped
   * to 1..11: the centre ends at 10 or 11 and half the radius at about 4. Each cell is wrapped in
   * its own try, so a failed write only drops that cell.
   */
  private static void buildBombCrater(LevelAccessor level, int centerX, int centerZ, int platformTopY) {
    int span = 17;
    for (int x = centerX - span; x <= centerX + span; x++) {
      for (int z = centerZ - span; z <= centerZ + span; z++) {
        try {
          double dx = x - centerX;
          double dz = z - centerZ;
          double dist = Math.sqrt(dx * dx + dz * dz);
          long lobePatch = nearestPatchCell(x, z, 6, 81L);
          int lCellA = (int) (lobePatch >> 32);
          int lCellB = (int) lobePatch;
          double lobeNoise = (hashUnit(lCellA, lCellB, 98L) - 0.5) * 2.0;
          double jaggedNoise = (hashUnit(x, z, 115L) - 0.5) * 2.0;
          double effectiveRadius = CRATER_RADIUS + lobeNoise * 3.5 + jaggedNoise * 1.5;
          if (!(dist > effectiveRadius + CRATER_SCORCH_RING)) {
            if (dist > effectiveRadius) {
              // scorched ring around the pit
              double ringT = (dist - effectiveRadius) / 3.0;
              double roll = hashUnit(x, z, 132L);
              BlockPos top = new BlockPos(x, platformTopY - 1, z);
              if (roll < 0.35 * (1.0 - ringT)) {
                level.m_7731_(top, Blocks.f_50574_.m_49966_(), 3);
              } else if (roll < 0.55 * (1.0 - ringT)) {
                level.m_7731_(top, Blocks.f_50353_.m_49966_(), 3);
              } else if (roll < 0.7 * (1.0 - ringT)) {
                level.m_7731_(top, Blocks.f_152551_.m_49966_(), 3);
              }
              double punctureRoll = hashUnit(x, z, 149L);
              if (punctureRoll < 0.06 * (1.0 - ringT)) {
                level.m_7731_(top, Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, platformTopY - 2, z), Blocks.f_152551_.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, platformTopY, z), Blocks.f_50183_.m_49966_(), 3);
              }
            } else {
              double t = Math.min(1.0, dist / Math.max(1.0, effectiveRadius));
              double depthFrac = Math.pow(1.0 - t, 1.6);
              double wallJitter = (hashUnit(x, z, 166L) - 0.5) * 1.6;
              int depth = (int) Math.round(depthFrac * CRATER_MAX_DEPTH + wallJitter);
              depth = Math.max(1, Math.min(CRATER_MAX_DEPTH, depth));
              int rimY = platformTopY - 1;
              int bottomY = rimY - depth;
              // Clears from one above the new bottom to two above the rim, so anything placed
              // earlier on the pad at this spot is removed too.
              for (int y = bottomY + 1; y <= rimY + 2; y++) {
                level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
              }
              BlockState bottomMat = craterBottomBlock(x, z, depth);
              level.m_7731_(new BlockPos(x, bottomY, z), bottomMat, 3);
              if (depth > 1) {
                level.m_7731_(new BlockPos(x, bottomY + 1, z), craterBottomBlock(x, z, depth - 1), 3);
              }
              // Rebar appears in 5% of cells deeper than 2, at a hashed height between the bottom
              // and the rim.
              double rebarRoll = hashUnit(x, z, 183L);
              if (rebarRoll < 0.05 && depth > 2) {
                int rebarY = bottomY + 1 + (int) (hashUnit(x, z, 200L) * (depth - 2));
                level.m_7731_(new BlockPos(x, rebarY, z), Blocks.f_50183_.m_49966_(), 3);
              }
            }
          }
        } catch (RuntimeException e) {
        }
      }
    }
  }

  /**
   * Picks one of five materials in 30/25/20/15/10 shares from a hash that mixes in the depth, so
   * the two bottom layers of one cell usually differ.
   */
  private static BlockState craterBottomBlock(int x, int z, int depthFromRim) {
    double roll = hashUnit(x * 13 + depthFromRim * 5, z * 7 - depthFromRim * 11, 217L);
    if (roll < 0.3) {
      return Blocks.f_152551_.m_49966_();
    }
    if (roll < 0.55) {
      return Blocks.f_49994_.m_49966_();
    }
    if (roll < 0.75) {
      return Blocks.f_50652_.m_49966_();
    }
    if (roll < 0.9) {
      return Blocks.f_50546_.m_49966_();
    }
    return Blocks.f_50069_.m_49966_();
  }

  // Zones are {minX, maxX, minZ, maxZ}, each padded by one block.
  private static boolean overlapsAny(int x, int z, int[]... zones) {
    for (int[] zone : zones) {
      // With zone {10, 20, 5, 8}, any X 9..21 combined with Z 4..9 counts as overlapping.
      if (x >= zone[0] - 1 && x <= zone[1] + 1 && z >= zone[2] - 1 && z <= zone[3] + 1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the no-prop zones: the two reserved rectangles, the control building, the crater padded
   * to 17 blocks around its centre (radius plus twice the ring), and a 9-wide strip for the road
   * from the gate to the building row. Crate rows run two blocks off the main rectangle's west
   * wall, one block off its east wall and two off the secondary rectangle's west wall, just
   * outside the one-block padding overlapsAny adds. Every scatter uses a random seeded from
   * coordinates, so props reproduce for the same layout.
   */
  private static void scatterApronProps(LevelAccessor level, int apronMinX, int apronMaxX, int rowBackZ, int mainX,
      int mainZ, int mainW, int mainD, int secX, int secZ, int secW, int secD, int controlMinX, int controlMinZ,
      int controlMaxX, int controlMaxZ, int craterCenterX, int craterZ, int apronCenterX, int gateLineZ,
      int floorY) {
    int surfaceY = floorY - 1;
    int[] mainZone = {mainX, mainX + mainW - 1, mainZ, mainZ + mainD - 1};
    int[] secZone = {secX, secX + secW - 1, secZ, secZ + secD - 1};
    int[] controlZone = {controlMinX, controlMaxX, controlMinZ, controlMaxZ};
    int[] craterZone = {craterCenterX - CRATER_RADIUS - CRATER_SCORCH_RING - CRATER_SCORCH_RING,
        craterCenterX + CRATER_RADIUS + CRATER_SCORCH_RING + CRATER_SCORCH_RING,
        craterZ - CRATER_RADIUS - CRATER_SCORCH_RING - CRATER_SCORCH_RING,
        craterZ + CRATER_RADIUS + CRATER_SCORCH_RING + CRATER_SCORCH_RING};
    int roadHalfW = 4;
    int[] roadZone = {apronCenterX - roadHalfW, apronCenterX + roadHalfW, gateLineZ, rowBackZ};
    int[][] noProps = {mainZone, secZone, controlZone, craterZone, roadZone};
    scatterCratesAlongWall(level, random0(mainX, mainZ), mainX - 2, mainZ, mainZ + mainD - 1, surfaceY, noProps);
    scatterCratesAlongWall(level, random0(mainX + mainW, mainZ), mainX + mainW + 1, mainZ, mainZ + mainD - 1,
        surfaceY, noProps);
    scatterCratesAlongWall(level, random0(secX, secZ), secX - 2, secZ, secZ + secD - 1, surfaceY, noProps);
    // The campfire spot sits 8 blocks east of the gate centre and 3 blocks inward, clear of the
    // road strip.
    buildCampfireSpot(level, apronCenterX + roadHalfW + 4, gateLineZ + 3, surfaceY);
    // Debris piles draw positions from anywhere in the apron between the gate line and the
    // building row and are dropped, not moved, when they land in a zone, so fewer than 14 may
    // appear.
    RandomSource debrisRandom = random0(apronMinX + 17, rowBackZ - 5);
    for (int i = 0; i < 14; i++) {
      int x = apronMinX + debrisRandom.m_188503_(Math.max(1, apronMaxX - apronMinX));
      int z = gateLineZ + debrisRandom.m_188503_(Math.max(1, rowBackZ - gateLineZ));
      if (!overlapsAny(x, z, noProps)) {
        buildDebrisPile(level, debrisRandom, new BlockPos(x, surfaceY, z));
      }
    }
    int cartX = Math.min(secX + secW + 3, craterCenterX - 11 - 3 - 6);
    int cartZ = rowBackZ - 2;
    // The cart is placed only if its spot lies east of the secondary rectangle and outside every
    // zone.
    if (!overlapsAny(cartX, cartZ, noProps) && cartX > secX + secW) {
      buildDerelictMinecart(level, new BlockPos(cartX, surfaceY, cartZ));
    }
    buildCornerCobwebs(level, mainX, mainZ, mainW, mainD, surfaceY);
    buildCornerCobwebs(level, secX, secZ, secW, secD, surfaceY);
    int[][] electroNoProps = {mainZone, secZone, controlZone};
    // Anomalies use only the building zones as exclusions, so they may appear on the road or near
    // the crater. They continue the debris stream, so changing the pile count moves every anomaly.
    spawnPlatformAnomalies(level, debrisRandom, apronMinX, apronMaxX, gateLineZ, rowBackZ, surfaceY, electroNoProps);
  }

  /**
   * Rejection sampling: each attempt picks a random apron cell and rejects it if it lies in an
   * excluded zone or within 6 blocks of an already placed anomaly (squared distance under 36). It
   * stops after 35 anomalies or 1400 attempts, whichever comes first. An attempt whose entity
   * creation fails or whose spawn is refused still uses up the attempt, and only successful spawns
   * count toward spacing.
   */
  private static void spawnPlatformAnomalies(LevelAccessor level, RandomSource random, int apronMinX, int apronMaxX,
      int gateLineZ, int rowBackZ, int surfaceY, int[][] noProps) {
    if (level instanceof ServerLevel serverLevel) {
      List<int[]> placedPositions = new ArrayList<>();
      int placed = 0;
      int guard = 0;
      int maxGuard = 1400;
      while (placed < ELECTRO_ANOMALY_COUNT && guard < maxGuard) {
        guard++;
        int x = apronMinX + random.m_188503_(Math.max(1, apronMaxX - apronMinX));
        int z = gateLineZ + random.m_188503_(Math.max(1, rowBackZ - gateLineZ));
        if (overlapsAny(x, z, noProps)) {
          continue;
        }
        boolean tooClose = false;
        for (int[] p : placedPositions) {
          double dx = p[0] - x;
          double dz = p[1] - z;
          if (dx * dx + dz * dz < ELECTRO_MIN_SPACING * ELECTRO_MIN_SPACING) {
            tooClose = true;
            break;
          }
        }
        if (!tooClose) {
          AnomalyEntity anomaly = ModEntities.PSI_ELECTRO_ANOMALY.get().m_20615_(serverLevel);
          if (anomaly == null) {
            continue;
          }
          double ax = x + 0.5;
          double ay = surfaceY + 1;
          double az = z + 0.5;
          anomaly.m_7678_(ax, ay, az, random.m_188501_() * 360.0F, 0.0F);
          if (serverLevel.m_7967_(anomaly)) {
            placedPositions.add(new int[]{x, z});
            placed++;
          }
        }
      }
    }
  }

  /**
   * Spawns one bubble anomaly on the top deck of the middle mast (index 5, the one pushed back
   * most by the bow), above the cell one step past the ladder hatch where the ladder support block
   * stands. Nothing happens unless the accessor is a ServerLevel.
   */
  private static void spawnKlondikeBubbleAtTop(LevelAccessor level, RandomSource random, BlockPos base,
      double[] mastXs, boolean[] leaning, double[] leanStartFrac, double[] leanDx, double[] leanDz, int pz) {
    if (level instanceof ServerLevel serverLevel) {
      int mi = 5;
      BlockPos[] c = mastCorners(base, mastXs[mi], pz, leaning[mi], leanStartFrac[mi], leanDx[mi], leanDz[mi],
          mastBowZ(mi));
      int cx = (c[2].m_123341_() + c[3].m_123341_()) / 2;
      int frontZ = c[0].m_123343_();
      int backZ = c[2].m_123343_();
      int y = c[2].m_123342_();
      int innerZ = (frontZ + backZ) / 2;
      int spawnZ = innerZ + Integer.signum(backZ - frontZ);
      KlondikeBubbleAnomalyEntity bubble =
          ModEntities.KLONDIKE_BUBBLE_ANOMALY.get().m_20615_(serverLevel);
      if (bubble == null) {
        return;
      }
      bubble.m_7678_(cx + 0.5, y + 1.0, spawnZ + 0.5, random.m_188501_() * 360.0F, 0.0F);
      serverLevel.m_7967_(bubble);
    }
  }

  /**
   * A fresh random stream for one prop group, seeded from a salted hash of two coordinates.
   */
  private static RandomSource random0(int a, int b) {
    return RandomSource.m_216335_(hash2D(a, b, 692247L));
  }

  /**
   * For each Z along the wall line outside the zones, one roll picks: 18% a block, 12% a crate
   * (stacked two high on a coin flip), 6% a third kind, and 64% nothing.
   */
  private static void scatterCratesAlongWall(LevelAccessor level, RandomSource random, int x, int minZ, int maxZ,
      int surfaceY, int[][] noProps) {
    for (int z = minZ; z <= maxZ; z++) {
      if (!overlapsAny(x, z, noProps)) {
        double roll = random.m_188500_();
        if (roll < 0.18) {
          setBlockSafe(level, new BlockPos(x, surfaceY, z), Blocks.f_50618_.m_49966_());
        } else if (roll < 0.3) {
          BlockState crate = Blocks.f_50705_.m_49966_();
          setBlockSafe(level, new BlockPos(x, surfaceY, z), crate);
          if (random.m_188499_()) {
            setBlockSafe(level, new BlockPos(x, surfaceY + 1, z), crate);
          }
        } else if (roll < 0.36) {
          setBlockSafe(level, new BlockPos(x, surfaceY, z), Blocks.f_50033_.m_49966_());
        }
      }
    }
  }

  /**
   * Centre block with its boolean property set to false, the four orthogonal neighbours in one
   * material, a log lying along X two blocks north and another block two blocks south.
   */
  private static void buildCampfireSpot(LevelAccessor level, int x, int z, int surfaceY) {
    BlockPos center = new BlockPos(x, surfaceY, z);
    setBlockSafe(level, center, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false));
    Direction[] ring = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
    for (Direction d : ring) {
      setBlockSafe(level, center.m_121945_(d), Blocks.f_50652_.m_49966_());
    }
    BlockState log = Blocks.f_49999_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X);
    setBlockSafe(level, center.m_5484_(Direction.NORTH, 2), log);
    setBlockSafe(level, center.m_5484_(Direction.SOUTH, 2), Blocks.f_50618_.m_49966_());
  }

  /**
   * A disc of radius 1 or 2 at the surface height; 35% of disc cells stay empty, the rest take one
   * of four materials in 40/30/20/10 shares, and 20% of placed cells get bars on top.
   */
  private static void buildDebrisPile(LevelAccessor level, RandomSource random, BlockPos center) {
    int radius = 1 + random.m_188503_(2);
    for (int dx = -radius; dx <= radius; dx++) {
      for (int dz = -radius; dz <= radius; dz++) {
        if (dx * dx + dz * dz <= radius * radius && !(random.m_188500_() < 0.35)) {
          BlockPos p = center.m_7918_(dx, 0, dz);
          double roll = random.m_188500_();
          BlockState mat = roll < 0.4 ? Blocks.f_152551_.m_49966_()
              : roll < 0.7 ? Blocks.f_49994_.m_49966_()
              : roll < 0.9 ? Blocks.f_50334_.m_49966_() : RUST_ACCENT;
          setBlockSafe(level, p, mat);
          if (random.m_188500_() < 0.2) {
            setBlockSafe(level, p.m_7494_(), Blocks.f_50183_.m_49966_());
          }
        }
      }
    }
  }

  /**
   * Five east-west rails running east from the base, with a cart entity centred on the third rail;
   * the entity is only added on a ServerLevel, and the method returns quietly if the entity cannot
   * be created.
   */
  private static void buildDerelictMinecart(LevelAccessor level, BlockPos base) {
    for (int i = 0; i < 5; i++) {
      setBlockSafe(level, base.m_7918_(i, 0, 0),
          Blocks.f_50156_.m_49966_().m_61124_(RailBlock.f_55392_, RailShape.EAST_WEST));
    }
    if (level instanceof ServerLevel serverLevel) {
      Entity cart = EntityType.f_20469_.m_20615_(serverLevel);
      if (cart == null) {
        return;
      }
      cart.m_6034_(base.m_123341_() + 2.5, base.m_123342_() + 1, base.m_123343_() + 0.5);
      serverLevel.m_7967_(cart);
    }
  }

  /**
   * Marks two diagonally opposite corners just outside the rectangle, two blocks above the
   * surface: north-west and south-east.
   */
  private static void buildCornerCobwebs(LevelAccessor level, int x0, int z0, int width, int depth, int surfaceY) {
    setBlockSafe(level, new BlockPos(x0 - 1, surfaceY + 2, z0 - 1), Blocks.f_50033_.m_49966_());
    setBlockSafe(level, new BlockPos(x0 + width, surfaceY + 2, z0 + depth - 1), Blocks.f_50033_.m_49966_());
  }

  // Road from the checkpoint gate to the control building: straight for the first third, then
  // bending towards the building's centre, with oaks on both sides.
  private static void buildEntranceRoad(LevelAccessor level, int entranceCenterX, int gateLineZ,
      int[] buildingFootprint, int platformFloorY) {
    int buildingMinX = buildingFootprint[0];
    int buildingMaxX = buildingFootprint[1];
    int buildingMinZ = buildingFootprint[2];
    int buildingMaxZ = buildingFootprint[3];
    int buildingCenterX = (buildingMinX + buildingMaxX) / 2;
    // The road heads for the footprint edge nearer the gate line and stops one block short of it.
    // With the gate at Z -65 and the building at Z -38..-21 the near edge is -38 and dir is +1, so
    // road rows run Z -64..-39, giving 25 steps. The first 8 steps stay straight, and over the
    // remaining 17 the centre moves linearly to the building's centre X. A building straddling the
    // gate line (dir 0) gets no road.
    int nearEdgeZ = Math.abs(buildingMinZ - gateLineZ) <= Math.abs(buildingMaxZ - gateLineZ) ? buildingMinZ
        : buildingMaxZ;
    int dir = Integer.signum(nearEdgeZ - gateLineZ);
    if (dir == 0) {
      return;
    }
    int roadStartZ = gateLineZ + dir;
    int roadEndZ = nearEdgeZ - dir;
    int totalSteps = Math.abs(roadEndZ - roadStartZ);
    if (totalSteps < 1) {
      totalSteps = 1;
    }
    int turnStartSteps = totalSteps / 3;
    int halfW = 2;
    int coreSurfaceY = platformFloorY - 1;
    int treeSinceLast = 8;
    int step = 0;
    int z = roadStartZ;
    while (z != roadEndZ + dir) {
      int centerX;
      if (step > turnStartSteps && totalSteps != turnStartSteps) {
        double t = (double) (step - turnStartSteps) / (totalSteps - turnStartSteps);
        t = Math.min(1.0, t);
        centerX = entranceCenterX + (int) Math.round((buildingCenterX - entranceCenterX) * t);
      } else {
        centerX = entranceCenterX;
      }
      // Each row is 5 wide, with a curb block on each side one block beyond it.
      for (int x = centerX - halfW; x <= centerX + halfW; x++) {
        setBlockSafe(level, new BlockPos(x, coreSurfaceY, z), roadSurfaceBlock(x, z));
      }
      setBlockSafe(level, new BlockPos(centerX - halfW - 1, coreSurfaceY, z), Blocks.f_50334_.m_49966_());
      setBlockSafe(level, new BlockPos(centerX + halfW + 1, coreSurfaceY, z), Blocks.f_50334_.m_49966_());
      // treeSinceLast starts at 8, so the first road row already gets trees, then every eighth row
      // after. Each pair is skipped with 15% chance by a position hash, and both trees stand 3
      // blocks beyond the road edge.
      if (++treeSinceLast >= 8) {
        treeSinceLast = 0;
        double skipRoll = hashUnit(centerX, z, 172L);
        if (skipRoll >= 0.15) {
          int leftX = centerX - halfW - 3;
          int rightX = centerX + halfW + 3;
          // Shift binds tighter than &, and & tighter than ^, so the seed is (leftX << 32) ^ (z &
          // 0xffffffff) ^ 0x7ee. The two trees share the stream, so the right tree comes out
          // different from the left.
          RandomSource treeRandom = RandomSource.m_216335_((long) leftX << 32 ^ z & 0xffffffffL ^ 0x7eeL);
          buildRoadsideOak(level, new BlockPos(leftX, coreSurfaceY, z), treeRandom);
          buildRoadsideOak(level, new BlockPos(rightX, coreSurfaceY, z), treeRandom);
        }
      }
      z += dir;
      step++;
    }
    // porchFromZ and porchToZ both equal the last road row, so the porch is one 9-wide row centred
    // on the building's centre X, right in front of the near edge.
    int porchHalfW = halfW + 2;
    int porchFromZ = roadEndZ;
    int porchToZ = nearEdgeZ - dir;
    boolean porchValid = dir > 0 ? porchToZ >= porchFromZ : porchToZ <= porchFromZ;
    if (porchValid) {
      for (int x = buildingCenterX - porchHalfW; x <= buildingCenterX + porchHalfW; x++) {
        for (int pz = porchFromZ; pz != porchToZ + dir; pz += dir) {
          setBlockSafe(level, new BlockPos(x, coreSurfaceY, pz), roadSurfaceBlock(x, pz));
        }
      }
    }
  }

  /**
   * Road material comes in 5-block patches: 65% dark plate, 20% and 15% two other blocks.
   */
  private static BlockState roadSurfaceBlock(int x, int z) {
    long patchId = nearestPatchCell(x, z, 5, 32781L);
    int cellA = (int) (patchId >> 32);
    int cellB = (int) patchId;
    double roll = hashUnit(cellA, cellB, 32782L);
    if (roll < 0.65) {
      return DARK_PLATE;
    }
    if (roll < 0.85) {
      return Blocks.f_50334_.m_49966_();
    }
    return Blocks.f_50652_.m_49966_();
  }

  /**
   * Trunk of 5 to 7 logs from the surface block up, a support column below, and a crown centred on
   * the top log. The crown covers cells within squared distance 5 except the trunk column at or
   * below the centre; cells within squared distance 2 always get leaves, outer ones only on a coin
   * flip, and leaves are placed only into air.
   */
  private static void buildRoadsideOak(LevelAccessor level, BlockPos base, RandomSource random) {
    int trunkHeight = 5 + random.m_188503_(3);
    BlockState logState = Blocks.f_49999_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
    BlockState leavesState = Blocks.f_50050_.m_49966_().m_61124_(LeavesBlock.f_54419_, true);
    for (int y = 0; y < trunkHeight; y++) {
      setBlockSafe(level, base.m_6630_(y), logState);
    }
    dropSupport(level, base.m_7495_());
    int crownCenterY = trunkHeight - 1;
    for (int dx = -2; dx <= 2; dx++) {
      for (int dz = -2; dz <= 2; dz++) {
        for (int dy = -1; dy <= 2; dy++) {
          int distSq = dx * dx + dz * dz + dy * dy;
          if (distSq <= 5 && (dx != 0 || dz != 0 || dy > 0) && (distSq < 3 || !random.m_188499_())) {
            BlockPos p = base.m_7918_(dx, crownCenterY + dy, dz);
            if (level.m_8055_(p).m_60795_()) {
              setBlockSafe(level, p, leavesState);
            }
          }
        }
      }
    }
  }

  /**
   * Floor of footingBlock at y0, a flat roof of wallBlock at y0 + height, and four walls between
   * them, leaving the inside untouched.
   */
  private static void buildBoxBuilding(LevelAccessor level, int x0, int y0, int z0, int width, int height, int depth,
      BlockState wallBlock, BlockState footingBlock) {
    int x1 = x0 + width - 1;
    int z1 = z0 + depth - 1;
    int roofY = y0 + height;
    for (int x = x0; x <= x1; x++) {
      for (int z = z0; z <= z1; z++) {
        setBlockSafe(level, new BlockPos(x, y0, z), footingBlock);
        setBlockSafe(level, new BlockPos(x, roofY, z), wallBlock);
      }
    }
    for (int y = y0 + 1; y < roofY; y++) {
      for (int x = x0; x <= x1; x++) {
        setBlockSafe(level, new BlockPos(x, y, z0), wallBlock);
        setBlockSafe(level, new BlockPos(x, y, z1), wallBlock);
      }
      for (int z = z0; z <= z1; z++) {
        setBlockSafe(level, new BlockPos(x0, y, z), wallBlock);
        setBlockSafe(level, new BlockPos(x1, y, z), wallBlock);
      }
    }
  }

  /**
   * Paints the exposed faces of the pad with weathered blocks. Along the front and back edges only
   * below the step top; along the X ends up to each column's own top; and on the two risers where
   * the core rises above the step. With pad top 70 the step top is 67 and the core top 69, so the
   * outer edges are painted from the ground to 66 and the risers at 68.
   */
  private static void weatherPlatformSides(LevelAccessor level, int minX, int maxX, int minZ, int maxZ,
      int groundFloorY, int platformTopY) {
    int coreTopY = platformTopY - 1;
    int stepTopY = platformTopY - 1 - 2;
    for (int x = minX; x <= maxX; x++) {
      paintSideColumn(level, x, x, minZ, groundFloorY, stepTopY - 1);
      paintSideColumn(level, x, x, maxZ, groundFloorY, stepTopY - 1);
    }
    for (int z = minZ; z <= maxZ; z++) {
      int columnTopY = isCoreColumn(z, minZ, maxZ) ? coreTopY : stepTopY;
      paintSideColumn(level, z, minX, z, groundFloorY, columnTopY - 1);
      paintSideColumn(level, z, maxX, z, groundFloorY, columnTopY - 1);
    }
    int southWallZ = minZ + 2;
    int northWallZ = maxZ - 2;
    for (int x = minX; x <= maxX; x++) {
      paintSideColumn(level, x, x, southWallZ, stepTopY + 1, coreTopY - 1);
      paintSideColumn(level, x, x, northWallZ, stepTopY + 1, coreTopY - 1);
    }
  }

  /**
   * heightFrac runs from 0 at fromY to 1 at toYInclusive; span is kept at least 1 so a
   * single-block column gets fraction 0 instead of dividing by zero.
   */
  private static void paintSideColumn(LevelAccessor level, int alongCoord, int x, int z, int fromY, int toYInclusive) {
    if (toYInclusive < fromY) {
      return;
    }
    int span = Math.max(1, toYInclusive - fromY);
    for (int y = fromY; y <= toYInclusive; y++) {
      try {
        double heightFrac = (double) (y - fromY) / span;
        level.m_7731_(new BlockPos(x, y, z), sideWeatheredBlock(alongCoord, y, heightFrac), 3);
      } catch (RuntimeException e) {
      }
    }
  }

  /**
   * Patches over (along, y) in 4-block cells decide moss first, with chance 19% at the bottom of a
   * face falling to 3% at the top. Otherwise the patch's material roll is scaled to 0..100 and
   * raised by up to 30 toward the top, pushing upper rows toward later entries: a roll of 20 stays
   * in the first band at the bottom but reaches 50, the second band, at the top.
   */
  private static BlockState sideWeatheredBlock(int alongCoord, int y, double heightFrac) {
    long patchId = nearestPatchCell(alongCoord, y, 4, 195L);
    int cellA = (int) (patchId >> 32);
    int cellB = (int) patchId;
    double mossRoll = hashUnit(cellA, cellB, 229L);
    double mossThreshold = 0.16 * (1.0 - heightFrac) + 0.03;
    if (mossRoll < mossThreshold) {
      return Blocks.f_50079_.m_49966_();
    }
    double materialRoll = hashUnit(cellA, cellB, 212L);
    double bias = heightFrac * 30.0;
    double roll = materialRoll * 100.0 + bias;
    if (roll < 35.0) {
      return Blocks.f_50652_.m_49966_();
    }
    if (roll < 60.0) {
      return Blocks.f_50069_.m_49966_();
    }
    if (roll < 85.0) {
      return Blocks.f_50334_.m_49966_();
    }
    return CLEAN_METAL;
  }

  /**
   * Stateless integer mix: the same coordinates and salt always give the same value, which every
   * patch and decoration function depends on to reproduce its pattern.
   */
  private static long hash2D(int x, int z, long salt) {
    long h = x * 374761393L + z * 668265263L + salt * 3266489917L;
    h = (h ^ h >>> 13) * 1274126177L;
    h ^= h >>> 16;
    return h;
  }

  // Deterministic value in [0, 1] for a cell and salt.
  private static double hashUnit(int x, int z, long salt) {
    // Takes the low 32 bits and divides by 2^32 - 1, so the result lies in [0, 1] with both ends
    // reachable.
    return (hash2D(x, z, salt) & 0xffffffffL) / 4.294967295E09;
  }

  // Jittered-grid (Voronoi) cell nearest to (x, z), packed as cellX << 32 | cellZ.
  private static long nearestPatchCell(int x, int z, int cellSize, long salt) {
    // Checks the cell containing the point and its eight neighbours; each has its centre jittered
    // by a salted hash anywhere inside it, and the nearest centre wins, giving irregular patches
    // about cellSize across.
    int cellX = Math.floorDiv(x, cellSize);
    int cellZ = Math.floorDiv(z, cellSize);
    double bestDist = Double.MAX_VALUE;
    int bestCellX = cellX;
    int bestCellZ = cellZ;
    for (int dx = -1; dx <= 1; dx++) {
      for (int dz = -1; dz <= 1; dz++) {
        int cx = cellX + dx;
        int cz = cellZ + dz;
        double jitterX = hashUnit(cx, cz, salt ^ 0x9e3779b9L) * cellSize;
        double jitterZ = hashUnit(cx, cz, salt ^ 0x517cc1b7L) * cellSize;
        double centerX = (double) cx * cellSize + jitterX;
        double centerZ = (double) cz * cellSize + jitterZ;
        double ddx = x - centerX;
        double ddz = z - centerZ;
        double dist = ddx * ddx + ddz * ddz;
        if (dist < bestDist) {
          bestDist = dist;
          bestCellX = cx;
          bestCellZ = cz;
        }
      }
    }
    // cellZ is masked to 32 bits before the XOR so a negative value does not fill the high half;
    // callers recover the parts with >> 32 and an int cast.
    return (long) bestCellX << 32 ^ bestCellZ & 0xffffffffL;
  }

  /**
   * Pad top material in 6-block patches, in 42/26/14/10/8 shares, with plain weathered steel as
   * the largest.
   */
  private static BlockState weatheredTopBlock(int x, int z) {
    long patchId = nearestPatchCell(x, z, 6, 161L);
    int patchCellX = (int) (patchId >> 32);
    int patchCellZ = (int) patchId;
    double roll = hashUnit(patchCellX, patchCellZ, 178L) * 100.0;
    if (roll < 42.0) {
      return CLEAN_METAL;
    }
    if (roll < 68.0) {
      return Blocks.f_50334_.m_49966_();
    }
    if (roll < 82.0) {
      return Blocks.f_50069_.m_49966_();
    }
    if (roll < 92.0) {
      return Blocks.f_50652_.m_49966_();
    }
    return Blocks.f_50079_.m_49966_();
  }

  // Columns at least two blocks from either Z edge belong to the raised core, the rest to the lower step.
  private static boolean isCoreColumn(int z, int minZ, int maxZ) {
    // This is the same edgeDistZ < 2 test the pad uses, so fence, surface weathering, litter and
    // checkpoint all find the real top block. With minZ -65 the rows at -65 and -64 are step and
    // -63 is core.
    int edgeDistZ = Math.min(z - minZ, maxZ - z);
    return edgeDistZ >= 2;
  }

  /**
   * Four materials in 45/30/15/10 shares from a hash mixed with depth index.
   */
  private static BlockState craterFillBlock(int x, int z, int depthIndex) {
    double roll = hashUnit(x * 31 + depthIndex * 7, z * 17 - depthIndex * 3, 171L);
    if (roll < 0.45) {
      return Blocks.f_49994_.m_49966_();
    }
    if (roll < 0.75) {
      return Blocks.f_50652_.m_49966_();
    }
    if (roll < 0.9) {
      return Blocks.f_50546_.m_49966_();
    }
    return Blocks.f_50069_.m_49966_();
  }

  /**
   * Each column's damage patch (5-block cells, salt 246, roll salt 23) chooses: under 8% a small
   * pit, under 20% a cracked top, otherwise possible plants. scatterOakLeafLitter repeats this
   * exact computation to avoid damaged cells, so any change to these salts or thresholds must be
   * made in both places.
   */
  private static void weatherPlatformSurface(LevelAccessor level, RandomSource random, int minX, int maxX, int minZ,
      int maxZ, int groundFloorY, int platformTopY) {
    for (int x = minX; x <= maxX; x++) {
      for (int z = minZ; z <= maxZ; z++) {
        try {
          boolean outerStep = !isCoreColumn(z, minZ, maxZ);
          int stepsBelowTop = outerStep ? 2 : 0;
          int columnTopY = platformTopY - 1 - stepsBelowTop;
          BlockPos topPos = new BlockPos(x, columnTopY, z);
          BlockPos abovePos = new BlockPos(x, columnTopY + 1, z);
          long damagePatch = nearestPatchCell(x, z, 5, 246L);
          int dCellA = (int) (damagePatch >> 32);
          int dCellB = (int) damagePatch;
          double damageRoll = hashUnit(dCellA, dCellB, 23L);
          if (damageRoll < 0.08) {
            // small pits
            int rawDepth = 2 + (int) (hashUnit(dCellA, dCellB, 57L) * 2.0);
            int maxDepth = Math.max(1, columnTopY - groundFloorY - 1);
            int depth = Math.min(rawDepth, maxDepth);
            for (int dy = 0; dy < depth; dy++) {
              level.m_7731_(new BlockPos(x, columnTopY - dy, z), craterFillBlock(x, z, dy), 3);
            }
            // The air pass covers the same cells as the fill pass plus one above the surface, so
            // the pit ends up open down to columnTop - depth, with any decoration in its lowest
            // open cell.
            for (int y = columnTopY - depth + 1; y <= columnTopY + 1; y++) {
              level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
            }
            double decor = hashUnit(x, z, 74L);
            BlockPos rimPos = new BlockPos(x, columnTopY - depth + 1, z);
            if (decor < 0.1) {
              level.m_7731_(rimPos, Blocks.f_50183_.m_49966_(), 3);
            } else if (decor < 0.4) {
              level.m_7731_(rimPos, Blocks.f_50036_.m_49966_(), 3);
            } else if (decor < 0.65) {
              level.m_7731_(rimPos, Blocks.f_50035_.m_49966_(), 3);
            }
          } else if (damageRoll < 0.2) {
            // cracked surface
            level.m_7731_(topPos,
                hashUnit(x, z, 91L) < 0.5 ? Blocks.f_49994_.m_49966_() : Blocks.f_50546_.m_49966_(), 3);
            level.m_7731_(abovePos, Blocks.f_50016_.m_49966_(), 3);
            double decor = hashUnit(x, z, 108L);
            if (decor < 0.08) {
              level.m_7731_(abovePos, Blocks.f_50183_.m_49966_(), 3);
            } else if (decor < 0.35) {
              level.m_7731_(abovePos, Blocks.f_50036_.m_49966_(), 3);
            } else if (decor < 0.6) {
              level.m_7731_(abovePos, Blocks.f_50035_.m_49966_(), 3);
            }
          } else {
            // vegetation patches
            long vegPatch = nearestPatchCell(x, z, 4, 125L);
            int vCellA = (int) (vegPatch >> 32);
            int vCellB = (int) vegPatch;
            double vegRoll = hashUnit(vCellA, vCellB, 142L);
            double edgeThin = hashUnit(x, z, 159L);
            if (vegRoll < 0.3 && edgeThin < 0.55) {
              level.m_7731_(abovePos, Blocks.f_50034_.m_49966_(), 3);
            } else if (vegRoll < 0.42 && edgeThin < 0.5) {
              level.m_7731_(abovePos, Blocks.f_50035_.m_49966_(), 3);
            } else if (vegRoll < 0.5 && edgeThin < 0.45) {
              level.m_7731_(abovePos, Blocks.f_50036_.m_49966_(), 3);
            } else if (vegRoll < 0.66 && edgeThin < 0.6) {
              level.m_7731_(topPos, Blocks.f_152544_.m_49966_(), 3);
              level.m_7731_(abovePos, Blocks.f_152543_.m_49966_(), 3);
            }
          }
        } catch (RuntimeException e) {
        }
      }
    }
  }

  // Like nearestPatchCell, but with separate cell sizes along X and Z.
  private static long nearestPatchCellAniso(int x, int z, int cellSizeX, int cellSizeZ, long salt) {
    int cellX = Math.floorDiv(x, cellSizeX);
    int cellZ = Math.floorDiv(z, cellSizeZ);
    double bestDist = Double.MAX_VALUE;
    int bestCellX = cellX;
    int bestCellZ = cellZ;
    for (int dx = -1; dx <= 1; dx++) {
      for (int dz = -1; dz <= 1; dz++) {
        int cx = cellX + dx;
        int cz = cellZ + dz;
        double jitterX = hashUnit(cx, cz, salt ^ 0x9e3779b9L) * cellSizeX;
        double jitterZ = hashUnit(cx, cz, salt ^ 0x517cc1b7L) * cellSizeZ;
        double centerX = (double) cx * cellSizeX + jitterX;
        double centerZ = (double) cz * cellSizeZ + jitterZ;
        double ddx = (x - centerX) / cellSizeX;
        double ddz = (z - centerZ) / cellSizeZ;
        double dist = ddx * ddx + ddz * ddz;
        if (dist < bestDist) {
          bestDist = dist;
          bestCellX = cx;
          bestCellZ = cz;
        }
      }
    }
    return (long) bestCellX << 32 ^ bestCellZ & 0xffffffffL;
  }

  /**
   * Litter lands on the cell above the column top only where that cell is air and the column is
   * not a damage patch. About 20% of drift patches get litter and 72% of cells inside them are
   * covered; 16% of covered cells get a second layer if the cell above is free. Because surface
   * weathering runs earlier, plants already placed there keep their spot.
   */
  private static void scatterOakLeafLitter(LevelAccessor level, int minX, int maxX, int minZ, int maxZ,
      int platformTopY) {
    BlockState litter = ModBlocks.RED_FOREST_LEAF_LITTER.get().m_49966_();
    for (int x = minX; x <= maxX; x++) {
      for (int z = minZ; z <= maxZ; z++) {
        try {
          boolean outerStep = !isCoreColumn(z, minZ, maxZ);
          int stepsBelowTop = outerStep ? 2 : 0;
          int columnTopY = platformTopY - 1 - stepsBelowTop;
          long damagePatch = nearestPatchCell(x, z, 5, 246L);
          int dCellA = (int) (damagePatch >> 32);
          int dCellB = (int) damagePatch;
          double damageRoll = hashUnit(dCellA, dCellB, 23L);
          // Skip the damaged patches made by weatherPlatformSurface.
          if (!(damageRoll < 0.2)) {
            long driftPatch = nearestPatchCellAniso(x, z, 9, 4, 46L);
            int lCellA = (int) (driftPatch >> 32);
            int lCellB = (int) driftPatch;
            double driftRoll = hashUnit(lCellA, lCellB, 63L);
            if (!(driftRoll >= 0.2) && !(hashUnit(x, z, 64L) >= 0.72)) {
              BlockPos abovePos = new BlockPos(x, columnTopY + 1, z);
              if (level.m_8055_(abovePos).m_60795_()) {
                level.m_7731_(abovePos, litter, 3);
                if (hashUnit(x, z, 81L) < 0.16) {
                  BlockPos pileAbove = abovePos.m_7494_();
                  if (level.m_8055_(pileAbove).m_60795_()) {
                    level.m_7731_(pileAbove, litter, 3);
                  }
                }
              }
            }
          }
        } catch (RuntimeException e) {
        }
      }
    }
  }

  /**
   * Vines hang on both step risers: the south side on the step cell just in front of the riser at
   * minZ+2, and the north side just behind the riser at maxZ-2. Each X gets vines with chance 2/3
   * and each height with chance 3/4, and only into air. The draws come from the shared build
   * stream, so the vine odds affect every mast built afterwards.
   */
  private static void growVinesOnStepWalls(LevelAccessor level, RandomSource random, int minX, int maxX, int minZ,
      int maxZ, int platformTopY) {
    int coreTopY = platformTopY - 1;
    int stepTopY = platformTopY - 1 - 2;
    int southWallZ = minZ + 2;
    int northWallZ = maxZ - 2;
    for (int x = minX; x <= maxX; x++) {
      if (random.m_188503_(3) != 0) {
        for (int y = stepTopY + 1; y <= coreTopY; y++) {
          if (random.m_188503_(4) != 0) {
            try {
              BlockPos southVinePos = new BlockPos(x, y, southWallZ - 1);
              if (level.m_8055_(southVinePos).m_60795_()) {
                level.m_7731_(southVinePos, Blocks.f_50191_.m_49966_().m_61124_(VineBlock.f_57836_, true), 3);
              }
              BlockPos northVinePos = new BlockPos(x, y, northWallZ + 1);
              if (level.m_8055_(northVinePos).m_60795_()) {
                level.m_7731_(northVinePos, Blocks.f_50191_.m_49966_().m_61124_(VineBlock.f_57834_, true), 3);
              }
            } catch (RuntimeException e) {
            }
          }
        }
      }
    }
  }

  // Cuts terrain beside the platform down to a ceiling that rises with distance from the edge.
  private static void blendReliefEdges(LevelAccessor level, int minX, int maxX, int minZ, int maxZ, int platformTopY) {
    // Only the two long sides beyond minZ and maxZ are shaped. The allowed top rises 4 blocks per
    // block of distance: 24 above the pad top one block out, 84 above it sixteen out, forming a
    // slope instead of a cliff.
    int baseCeiling = platformTopY + 20;
    for (int x = minX; x <= maxX; x++) {
      for (int d = 1; d <= 16; d++) {
        int allowedCeiling = baseCeiling + d * 4;
        blendReliefColumn(level, x, minZ - d, allowedCeiling);
        blendReliefColumn(level, x, maxZ + d, allowedCeiling);
      }
    }
  }

  /**
   * The heightmap counts every non-air block, so trees and plants above the allowed top are cut
   * down together with terrain.
   */
  private static void blendReliefColumn(LevelAccessor level, int x, int z, int allowedCeiling) {
    try {
      int columnSurfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
      if (columnSurfaceY <= allowedCeiling) {
        return;
      }
      for (int y = allowedCeiling + 1; y <= columnSurfaceY; y++) {
        level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
      }
    } catch (RuntimeException e) {
    }
  }

  // Finds logs around the footprint, follows each down to its trunk base and clears the whole tree once.
  private static void removeInterferingTrees(LevelAccessor level, int minX, int maxX, int minZ, int maxZ,
      int groundFloorY) {
    // Scans from 8 blocks outside the footprint, between 3 below and 14 above the ground floor.
    // Each log found is followed down through at most 16 logs to its lowest log, and the tree is
    // cleared only the first time that base is seen. Branch logs that don't stack down to the
    // trunk count as separate bases, and each is cleared in turn.
    int scanMinX = minX - 8;
    int scanMaxX = maxX + 8;
    int scanMinZ = minZ - 8;
    int scanMaxZ = maxZ + 8;
    int scanMinY = groundFloorY - 3;
    int scanMaxY = groundFloorY + 14;
    Set<Long> clearedTrunks = new HashSet<>();
    for (int x = scanMinX; x <= scanMaxX; x++) {
      for (int z = scanMinZ; z <= scanMaxZ; z++) {
        for (int y = scanMinY; y <= scanMaxY; y++) {
          BlockPos pos = new BlockPos(x, y, z);
          BlockState state;
          try {
            state = level.m_8055_(pos);
          } catch (RuntimeException ignored) {
            continue;
          }
          if (state.m_204336_(BlockTags.f_13106_)) {
            BlockPos trunkBase = pos;
            int guard = 0;
            while (guard < 16) {
              BlockPos below = trunkBase.m_7495_();
              BlockState belowState;
              try {
                belowState = level.m_8055_(below);
              } catch (RuntimeException e) {
                break;
              }
              if (!belowState.m_204336_(BlockTags.f_13106_)) {
                break;
              }
              trunkBase = below;
              guard++;
            }
            if (clearedTrunks.add(trunkBase.m_121878_())) {
              clearTreeAt(level, trunkBase);
            }
          }
        }
      }
    }
  }

  /**
   * Removes every block with either tag within 5 blocks horizontally, 2 below and 14 above the
   * trunk base, so a neighbouring tree's blocks inside that box go too.
   */
  private static void clearTreeAt(LevelAccessor level, BlockPos trunkBase) {
    for (int dx = -5; dx <= 5; dx++) {
      for (int dz = -5; dz <= 5; dz++) {
        for (int dy = -2; dy <= 14; dy++) {
          BlockPos p = trunkBase.m_7918_(dx, dy, dz);
          BlockState state;
          try {
            state = level.m_8055_(p);
          } catch (RuntimeException ignored) {
            continue;
          }
          if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)) {
            setBlockSafe(level, p, Blocks.f_50016_.m_49966_());
          }
        }
      }
    }
  }

  /**
   * One tag plus five named blocks; anything else, including logs and leaves, is left alone here.
   */
  private static boolean isClutterVegetation(BlockState state) {
    return state.m_204336_(BlockTags.f_13041_) || state.m_60734_() == Blocks.f_50034_
        || state.m_60734_() == Blocks.f_50359_ || state.m_60734_() == Blocks.f_50035_
        || state.m_60734_() == Blocks.f_50360_ || state.m_60734_() == Blocks.f_50036_;
  }

  // Clears plants in a ring of width {@code apron} around the core rectangle.
  private static void clearSurfaceClutter(LevelAccessor level, int coreMinX, int coreMaxX, int coreMinZ, int coreMaxZ,
      int apron, int groundFloorY) {
    int minX = coreMinX - apron;
    int maxX = coreMaxX + apron;
    int minZ = coreMinZ - apron;
    int maxZ = coreMaxZ + apron;
    int minY = groundFloorY - 4;
    int maxY = groundFloorY + 6;
    for (int x = minX; x <= maxX; x++) {
      boolean insideCoreX = x >= coreMinX && x <= coreMaxX;
      for (int z = minZ; z <= maxZ; z++) {
        if (!insideCoreX || z < coreMinZ || z > coreMaxZ) {
          for (int y = minY; y <= maxY; y++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState state;
            try {
              state = level.m_8055_(p);
            } catch (RuntimeException ignored) {
              continue;
            }
            if (isClutterVegetation(state)) {
              setBlockSafe(level, p, Blocks.f_50016_.m_49966_());
            }
          }
        }
      }
    }
  }

  /**
   * Returns 245, the radius the placement method uses for its overlap and biome checks.
   */
  public static int requiredPurityRadius() {
    int radius = Math.max(100, 145) + 40;
    return radius + 60;
  }

  /**
   * Biome check that needs only a biome source and noise state, not loaded chunks. It samples a
   * grid in steps of 30 (245 / 8) from -245 to 235 on each axis, keeps points inside the 245
   * circle, and accepts when at most 12% fall outside the red forest. No samples means acceptance.
   */
  public static boolean isPureEnoughAt(BiomeSource biomeSource, RandomState randomState, BlockPos center) {
    int radius = requiredPurityRadius();
    int step = Math.max(16, radius / 8);
    int total = 0;
    int mismatched = 0;
    for (int dx = -radius; dx <= radius; dx += step) {
      for (int dz = -radius; dz <= radius; dz += step) {
        if (dx * dx + dz * dz <= radius * radius) {
          int wx = center.m_123341_() + dx;
          int wz = center.m_123343_() + dz;
          total++;
          Holder<Biome> biome = biomeSource.m_203407_(QuartPos.m_175400_(wx),
              QuartPos.m_175400_(center.m_123342_()), QuartPos.m_175400_(wz), randomState.m_224579_());
          if (!biome.m_203565_(ModBiomes.RED_FOREST)) {
            mismatched++;
          }
        }
      }
    }
    if (total == 0) {
      return true;
    }
    return (double) mismatched / total <= 0.12;
  }

  /**
   * Same grid and 12% limit as isPureEnoughAt, but queried through the level. A lookup that throws
   * is removed from the count rather than counted as a mismatch, so if every lookup fails the site
   * is accepted. Rejections are printed to standard output.
   */
  private boolean surroundedByBiome(WorldGenLevel level, BlockPos center, int requiredRadius) {
    int step = Math.max(16, requiredRadius / 8);
    int total = 0;
    int mismatched = 0;
    for (int dx = -requiredRadius; dx <= requiredRadius; dx += step) {
      for (int dz = -requiredRadius; dz <= requiredRadius; dz += step) {
        if (dx * dx + dz * dz <= requiredRadius * requiredRadius) {
          int wx = center.m_123341_() + dx;
          int wz = center.m_123343_() + dz;
          try {
            total++;
            if (!level.m_204166_(new BlockPos(wx, center.m_123342_(), wz)).m_203565_(ModBiomes.RED_FOREST)) {
              mismatched++;
            }
          } catch (RuntimeException ignored) {
            total--;
          }
        }
      }
    }
    if (total == 0) {
      return true;
    }
    double fraction = (double) mismatched / total;
    boolean ok = fraction <= 0.12;
    if (!ok) {
      System.out.println("[ZGRLS-DEBUG] biome mismatch fraction=" + fraction + " (mismatched=" + mismatched + "/"
          + total + "), allowed<=0.12");
    }
    return ok;
  }

  private boolean isTerrainReasonablyFlat(FeaturePlaceContext<NoneFeatureConfiguration> context, BlockPos origin) {
    ChunkGenerator generator = context.m_159775_();
    WorldGenLevel level = context.m_159774_();
    RandomState randomState = level.m_6018_().m_7726_().m_214994_();
    return isTerrainReasonablyFlatAt(generator, level, randomState, origin);
  }

  /**
   * Uses the generator's predicted surface, so it works before chunks exist. Thirteen X positions
   * from origin-100 to origin+100 (integer steps of 200 * i / 12, e.g. i = 1 gives -84) are
   * sampled at Z -25, 0 and +25, 39 heights in all; the site passes if the highest and lowest
   * differ by at most 30.
   */
  static boolean isTerrainReasonablyFlatAt(ChunkGenerator generator, LevelHeightAccessor heightAccessor,
      RandomState randomState, BlockPos origin) {
    int samplesAlongLength = 13;
    int minH = Integer.MAX_VALUE;
    int maxH = Integer.MIN_VALUE;
    for (int i = 0; i < samplesAlongLength; i++) {
      int x = origin.m_123341_() - 100 + i * 200 / (samplesAlongLength - 1);
      for (int dz : new int[]{-25, 0, 25}) {
        int h = generator.m_214096_(x, origin.m_123343_() + dz, Heightmap.Types.WORLD_SURFACE_WG,
            heightAccessor, randomState);
        if (h < minH) {
          minH = h;
        }
        if (h > maxH) {
          maxH = h;
        }
      }
    }
    int relief = maxH - minH;
    boolean ok = relief <= 30;
    if (!ok) {
      System.out.println("[ZGRLS-DEBUG] terrain relief too steep=" + relief
          + " (max allowed 30) \u2014 \u0442\u043e\u0447\u043a\u0430 \u043f\u043e\u0445\u043e\u0436\u0430 \u043d\u0430 \u0441\u043a\u043b\u043e\u043d \u0433\u043e\u0440\u044b, \u043e\u0442\u0431\u0440\u0430\u043a\u043e\u0432\u0430\u043d\u043e");
    }
    return ok;
  }

  /**
   * Samples the centre and four points at X ±100, Z ±10, sorts them and takes the middle one: for
   * heights 60, 62, 64, 70 and 90 the floor is 64, ignoring the hill at 90.
   */
  private int medianFloorY(FeaturePlaceContext<NoneFeatureConfiguration> context, BlockPos origin) {
    ChunkGenerator generator = context.m_159775_();
    WorldGenLevel level = context.m_159774_();
    RandomState randomState = level.m_6018_().m_7726_().m_214994_();
    int[] samples = new int[5];
    samples[0] = generator.m_214096_(origin.m_123341_(), origin.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG,
        level, randomState);
    samples[1] = generator.m_214096_(origin.m_123341_() - 100, origin.m_123343_() - 10,
        Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
    samples[2] = generator.m_214096_(origin.m_123341_() + 100, origin.m_123343_() - 10,
        Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
    samples[3] = generator.m_214096_(origin.m_123341_() - 100, origin.m_123343_() + 10,
        Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
    samples[4] = generator.m_214096_(origin.m_123341_() + 100, origin.m_123343_() + 10,
        Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
    Arrays.sort(samples);
    return samples[2];
  }

  /**
   * Front-to-back depth of a main mast, 5 at the base tapering linearly to 2.5 at height 145.
   */
  private static double mastWidth(int z) {
    double t = z / 145.0;
    return 5.0 * (1.0 - 0.5 * t);
  }

  // Backward tilt of the mast line: Z offset at height z.
  private static double yAt(int z) {
    // 0 at the base, 17.4 at 145 and about 7 at height 72, so the masts curve back faster toward
    // the top.
    return 17.4 * Math.pow(z / 145.0, 1.3);
  }

  /**
   * Zero below the start height; above it the offset grows as t^1.6 to the full drift at 145. With
   * a start fraction of 0.6 (height 87) and height 116, t = 29 / 58 = 0.5 and the offset is about
   * a third of the full drift.
   */
  private static double[] leanOffset(int z, boolean leaning, double startFrac, double dx, double dz) {
    if (!leaning) {
      return new double[]{0.0, 0.0};
    }
    double startZ = startFrac * 145.0;
    if (z <= startZ) {
      return new double[]{0.0, 0.0};
    }
    double t = (z - startZ) / (145.0 - startZ);
    t = Math.pow(t, 1.6);
    return new double[]{dx * t, dz * t};
  }

  // Corners of a mast cross-section at height z: front-left, front-right, back-left, back-right.
  private static BlockPos[] mastCorners(BlockPos base, double mx, int z, boolean leaning, double startFrac,
      double ldx, double ldz, double bowZ) {
    // Combines depth, backward tilt, lean and bow into rounded block positions. At height 0 with
    // no lean or bow the depth 5 gives front round(-2.5) = -2 and back round(2.5) = 3, and the
    // half width 3.2 rounds to 3, so the section spans X cx-3..cx+3 and Z base-2..base+3. At 145
    // the half width is 2.24, rounded to 2.
    double w = mastWidth(z);
    double yc = yAt(z);
    double[] lean = leanOffset(z, leaning, startFrac, ldx, ldz);
    double hw = 3.2 * (1.0 - 0.3 * z / 145.0);
    int cx = base.m_123341_() + (int) Math.round(mx + lean[0]);
    int frontZ = base.m_123343_() + (int) Math.round(yc - w / 2.0 + lean[1] + bowZ);
    int backZ = base.m_123343_() + (int) Math.round(yc + w / 2.0 + lean[1] + bowZ);
    int hwi = Math.max(1, (int) Math.round(hw));
    int y = base.m_123342_() + z;
    return new BlockPos[]{new BlockPos(cx - hwi, y, frontZ), new BlockPos(cx + hwi, y, frontZ),
        new BlockPos(cx - hwi, y, backZ), new BlockPos(cx + hwi, y, backZ)};
  }

  // Parabolic bow along the mast line: the middle mast is pushed back the most.
  private static double mastBowZ(int mi) {
    // Mast 0 and mast 10 get 0, mast 5 gets 4, and mast 3 gets 4 * (1 - 0.16) = 3.36.
    double t = (mi - 5.0) / 5.0;
    return 4.0 * (1.0 - t * t);
  }

  /**
   * Same ring-and-brace scheme as buildSmallMast, with rings every 3 blocks up to height 144 that
   * follow lean and bow, and vertical bar lines on the front and back faces with 80% chance. Each
   * ring after the first always draws three random values.
   */
  private static void buildMast(LevelAccessor level, RandomSource random, BlockPos base, double mx, int mi,
      boolean leaning, double startFrac, double ldx, double ldz) {
    BlockPos[] prev = null;
    for (int z = 0; z <= 145; z += 3) {
      BlockPos[] c = mastCorners(base, mx, z, leaning, startFrac, ldx, ldz, mastBowZ(mi));
      for (BlockPos p : c) {
        setBlockSafe(level, p, mastPaletteBlock(p));
      }
      if (z == 0) {
        for (BlockPos p : c) {
          dropSupport(level, p.m_7495_());
        }
      }
      if (prev != null) {
        for (int k = 0; k < 4; k++) {
          drawLine(level, prev[k], c[k]);
        }
        if (random.m_188500_() > 0.08) {
          drawLine(level, c[0], c[1]);
          drawLine(level, c[2], c[3]);
          drawLine(level, c[0], c[2]);
          drawLine(level, c[1], c[3]);
        }
        drawLine(level, prev[0], c[1]);
        drawLine(level, prev[1], c[0]);
        drawLine(level, prev[2], c[3]);
        drawLine(level, prev[3], c[2]);
        drawLine(level, prev[0], c[2]);
        drawLine(level, prev[2], c[0]);
        drawLine(level, prev[1], c[3]);
        drawLine(level, prev[3], c[1]);
        if (random.m_188500_() > 0.2) {
          BlockPos midFrontBottom = midpoint(c[0], c[1]);
          BlockPos midFrontTop = midpoint(prev[0], prev[1]);
          fillMeshLine(level, midFrontBottom, midFrontTop);
        }
        if (random.m_188500_() > 0.2) {
          BlockPos midBackBottom = midpoint(c[2], c[3]);
          BlockPos midBackTop = midpoint(prev[2], prev[3]);
          fillMeshLine(level, midBackBottom, midBackTop);
        }
      }
      prev = c;
    }
  }

  /**
   * Rows every 6 blocks from 0 to 144 between two masts. The chord ends use each mast's own bow
   * but ignore lean, so a leaning mast's top chords still meet the unleaned position. Rows in the
   * collapse range become one rust stub instead: it hangs from one of the two masts, is 15-35% of
   * the gap long, sags 4-9 blocks and is offset one block toward positive Z. Rows near a deck
   * level draw no random values for chords or diagonals.
   */
  private static void buildSpan(LevelAccessor level, RandomSource random, BlockPos base, double x0, double x1,
      int mastIdx, int[] collapseMast, int[] collapseHeight) {
    double bowZ0 = mastBowZ(mastIdx);
    double bowZ1 = mastBowZ(mastIdx + 1);
    for (int z = 0; z <= 145; z += 6) {
      int zi = z / 6;
      boolean collapsed = false;
      for (int i = 0; i < collapseMast.length; i++) {
        if (collapseMast[i] == mastIdx && zi < collapseHeight[i]) {
          collapsed = true;
          break;
        }
      }
      double w0 = mastWidth(z);
      double yc0 = yAt(z);
      int fz0A = base.m_123343_() + (int) Math.round(yc0 - w0 / 2.0 + bowZ0);
      int fz0B = base.m_123343_() + (int) Math.round(yc0 - w0 / 2.0 + bowZ1);
      int cx0 = base.m_123341_() + (int) Math.round(x0);
      int cx1 = base.m_123341_() + (int) Math.round(x1);
      int y0 = base.m_123342_() + z;
      if (collapsed) {
        // a broken stub hanging down from one of the masts
        double stubLen = (x1 - x0) * (0.15 + random.m_188500_() * 0.2);
        int sag = 4 + random.m_188503_(6);
        boolean fromLeft = random.m_188499_();
        BlockPos from = fromLeft ? new BlockPos(cx0, y0, fz0A) : new BlockPos(cx1, y0, fz0B);
        int stubX = fromLeft ? cx0 + (int) Math.round(stubLen) : cx1 - (int) Math.round(stubLen);
        int stubZ = fromLeft ? fz0A + 1 : fz0B + 1;
        BlockPos to = new BlockPos(stubX, y0 - sag, stubZ);
        drawLine(level, from, to, RUST_ACCENT);
      } else {
        boolean z0NearWalkway = isNearWalkwayLevel(z);
        boolean z1NearWalkway = isNearWalkwayLevel(z + 6);
        if (!z0NearWalkway && random.m_188500_() > 0.05) {
          drawLine(level, new BlockPos(cx0, y0, fz0A), new BlockPos(cx1, y0, fz0B));
        }
        int bz0A = base.m_123343_() + (int) Math.round(yc0 + w0 / 2.0 + bowZ0);
        int bz0B = base.m_123343_() + (int) Math.round(yc0 + w0 / 2.0 + bowZ1);
        if (!z0NearWalkway && random.m_188500_() > 0.05) {
          drawLine(level, new BlockPos(cx0, y0, bz0A), new BlockPos(cx1, y0, bz0B));
        }
        // Diagonals exist only on the front face and only when both this row and the next are
        // clear of deck levels.
        if (z + 6 <= 145) {
          double w1 = mastWidth(z + 6);
          double yc1 = yAt(z + 6);
          int fz1A = base.m_123343_() + (int) Math.round(yc1 - w1 / 2.0 + bowZ0);
          int fz1B = base.m_123343_() + (int) Math.round(yc1 - w1 / 2.0 + bowZ1);
          int y1 = base.m_123342_() + z + 6;
          if (!z0NearWalkway && !z1NearWalkway && random.m_188500_() > 0.05) {
            drawLine(level, new BlockPos(cx0, y0, fz0A), new BlockPos(cx1, y1, fz1B));
          }
          if (!z0NearWalkway && !z1NearWalkway && random.m_188500_() > 0.05) {
            drawLine(level, new BlockPos(cx1, y0, fz0B), new BlockPos(cx0, y1, fz1A));
          }
        }
      }
    }
  }

  /**
   * True within 3 blocks of a main deck level (20, 40, ..., 140).
   */
  private static boolean isNearWalkwayLevel(int z) {
    for (int levelIdx = 1; levelIdx * 20 < 145; levelIdx++) {
      if (Math.abs(z - levelIdx * 20) <= 3) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same rung-and-support layout as buildSmallLadder but up to 145 and following each mast's lean
   * and bow, so the ladder stays inside a bending mast.
   */
  private static void buildLadder(LevelAccessor level, BlockPos base, double mx, int mi, boolean leaning,
      double startFrac, double ldx, double ldz) {
    for (int z = 0; z <= 145; z++) {
      BlockPos[] c = mastCorners(base, mx, z, leaning, startFrac, ldx, ldz, mastBowZ(mi));
      int rungX = (c[0].m_123341_() + c[1].m_123341_()) / 2;
      int innerZ = (c[0].m_123343_() + c[2].m_123343_()) / 2;
      BlockPos rung = new BlockPos(rungX, c[0].m_123342_(), innerZ);
      BlockPos support = rung.m_121945_(Direction.SOUTH);
      setBlockSafe(level, support, mastPaletteBlock(support));
      boolean caged = z % 5 == 0;
      BlockState ladderState = (caged ? ModBlocks.DUGA_METAL_LADDER_CAGED.get()
          : ModBlocks.DUGA_METAL_LADDER.get()).m_49966_()
          .m_61124_(LadderBlock.f_54337_, Direction.NORTH);
      setBlockSafe(level, rung, ladderState);
    }
  }

  /**
   * Same deck layout as buildSmallPlatform, with 8% holes. At height 140 the depth is still above
   * 2.5, so back always ends at least two blocks past front and the step is never zero.
   */
  private static void buildPlatform(LevelAccessor level, RandomSource random, BlockPos base, double mx, int mi,
      int pz, boolean leaning, double startFrac, double ldx, double ldz) {
    BlockPos[] c = mastCorners(base, mx, pz, leaning, startFrac, ldx, ldz, mastBowZ(mi));
    int cx = (c[2].m_123341_() + c[3].m_123341_()) / 2;
    int frontZ = c[0].m_123343_();
    int backZ = c[2].m_123343_();
    int y = c[2].m_123342_();
    int innerZ = (frontZ + backZ) / 2;
    int supportZ = innerZ + Integer.signum(backZ - frontZ);
    for (int dx = -1; dx <= 1; dx++) {
      for (int z = frontZ; z != backZ + Integer.signum(backZ - frontZ); z += Integer.signum(backZ - frontZ)) {
        // leave the ladder hatch and the ladder's support block open
        boolean isHatch = dx == 0 && z == innerZ;
        boolean isLadderSupport = dx == 0 && z == supportZ;
        if (!isHatch && !isLadderSupport) {
          BlockState floorState = random.m_188500_() < 0.08 ? Blocks.f_50016_.m_49966_() : CLEAN_METAL;
          setBlockSafe(level, new BlockPos(cx + dx, y, z), floorState);
        }
      }
    }
  }

  /**
   * The walkway midline is interpolated across the gap because the two masts can sit at different
   * Z (different bow or lean): midlines at Z 10 and 14 over a 14-block span move the deck one
   * block roughly every 3.5 blocks. The rail direction falls back to mast B and then to +1 so the
   * Z loops always advance.
   */
  private static void buildWalkway(LevelAccessor level, RandomSource random, BlockPos base, double mxA, double mxB,
      int mi, int pz, boolean leaningA, double startFracA, double ldxA, double ldzA, boolean leaningB,
      double startFracB, double ldxB, double ldzB) {
    BlockPos[] cA = mastCorners(base, mxA, pz, leaningA, startFracA, ldxA, ldzA, mastBowZ(mi));
    BlockPos[] cB = mastCorners(base, mxB, pz, leaningB, startFracB, ldxB, ldzB, mastBowZ(mi + 1));
    int cxA = (cA[2].m_123341_() + cA[3].m_123341_()) / 2;
    int cxB = (cB[2].m_123341_() + cB[3].m_123341_()) / 2;
    int xStart = cxA + 1;
    int xEnd = cxB - 1;
    if (xEnd <= xStart) {
      return;
    }
    int y = cA[2].m_123342_();
    int frontA = cA[0].m_123343_();
    int backA = cA[2].m_123343_();
    int frontB = cB[0].m_123343_();
    int backB = cB[2].m_123343_();
    int span = xEnd - xStart;
    int railDir = Integer.signum(backA - frontA);
    if (railDir == 0) {
      railDir = Integer.signum(backB - frontB);
    }
    if (railDir == 0) {
      railDir = 1;
    }
    for (int i = 0; i <= span; i++) {
      int x = xStart + i;
      double t = (double) i / span;
      double midAf = (frontA + backA) / 2.0;
      double midBf = (frontB + backB) / 2.0;
      int mid = (int) Math.round(midAf + (midBf - midAf) * t);
      int nStep = railDir;
      int walkFront = mid - nStep;
      int walkBack = mid + nStep;
      for (int z = walkFront; z != walkBack + nStep; z += nStep) {
        setBlockSafe(level, new BlockPos(x, y, z), CLEAN_METAL);
      }
      for (int z = walkFront - nStep; z != walkBack + 2 * nStep; z += nStep) {
        setBlockSafe(level, new BlockPos(x, y + 1, z), Blocks.f_50016_.m_49966_());
        setBlockSafe(level, new BlockPos(x, y + 2, z), Blocks.f_50016_.m_49966_());
      }
      setBlockSafe(level, new BlockPos(x, y + 1, walkFront), Blocks.f_50183_.m_49966_());
      setBlockSafe(level, new BlockPos(x, y + 1, walkBack), Blocks.f_50183_.m_49966_());
    }
  }

  /**
   * Every second X across the gap, 80% of positions get a 2 or 3 block column of bars above the
   * deck level, standing on the front-face line interpolated between the two masts.
   */
  private static void buildTopDeckSpikes(LevelAccessor level, RandomSource random, BlockPos base, double mxA,
      double mxB, int mi, int pz, boolean leaningA, double startFracA, double ldxA, double ldzA, boolean leaningB,
      double startFracB, double ldxB, double ldzB) {
    BlockPos[] cA = mastCorners(base, mxA, pz, leaningA, startFracA, ldxA, ldzA, mastBowZ(mi));
    BlockPos[] cB = mastCorners(base, mxB, pz, leaningB, startFracB, ldxB, ldzB, mastBowZ(mi + 1));
    int cxA = (cA[2].m_123341_() + cA[3].m_123341_()) / 2;
    int cxB = (cB[2].m_123341_() + cB[3].m_123341_()) / 2;
    int xStart = cxA + 1;
    int xEnd = cxB - 1;
    if (xEnd <= xStart) {
      return;
    }
    int y = cA[0].m_123342_();
    int frontA = cA[0].m_123343_();
    int frontB = cB[0].m_123343_();
    for (int x = xStart; x <= xEnd; x += 2) {
      if (!(random.m_188500_() < 0.2)) {
        double t = (double) (x - xStart) / (xEnd - xStart);
        int frontZ = (int) Math.round(frontA + (frontB - frontA) * t);
        int h = 2 + random.m_188503_(2);
        for (int dy = 1; dy <= h; dy++) {
          setBlockSafe(level, new BlockPos(x, y + dy, frontZ), Blocks.f_50183_.m_49966_());
        }
      }
    }
  }

  /**
   * End masts (0 and 10) never get a ledge and draw no random value; the others get one with 50%
   * chance. The ledge is a 3-by-2 deck extending forward from the front face, with two blocks of
   * air above. It is railed with bars on its outer edge and both sides, and two dark plates sit
   * under its first row.
   */
  private static void buildTopDeckLedge(LevelAccessor level, RandomSource random, BlockPos base, double mx, int mi,
      int pz, boolean leaning, double startFrac, double ldx, double ldz) {
    if (mi != 0 && mi != 10) {
      if (random.m_188500_() > 0.5) {
        return;
      }
      BlockPos[] c = mastCorners(base, mx, pz, leaning, startFrac, ldx, ldz, mastBowZ(mi));
      int cx = (c[2].m_123341_() + c[3].m_123341_()) / 2;
      int frontZ = c[0].m_123343_();
      int backZ = c[2].m_123343_();
      int y = c[0].m_123342_();
      int dir = Integer.signum(backZ - frontZ);
      for (int dx = -1; dx <= 1; dx++) {
        for (int i = 1; i <= 2; i++) {
          int z = frontZ - dir * i;
          setBlockSafe(level, new BlockPos(cx + dx, y, z), CLEAN_METAL);
          setBlockSafe(level, new BlockPos(cx + dx, y + 1, z), Blocks.f_50016_.m_49966_());
          setBlockSafe(level, new BlockPos(cx + dx, y + 2, z), Blocks.f_50016_.m_49966_());
        }
      }
      int outerZ = frontZ - dir * 2;
      for (int dx = -1; dx <= 1; dx++) {
        setBlockSafe(level, new BlockPos(cx + dx, y + 1, outerZ), Blocks.f_50183_.m_49966_());
      }
      for (int i = 1; i <= 2; i++) {
        int z = frontZ - dir * i;
        setBlockSafe(level, new BlockPos(cx - 1 - 1, y + 1, z), Blocks.f_50183_.m_49966_());
        setBlockSafe(level, new BlockPos(cx + 1 + 1, y + 1, z), Blocks.f_50183_.m_49966_());
      }
      setBlockSafe(level, new BlockPos(cx - 1, y - 1, frontZ - dir), DARK_PLATE);
      setBlockSafe(level, new BlockPos(cx + 1, y - 1, frontZ - dir), DARK_PLATE);
    }
  }

  private static void buildVibratorAt(LevelAccessor level, RandomSource random, BlockPos base, double xFrac, int vz) {
    // 3% of the positions that reach here are skipped, after the caller's own skip.
    if (random.m_188500_() < 0.03) {
      return;
    }
    double w = mastWidth(vz);
    double yc = yAt(vz);
    double mastStep = 20.0;
    // The bow at this X is interpolated between the two neighbouring masts. X 50 sits halfway
    // between masts 2 and 3: bows 2.56 and 3.36 average to 2.96. X 200 clamps to mast 9 with t =
    // 1, giving mast 10's bow of 0. Lean is not included, so elements near a leaning mast keep the
    // unleaned face position.
    double miFrac = xFrac / mastStep;
    int mi0 = Math.max(0, Math.min(9, (int) Math.floor(miFrac)));
    double t = Math.max(0.0, Math.min(1.0, miFrac - mi0));
    // interpolate the bow between the two neighbouring masts
    double bowZ = mastBowZ(mi0) + (mastBowZ(mi0 + 1) - mastBowZ(mi0)) * t;
    int meshZ = base.m_123343_() + (int) Math.round(yc - w / 2.0 + bowZ);
    int fz = meshZ - 3;
    int y = base.m_123342_() + vz;
    int vx = base.m_123341_() + (int) Math.round(xFrac);
    BlockPos anchor = new BlockPos(vx, y, fz);
    buildVibrator(level, anchor);
    buildVibratorMount(level, anchor, meshZ);
  }

  /**
   * A straight run of mesh in Z at the anchor's X and height, covering both ends; with the anchor
   * 3 blocks out that is four blocks.
   */
  private static void buildVibratorMount(LevelAccessor level, BlockPos anchor, int meshZ) {
    int z0 = Math.min(anchor.m_123343_(), meshZ);
    int z1 = Math.max(anchor.m_123343_(), meshZ);
    for (int z = z0; z <= z1; z++) {
      setBlockSafe(level, new BlockPos(anchor.m_123341_(), anchor.m_123342_(), z), ANTENNA_MESH);
    }
  }

  /**
   * A 7-block rod along X centred on the anchor. Each slice gets the four blocks at Manhattan
   * distance 1 around the axis, and the second loop fills the axis itself, so every slice is a
   * plus shape of five blocks.
   */
  private static void buildVibrator(LevelAccessor level, BlockPos anchor) {
    int length = 6;
    int maxRad = 1;
    int half = length / 2;
    for (int i = 0; i <= length; i++) {
      int rad = i != 0 && i != length ? maxRad : 1;
      int x = anchor.m_123341_() + i - half;
      for (int dy = -rad; dy <= rad; dy++) {
        for (int dz = -rad; dz <= rad; dz++) {
          if (Math.abs(dy) + Math.abs(dz) == rad) {
            setBlockSafe(level, new BlockPos(x, anchor.m_123342_() + dy, anchor.m_123343_() + dz), ANTENNA_MESH);
          }
        }
      }
    }
    for (int i = 0; i <= length; i++) {
      setBlockSafe(level, new BlockPos(anchor.m_123341_() + i - half, anchor.m_123342_(), anchor.m_123343_()),
          ANTENNA_MESH);
    }
  }

  // Tall triangular mast standing apart from the array.
  private static void buildGuyMast(LevelAccessor level, RandomSource random, BlockPos base, int offsetX, int floorY) {
    // Triangular section at the array's Z line: two points across X and a third toward positive Z.
    // Rings every 6 blocks from 0 to 162 have a half width of 4(1 - t) + 0.5, rounded and at least
    // 1 (5 at the base because 4.5 rounds up). Successive rings are joined corner to corner, and
    // the face between the two X corners gets diagonal braces with 85% chance.
    int guyX = base.m_123341_() + offsetX;
    int guyZ = base.m_123343_();
    int guyHeight = 166;
    double baseW = 4.0;
    BlockPos[] prev = null;
    for (int z = 0; z <= guyHeight; z += 6) {
      double t = (double) z / guyHeight;
      double w = baseW * (1.0 - t) + 0.5;
      int wi = Math.max(1, (int) Math.round(w));
      BlockPos p1 = new BlockPos(guyX - wi, floorY + z, guyZ);
      BlockPos p2 = new BlockPos(guyX + wi, floorY + z, guyZ);
      BlockPos p3 = new BlockPos(guyX, floorY + z, guyZ + wi);
      setBlockSafe(level, p1, mastPaletteBlock(p1));
      setBlockSafe(level, p2, mastPaletteBlock(p2));
      setBlockSafe(level, p3, mastPaletteBlock(p3));
      if (z == 0) {
        dropSupport(level, p1.m_7495_());
        dropSupport(level, p2.m_7495_());
        dropSupport(level, p3.m_7495_());
      }
      drawLine(level, p1, p2);
      drawLine(level, p2, p3);
      drawLine(level, p3, p1);
      if (prev != null) {
        drawLine(level, prev[0], p1);
        drawLine(level, prev[1], p2);
        drawLine(level, prev[2], p3);
        if (random.m_188500_() > 0.15) {
          drawLine(level, prev[0], p2);
          drawLine(level, prev[1], p1);
        }
      }
      prev = new BlockPos[]{p1, p2, p3};
    }
  }

  // Patchy mast material; near the floor a share of the patches turns into dark plate.
  private static BlockState mastPaletteBlock(BlockPos pos) {
    // Patches run over the plane (x + 3z, y) in 14-block cells, so neighbouring masts get
    // different bands. When the floor is known, the dark-plate share is 30% at the floor and fades
    // to 0 once the patch's approximate centre height is 32 above it. For a floor at 64 and a
    // patch centre at 77 (cell 5), the height 13 gives t ≈ 0.59 and about 18% dark. Dark takes the
    // lowest part of the roll, so it replaces part of the plain steel share; the other cut points
    // stay fixed.
    int cellSize = 14;
    long patchId = nearestPatchCell(pos.m_123341_() + pos.m_123343_() * 3, pos.m_123342_(), cellSize, 1296389196L);
    int cellA = (int) (patchId >> 32);
    int cellB = (int) patchId;
    double roll = hashUnit(cellA, cellB, 2545L) * 100.0;
    Integer floorY = CURRENT_FLOOR_Y.get();
    if (floorY != null) {
      double approxHeight = (double) cellB * cellSize + cellSize / 2.0 - floorY.intValue();
      double t = 1.0 - Math.max(0.0, Math.min(1.0, approxHeight / 32.0));
      double darkPct = 30.0 * t;
      if (roll < darkPct) {
        return DARK_PLATE;
      }
    }
    if (roll < 55.0) {
      return CLEAN_METAL;
    }
    if (roll < 74.0) {
      return Blocks.f_50334_.m_49966_();
    }
    if (roll < 85.0) {
      return Blocks.f_50652_.m_49966_();
    }
    return RUST_ACCENT;
  }

  /**
   * Steps maxSteps + 1 evenly spaced points from one end to the other, both included; each step
   * moves less than a block per axis, so the line has no gaps. From (0,0,0) to (3,1,0) there are 4
   * steps of 0.75 in X, giving X 0, 1, 2, 2, 3 after rounding. Lines needing more than 400 steps
   * are skipped whole. Each block takes its palette colour from its own position.
   */
  private static void drawLine(LevelAccessor level, BlockPos from, BlockPos to) {
    int x0 = from.m_123341_();
    int y0 = from.m_123342_();
    int z0 = from.m_123343_();
    int x1 = to.m_123341_();
    int y1 = to.m_123342_();
    int z1 = to.m_123343_();
    int dx = Math.abs(x1 - x0);
    int dy = Math.abs(y1 - y0);
    int dz = Math.abs(z1 - z0);
    int maxSteps = Math.max(dx, Math.max(dy, dz)) + 1;
    if (maxSteps > 400) {
      return;
    }
    double ex = x0;
    double ey = y0;
    double ez = z0;
    double stepX = (double) (x1 - x0) / maxSteps;
    double stepY = (double) (y1 - y0) / maxSteps;
    double stepZ = (double) (z1 - z0) / maxSteps;
    for (int i = 0; i <= maxSteps; i++) {
      BlockPos p = new BlockPos((int) Math.round(ex), (int) Math.round(ey), (int) Math.round(ez));
      setBlockSafe(level, p, mastPaletteBlock(p));
      ex += stepX;
      ey += stepY;
      ez += stepZ;
    }
  }

  private static BlockPos midpoint(BlockPos a, BlockPos b) {
    // Integer division truncates toward zero, so for negative coordinates the midpoint rounds up:
    // (-3 + -2) / 2 = -2.
    return new BlockPos((a.m_123341_() + b.m_123341_()) / 2, (a.m_123342_() + b.m_123342_()) / 2,
        (a.m_123343_() + b.m_123343_()) / 2);
  }

  /**
   * One bars block per height between the two points, iterating upward after swapping if needed
   * and moving X and Z in proportion. A flat pair yields a single block.
   */
  private static void fillMeshLine(LevelAccessor level, BlockPos from, BlockPos to) {
    int y0 = from.m_123342_();
    int y1 = to.m_123342_();
    if (y1 < y0) {
      BlockPos t = from;
      from = to;
      to = t;
      int tmp = y0;
      y0 = y1;
      y1 = tmp;
    }
    for (int y = y0; y <= y1; y++) {
      double t = y1 == y0 ? 0.0 : (double) (y - y0) / (y1 - y0);
      int x = from.m_123341_() + (int) Math.round((to.m_123341_() - from.m_123341_()) * t);
      int z = from.m_123343_() + (int) Math.round((to.m_123343_() - from.m_123343_()) * t);
      setBlockSafe(level, new BlockPos(x, y, z), Blocks.f_50183_.m_49966_());
    }
  }

  /**
   * Same stepping and 400-step limit as the palette drawLine, but every block uses the given
   * state.
   */
  private static void drawLine(LevelAccessor level, BlockPos from, BlockPos to, BlockState state) {
    int x0 = from.m_123341_();
    int y0 = from.m_123342_();
    int z0 = from.m_123343_();
    int x1 = to.m_123341_();
    int y1 = to.m_123342_();
    int z1 = to.m_123343_();
    int dx = Math.abs(x1 - x0);
    int dy = Math.abs(y1 - y0);
    int dz = Math.abs(z1 - z0);
    int maxSteps = Math.max(dx, Math.max(dy, dz)) + 1;
    if (maxSteps > 400) {
      return;
    }
    double ex = x0;
    double ey = y0;
    double ez = z0;
    double stepX = (double) (x1 - x0) / maxSteps;
    double stepY = (double) (y1 - y0) / maxSteps;
    double stepZ = (double) (z1 - z0) / maxSteps;
    for (int i = 0; i <= maxSteps; i++) {
      setBlockSafe(level, new BlockPos((int) Math.round(ex), (int) Math.round(ey), (int) Math.round(ez)), state);
      ex += stepX;
      ey += stepY;
      ez += stepZ;
    }
  }

  // Fills air or fluid below a footing downwards, at most 24 blocks.
  private static void dropSupport(LevelAccessor level, BlockPos from) {
    // Walks down while the cell is air or holds any fluid, writing support blocks, and stops at
    // the first solid, dry cell or after 24 blocks.
    int guard = 0;
    for (BlockPos pos = from; guard < 24 && (level.m_8055_(pos).m_60795_() || !level.m_6425_(pos).m_76178_());
        pos = pos.m_7495_(), guard++) {
      setBlockSafe(level, pos, SUPPORT);
    }
  }

  /**
   * All writes use flag 3; any exception is swallowed, so a write that fails (for example outside
   * the accessible area) is dropped and the build carries on with the next block.
   */
  private static void setBlockSafe(LevelAccessor level, BlockPos pos, BlockState state) {
    try {
      level.m_7731_(pos, state, 3);
    } catch (RuntimeException e) {
    }
  }
}
