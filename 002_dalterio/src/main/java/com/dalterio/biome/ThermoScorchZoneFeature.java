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

public class ThermoScorchZoneFeature extends Feature<NoneFeatureConfiguration> {

    public ThermoScorchZoneFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        // Radius is 20 to 23 inclusive around the middle of the origin chunk, so the zone stays
        // within that chunk and its direct neighbours, the area a feature may write to.
        int radius = 20 + random.m_188503_(4);

        int cx = (origin.m_123341_() & ~15) + 8;
        int cz = (origin.m_123343_() & ~15) + 8;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // This trims the square to a disc. Columns with dist equal to radius are kept,
                // giving t = 1.0, which layerFor maps to the edge band.
                if (dist > radius) continue;

                double t = dist / radius; // 0..1 distance from center (normalized)

                int px = cx + dx;
                int pz = cz + dz;
                int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, px, pz);
                // Y is one below the generation heightmap, so this replaces the current top block
                // instead of stacking on it.
                BlockPos surfacePos = new BlockPos(px, surfaceY - 1, pz);

                // Apply pattern depending on distance band
                BlockState top = layerFor(t, px, pz);
                if (top != null) {
                    setBlockSafe(level, surfacePos, top);
                }
            }
        }

        // Extra ember spots near the center
        int emberSpots = 3 + random.m_188503_(4);
        for (int i = 0; i < emberSpots; i++) {
            double angle = random.m_188500_() * 3.141592653589793d * 2;
            // The offset is at most 12% of the radius, so with radius 23 embers land within 3
            // blocks of the centre and stay inside the core band.
            double r = random.m_188500_() * radius * 0.12; // near center
            int px = cx + (int) Math.round(r * Math.cos(angle));
            int pz = cz + (int) Math.round(r * Math.sin(angle));
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, px, pz);
            setBlockSafe(level, new BlockPos(px, surfaceY - 1, pz), Blocks.f_50450_.m_49966_());
        }

        // Stumps (short columns) spread around a middle ring
        int stumps = 6 + random.m_188503_(5);
        for (int i = 0; i < stumps; i++) {
            // Stumps are spaced evenly by 2π/stumps, plus up to 0.4 rad of jitter, so the ring
            // never bunches on one side.
            double angle = (2 * Math.PI / stumps) * i + random.m_188500_() * 0.4;
            // The offset is 30% to 65% of the radius, which puts stumps mostly in the burnt stone
            // band and the inner part of the black ash band.
            double r = radius * (0.30 + random.m_188500_() * 0.35);
            int px = cx + (int) Math.round(r * Math.cos(angle));
            int pz = cz + (int) Math.round(r * Math.sin(angle));
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, px, pz);

            // Unlike the surface pass, this starts at surfaceY, so each column sits on top of the
            // replaced surface block.
            BlockPos base = new BlockPos(px, surfaceY, pz);
            int height = 1 + random.m_188503_(3);
            for (int y = 0; y < height; y++) {
                BlockState state = (random.m_188503_(3) == 0)
                        ? Blocks.f_50137_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y)
                        : Blocks.f_50730_.m_49966_();
                setBlockSafe(level, base.m_6630_(y), state);
            }
        }

        return true;
    }

    /** Returns the TOP surface block for a given distance band, with subtle noise for natural variation. */
    private BlockState layerFor(double t, int px, int pz) {
        // Bands (0..1 distance): core, burnt stone, black ash, gray ash, then edge blocks.
        // Band borders are blended by a coordinate hash so it's not perfectly rings.
        final double L1 = 0.15; // core ends
        final double L2 = 0.45; // burnt stone ends
        final double L3 = 0.70; // black ash ends
        final double L4 = 0.90; // gray ash ends
        final double BLEND = 0.05;

        BlockState core = Blocks.f_50574_.m_49966_();
        // Every choice at one column uses the same hash, so the %5, %3 and %2 picks are correlated
        // rather than independent.
        BlockState burntStone = stableHash(px, pz) % 5 == 0 ?
                Blocks.f_50137_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y) :
                Blocks.f_50730_.m_49966_();
        BlockState blackAsh = Blocks.f_50574_.m_49966_();
        BlockState grayAsh = Blocks.f_50513_.m_49966_();
        BlockState edge = stableHash(px, pz) % 3 == 0 ? Blocks.f_50599_.m_49966_() : Blocks.f_50546_.m_49966_();

        // Determine target + a small neighbor for blending via stable hash
        if (t < L1 - BLEND) return core;
        // With BLEND 0.05, each border is a 0.10-wide mixed zone. For example, the core is pure
        // below t 0.10 and mixed from 0.10 to 0.20.
        if (t < L1 + BLEND) return blend(core, burntStone, px, pz);

        if (t < L2 - BLEND) return burntStone;
        if (t < L2 + BLEND) return blend(burntStone, blackAsh, px, pz);

        if (t < L3 - BLEND) return blackAsh;
        if (t < L3 + BLEND) return blend(blackAsh, grayAsh, px, pz);

        if (t < L4 - BLEND) return grayAsh;
        if (t < L4 + BLEND) return blend(grayAsh, edge, px, pz);

        // Mirrors the dist > radius cut in the caller, so null is returned only if t exceeds 1.
        if (t <= 1.0) return edge;
        return null; // outside radius
    }

    /** Deterministic coin flip for patchiness between two block states based on coordinates. */
    private BlockState blend(BlockState a, BlockState b, int px, int pz) {
        return (stableHash(px, pz) % 2 == 0) ? a : b;
    }

    /** Very small, fast, stable hash for tiny randomness without RNG state. */
    private long stableHash(int px, int pz) {
        // The hash depends only on coordinates, so the pattern is the same on every run and does
        // not draw from the feature's RandomSource.
        long h = px * 341873128712L + pz * 132897987541L;
        h ^= (h >>> 33);
        h *= 0xff51afd7ed558ccdL;
        h ^= (h >>> 33);
        return Math.abs(h);
    }

    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
