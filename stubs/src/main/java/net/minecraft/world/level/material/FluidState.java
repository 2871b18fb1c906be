// Stand-in for the host's API: net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid fluid;
    private final boolean source, empty;

    FluidState(Fluid fluid, boolean source, boolean empty) { this.fluid = fluid; this.source = source; this.empty = empty; }

    /** isEmpty */
    public boolean m_76178_() { return empty; }
    /** isSource */
    public boolean m_76170_() { return source; }
    /** createLegacyBlock: the block state that holds this fluid (air for the empty fluid). */
    public BlockState m_76188_() { return fluid.block.get(); }
}
