// Stand-in for the host's API: net.minecraft.world.level.block.RailBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RailShape;

/**
 * Unlike the Minecraft rail, this stub needs no block below it, never changes shape to join
 * neighbouring rails and has no waterlogged property.
 */
public class RailBlock extends Block {
    public static final EnumProperty<RailShape> f_55392_ = BlockStateProperties.f_61405_;

    public RailBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_55392_); }

    @Override public boolean isFullBlock() { return false; }
}
