// Stand-in for the host's API: net.minecraft.world.entity.ai.goal.FloatGoal (a mob standing in water swims up).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; }

    /**
     * Lava never counts here, unlike Minecraft's goal, which also floats mobs in lava.
     */
    @Override
    public boolean m_8036_() { return mob.m_9236_().m_8055_(mob.m_20183_()).m_60734_() == Blocks.f_49990_; }

    @Override
    public void m_8037_() { mob.m_20256_(mob.m_20184_().m_82520_(0.0, 0.04, 0.0)); }
}
