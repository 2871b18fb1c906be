// Stand-in for the host's API: net.minecraft.world.level.block.LadderBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Unlike the Minecraft ladder, this stub has no waterlogged property and no survival check, so it
 * stays in place with no wall behind it.
 */
public class LadderBlock extends Block {
    public static final DirectionProperty f_54337_ = HorizontalDirectionalBlock.f_54117_;

    public LadderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54337_, Direction.NORTH));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54337_); }

    @Override public boolean isFullBlock() { return false; }

    /** A ladder placed on a wall faces away from it. */
    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction face = ctx.m_43719_();
        return m_49966_().m_61124_(f_54337_, face.m_122430_() == 0 ? face : ctx.m_8125_().m_122424_());
    }
}
