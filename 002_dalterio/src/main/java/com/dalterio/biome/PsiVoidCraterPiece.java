/*
 * Carves one large crater around a stored center column, one chunk at a time. The placement method
 * clips its work to the chunk box, lowers each column inside the radius along a smoothstep curve,
 * stands monoliths just past the lip, scatters psi anomalies over the bowl, and builds the geode
 * core only in the chunk that holds the center. Center, radius and bottom level are set once at
 * construction and are written to and read back from the tag, so every chunk of the same crater
 * works from the same shape.
 */
package com.dalterio.biome;

import com.dalterio.ModEntities;
import com.dalterio.anomaly.AnomalyEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The single piece of the Void Crater: a wide basin with a smoothstep profile
 * carved down to a fixed depth, floored in bands by distance from the center,
 * ringed by monoliths just outside the lip, with psi anomalies scattered over
 * it and a geode pocket at the bottom of the center.
 */
public class PsiVoidCraterPiece extends StructurePiece {
    private static final int RIM_MARGIN = 30;

    private final BlockPos center;
    private final int radius;
    private final int bottomY;

    public PsiVoidCraterPiece(BlockPos center) {
        // The bounding box depends only on the center, so it can be built before the radius is
        // rolled.
        super(ModStructures.PSI_VOID_CRATER_PIECE.get(), 0, makeBoundingBox(center));
        this.center = center;
        // Deterministic per-site variation, seeded from the center.
        RandomSource seedRandom =
                RandomSource.m_216335_(center.m_123341_() * 341873128712L ^ center.m_123343_() * 132897987541L);
        // The radius falls in 200..250 blocks, and bottomY is the fixed height the middle of the
        // bowl drops to.
        this.radius = 200 + seedRandom.m_188503_(51);
        this.bottomY = -58;
    }

    /** Deserialization constructor. */
    public PsiVoidCraterPiece(StructurePieceSerializationContext context, CompoundTag tag) {
        // Reads back the same keys that m_183620_ writes, so the names in both methods must stay
        // identical.
        super(ModStructures.PSI_VOID_CRATER_PIECE.get(), tag);
        this.center = new BlockPos(tag.m_128451_("CenterX"), tag.m_128451_("CenterY"), tag.m_128451_("CenterZ"));
        this.radius = tag.m_128451_("Radius");
        this.bottomY = tag.m_128451_("BottomY");
    }

