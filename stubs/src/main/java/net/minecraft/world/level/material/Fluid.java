// Stand-in for the host's API: net.minecraft.world.level.material.Fluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final FluidState source;
    final Supplier<BlockState> block;

    /**
     * Unlike the game's abstract Fluid, built directly from its block.
     */
    public Fluid(boolean empty, Supplier<BlockState> block) {
        this.block = block;
        this.source = new FluidState(this, !empty, empty);
    }

    /** defaultFluidState */
    public FluidState m_76145_() { return source; }
}
