/*
 * Builds a small gate on the surface at the feature origin: two pillars three blocks either side
 * of x = 0, a lintel across their tops, and a three-block crown. The pillar faces carry single
 * decorative blocks. All positions are offsets from one base taken from the origin column's
 * heightmap. Nothing checks the terrain, and the method always reports success.
 */
package com.dalterio.biome;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class PsiCrystalGateFeature extends Feature<NoneFeatureConfiguration> {
    public PsiCrystalGateFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, origin.m_123341_(), origin.m_123343_());
        BlockPos base = new BlockPos(origin.m_123341_(), surfaceY, origin.m_123343_());

        // halfWidth 3 puts the pillars at x = -3 and x = 3, leaving five open columns between
        // them.
        int pillarHeight = 5 + random.m_188503_(2);
        int halfWidth = 3;

        // Two side pillars with decorations on their faces
        for (int side = -1; side <= 1; side += 2) {
            // side takes only the values -1 and 1, so px is -3 then 3. Each pillar is two blocks
            // deep (z 0 and z 1), and both blocks in a layer share one randomly chosen state: the
            // first state when m_188501_() is below 0.7.
            int px = side * halfWidth;
            for (int y = 0; y < pillarHeight; ++y) {
                BlockState state = random.m_188501_() < 0.7f ? Blocks.f_152497_.m_49966_() : Blocks.f_50228_.m_49966_();
                setBlockSafe(level, base.m_7918_(px, y, 0), state);
                setBlockSafe(level, base.m_7918_(px, y, 1), state);
            }
            // These go just outside the two-deep pillar, at z = -1 and z = 2. With a pillar height
            // of 5 they sit at y 3 and y 1.
            setBlockSafe(level, base.m_7918_(px, pillarHeight - 2, -1), Blocks.f_152495_.m_49966_());
            setBlockSafe(level, base.m_7918_(px, pillarHeight - 4, 2), Blocks.f_152494_.m_49966_());
        }

        // Gate lintel across the top
        for (int dx = -halfWidth; dx <= halfWidth; ++dx) {
            BlockState state = random.m_188501_() < 0.7f ? Blocks.f_152497_.m_49966_() : Blocks.f_50228_.m_49966_();
            // The lintel sits at y = pillarHeight, directly above the top pillar layer
            // (pillarHeight - 1), and spans x -3 to 3.
            setBlockSafe(level, base.m_7918_(dx, pillarHeight, 0), state);
            setBlockSafe(level, base.m_7918_(dx, pillarHeight, 1), state);
        }

        // Crown on the lintel: one block in the middle flanked by two others
        setBlockSafe(level, base.m_7918_(-1, pillarHeight + 1, 0), Blocks.f_152491_.m_49966_());
        // The crown occupies only z = 0, so the back row of the lintel (z = 1) stays bare.
        setBlockSafe(level, base.m_7918_(0, pillarHeight + 1, 0), Blocks.f_152492_.m_49966_());
        setBlockSafe(level, base.m_7918_(1, pillarHeight + 1, 0), Blocks.f_152491_.m_49966_());

        // Returns true unconditionally, even on uneven ground.
        return true;
    }

    /**
     * Every write in this feature goes through here with flag value 3.
     */
    private void setBlockSafe(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, 3);
    }
}