    private static BoundingBox makeBoundingBox(BlockPos center) {
        // A fixed 280-block half-width covers the largest radius (250) plus the monolith ring at
        // radius + 8 (up to 258); vertically the box spans -64..320.
        int half = 280;
        return new BoundingBox(center.m_123341_() - half, -64, center.m_123343_() - half,
                center.m_123341_() + half, 320, center.m_123343_() + half);
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("CenterX", center.m_123341_());
        tag.m_128405_("CenterY", center.m_123342_());
        tag.m_128405_("CenterZ", center.m_123343_());
        tag.m_128405_("Radius", radius);
        tag.m_128405_("BottomY", bottomY);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                          RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pos) {
        // Dedup: bail before carving if another structure's marker already
        // covers this chunk.
        if (ArchAnomalyUtil.overlapsExistingInBounds(level, chunkBox)) {
            // Returning here also skips marking the area occupied, so this chunk is left
            // untouched.
            return;
        }
        // Clamps the scan to the overlap of this chunk's box and the crater's square padded by 2;
        // for a chunk outside that square min exceeds max and every loop below runs zero times.
        int minX = Math.max(chunkBox.m_162395_(), center.m_123341_() - radius - 2);
        int maxX = Math.min(chunkBox.m_162399_(), center.m_123341_() + radius + 2);
        int minZ = Math.max(chunkBox.m_162398_(), center.m_123343_() - radius - 2);
        int maxZ = Math.min(chunkBox.m_162401_(), center.m_123343_() + radius + 2);

        // === pass 1: carve + terrace ===
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x - center.m_123341_();
                double dz = z - center.m_123343_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) continue;
                // t = dist / radius runs from 0 at the center to 1 at the lip and selects both the
                // carve depth and the floor band.
                carveColumn(level, random, x, z, dist / radius);
            }
        }

        // === pass 2: rim monoliths just outside the lip ===
        buildRimMonoliths(level, random, chunkBox);

        // === pass 2.5: anomalies scattered over the dish floor + slopes ===
        scatterAnomalies(level, random, minX, maxX, minZ, maxZ);

        // === pass 3: the core in the chunk holding the center ===
        if (chunkBox.m_71051_(center)) {
            buildCore(level, random);
        }

        // Mark the crater's area within this chunk as occupied.
        ArchAnomalyUtil.markOccupiedAreaInBounds(level, center, radius, chunkBox);
    }

    /**
     * Lowers one column from its surface to a point on the curve. Example: surface 70, bottomY
     * -58, t 0.5 gives smooth 0.5 and target round(-58 + 128 * 0.5) = 6; heights 70 down to 7 are
     * overwritten with Blocks.f_50627_ and height 6 gets the floor block.
     */
    private void carveColumn(WorldGenLevel level, RandomSource random, int x, int z, double t) {
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        // smoothstep profile: flat pit at the bottom, gentle swoop at the lip
        double smooth = t * t * (3 - 2 * t);
        int targetY = (int) Math.round(bottomY + (surfaceY - bottomY) * smooth);
        // At t = 1 the curve meets the surface exactly, and a column already at or below the
        // target is skipped, so carving never raises terrain.
        if (targetY >= surfaceY) return;
        // Remember the block at the target height so the lip can keep it.
        BlockState nativeFloor = level.m_8055_(new BlockPos(x, targetY, z));
        for (int y = surfaceY; y > targetY; y--) {
            level.m_7731_(new BlockPos(x, y, z), Blocks.f_50627_.m_49966_(), 2);
        }
        BlockState floor = pickFloor(random, t, nativeFloor);
        level.m_7731_(new BlockPos(x, targetY, z), floor, 2);
        // stray debris on the inner slopes and floor, denser near the center
        if (t < 0.7 && random.m_188503_(t < 0.25 ? 6 : 20) == 0) {
            level.m_7731_(new BlockPos(x, targetY + 1, z),
                    random.m_188503_(4) == 0 ? Blocks.f_152492_.m_49966_() : Blocks.f_152495_.m_49966_(), 2);
        }
    }

    /**
     * Floor bands by t: above 0.82 the lip keeps its own block; 0.55..0.82 picks evenly among four
     * blocks; 0.25..0.55 gives 1/5, 2/5, 2/5; the center gives 1/6, 1/6, 2/6, 2/6.
     */
    private BlockState pickFloor(RandomSource random, double t, BlockState nativeFloor) {
        if (t > 0.82) return nativeFloor.m_60795_() ? Blocks.f_152497_.m_49966_() : nativeFloor; // lip keeps its native block unless it is air
        if (t > 0.55) {
            int roll = random.m_188503_(4);
            return roll == 0 ? Blocks.f_50228_.m_49966_() : roll == 1 ? Blocks.f_152497_.m_49966_() :
                    roll == 2 ? Blocks.f_152597_.m_49966_() : Blocks.f_50334_.m_49966_();
        }
        if (t > 0.25) {
            int roll = random.m_188503_(5);
            return roll == 0 ? Blocks.f_152491_.m_49966_() : roll < 3 ? Blocks.f_50734_.m_49966_() : Blocks.f_152550_.m_49966_();
        }
        int roll = random.m_188503_(6);
        return roll == 0 ? Blocks.f_152491_.m_49966_() : roll == 1 ? Blocks.f_220855_.m_49966_() :
                roll <= 3 ? Blocks.f_50723_.m_49966_() : Blocks.f_50737_.m_49966_();
    }

    /**
     * Places 24 monoliths every 15 degrees on a ring at radius + 8. Each chunk recomputes every
     * position and builds only those whose base column falls in its box, so each monolith is built
     * by the chunk holding that column.
     */
    private void buildRimMonoliths(WorldGenLevel level, RandomSource random, BoundingBox chunkBox) {
        int monolithCount = 24;
        for (int i = 0; i < monolithCount; i++) {
            double angle = (2 * Math.PI / monolithCount) * i;
            int mx = center.m_123341_() + (int) Math.round((radius + 8) * Math.cos(angle));
            int mz = center.m_123343_() + (int) Math.round((radius + 8) * Math.sin(angle));
            if (mx < chunkBox.m_162395_() || mx > chunkBox.m_162399_()
                    || mz < chunkBox.m_162398_() || mz > chunkBox.m_162401_()) continue;
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, mx, mz);
            // The base sits one below the sampled surface height, so the shaft is set into the
            // ground.
            BlockPos base = new BlockPos(mx, surfaceY - 1, mz);
            // Heights cycle through 6..10 by index. Every third block of the shaft uses a second
            // block type, and the top two use a third.
            int height = 6 + (i % 5);
            for (int y = 0; y < height; y++) {
                BlockState state = y < height - 2 ? (y % 3 == 0 ? Blocks.f_50737_.m_49966_() : Blocks.f_50734_.m_49966_()) : Blocks.f_152491_.m_49966_();
                level.m_7731_(base.m_6630_(y), state, 2);
            }
            level.m_7731_(base.m_6630_(height), Blocks.f_152492_.m_49966_(), 2); // cap on each monolith
            // The cap goes one above the shaft, and two more blocks sit beside the top shaft block
            // on opposite horizontal sides.
            level.m_7731_(base.m_6630_(height - 1).m_122012_(), Blocks.f_152495_.m_49966_(), 2);
            level.m_7731_(base.m_6630_(height - 1).m_122019_(), Blocks.f_152495_.m_49966_(), 2);
        }
    }

    private void scatterAnomalies(WorldGenLevel level, RandomSource random, int minX, int maxX, int minZ, int maxZ) {
        // Walks a 7-block grid and jitters one candidate inside each cell, spacing anomalies out
        // without checking distances.
        int step = 7;
        for (int x = minX; x <= maxX; x += step) {
            for (int z = minZ; z <= maxZ; z += step) {
                int ax = x + random.m_188503_(step);
                int az = z + random.m_188503_(step);
                double dx = ax - center.m_123341_();
                double dz = az - center.m_123343_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                // The outer 3% of the radius is skipped, keeping anomalies off the steep lip.
                if (dist > radius * 0.97) continue;
                double t = dist / radius;
                double smooth = t * t * (3 - 2 * t);
                // Rebuilds the floor height with the same smoothstep formula as carveColumn,
                // applied to the heightmap read at this point.
                int groundY = (int) Math.round(bottomY + (level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, ax, az) - bottomY) * smooth);
                // Spawn odds are 1 in 2 inside t 0.3, 1 in 4 up to 0.6 and 1 in 8 beyond.
                int chance = t < 0.3 ? 2 : t < 0.6 ? 4 : 8; // thicker toward core
                if (random.m_188503_(chance) != 0) continue;
                ArchAnomalyUtil.trySpawn(level, random, new BlockPos(ax, groundY, az), pickPsiAnomaly(random));
            }
        }
    }

    /** The crater's heart: a small hollow geode pocket at the bottom of the center. */
    private void buildCore(WorldGenLevel level, RandomSource random) {
        // A sphere of radius 5 around the bottom of the center: distance (4, 5] is the shell, (3,
        // 4] the lining and 3 or less is air.
        BlockPos coreBase = new BlockPos(center.m_123341_(), bottomY, center.m_123343_());
        int geodeR = 5;
        for (int gx = -geodeR; gx <= geodeR; gx++) {
            for (int gz = -geodeR; gz <= geodeR; gz++) {
                for (int gy = -geodeR; gy <= geodeR; gy++) {
                    double d = Math.sqrt(gx * gx + gy * gy + gz * gz);
                    if (d > geodeR) continue;
                    BlockPos p = coreBase.m_7918_(gx, gy, gz);
                    if (d > geodeR - 1) {
                        level.m_7731_(p, Blocks.f_152497_.m_49966_(), 2); // outer shell
                    } else if (d > geodeR - 2) {
                        level.m_7731_(p, Blocks.f_152491_.m_49966_(), 2); // inner lining
                    } else {
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2); // hollow heart
                    }
                }
            }
        }
        // growths on all six sides of the center
        level.m_7731_(coreBase.m_6630_(1), Blocks.f_152492_.m_49966_(), 2);
        // Of the six blocks around the center, the one below uses a different block from the other
        // five.
        level.m_7731_(coreBase.m_6625_(1), Blocks.f_152493_.m_49966_(), 2);
        level.m_7731_(coreBase.m_122013_(1), Blocks.f_152492_.m_49966_(), 2);
        level.m_7731_(coreBase.m_122020_(1), Blocks.f_152492_.m_49966_(), 2);
        level.m_7731_(coreBase.m_122030_(1), Blocks.f_152492_.m_49966_(), 2);
        level.m_7731_(coreBase.m_122025_(1), Blocks.f_152492_.m_49966_(), 2);
        // one block buried below the pocket
        level.m_7731_(coreBase.m_6625_(geodeR + 3), Blocks.f_50721_.m_49966_(), 3);
    }

    /**
     * Weights are 5/10 plain psi, 3/10 morok and 2/10 launch, the same split the ruined lab uses.
     */
    private Supplier<? extends EntityType<? extends AnomalyEntity>> pickPsiAnomaly(RandomSource random) {
        int roll = random.m_188503_(10);
        if (roll < 5) return ModEntities.PSI_ANOMALY;
        if (roll < 8) return ModEntities.PSI_MOROK_ANOMALY;
        return ModEntities.PSI_LAUNCH_ANOMALY;
    }
}
