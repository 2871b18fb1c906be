// Stand-in for the host's API: net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;

/**
 * Only the empty fluid, water and lava exist here; the game also has flowing water and flowing
 * lava.
 */
public class Fluids {
    public static final Fluid f_76191_ = new Fluid(true, () -> Blocks.f_50016_.m_49966_());   // empty
    public static final Fluid f_76193_ = new Fluid(false, () -> Blocks.f_49990_.m_49966_());  // water
    public static final Fluid f_76195_ = new Fluid(false, () -> Blocks.f_49991_.m_49966_());  // lava
}
