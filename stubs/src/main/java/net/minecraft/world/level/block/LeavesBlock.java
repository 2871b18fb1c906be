// Stand-in for the host's API: net.minecraft.world.level.block.LeavesBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Unlike Minecraft leaves, which keep a distance value that neighbour updates refresh, this stub
 * has only the persistent flag. Its random tick searches the region around the block for a tagged
 * block itself and then sets air, where Minecraft drops the leaves' items when they decay.
 */
public class LeavesBlock extends Block {
    public static final BooleanProperty f_54419_ = BlockStateProperties.f_61447_;   // persistent

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54419_, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54419_); }

    /** Leaves placed by a player never decay. */
    @Override public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_().m_61124_(f_54419_, true); }

    /** Non-persistent leaves with no log within 6 blocks decay. */
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(f_54419_)) return;
        for (int dx = -6; dx <= 6; dx++)
            for (int dy = -6; dy <= 6; dy++)
                for (int dz = -6; dz <= 6; dz++)
                    if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) <= 6
                            && level.m_8055_(pos.m_7918_(dx, dy, dz)).m_204336_(BlockTags.f_13106_)) return;
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
