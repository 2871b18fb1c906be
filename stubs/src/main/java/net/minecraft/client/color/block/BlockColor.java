// Stand-in for the host's API: net.minecraft.client.color.block.BlockColor.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockColor {
    /**
     * The host types the level argument as BlockAndTintGetter.
     */
    int m_92566_(BlockState state, BlockGetter level, BlockPos pos, int tintIndex);
}
