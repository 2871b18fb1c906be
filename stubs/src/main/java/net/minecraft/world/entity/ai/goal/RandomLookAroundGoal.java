// Stand-in for the host's API: net.minecraft.world.entity.ai.goal.RandomLookAroundGoal (now and then turns the head a random way).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;

    public RandomLookAroundGoal(Mob mob) { this.mob = mob; }

    @Override
    public boolean m_8036_() { return mob.m_217043_().m_188501_() < 0.02F; }

    /**
     * The head turns once and stops, unlike Minecraft, which keeps looking that way for 20 to 39
     * ticks.
     */
    @Override
    public void m_8037_() { mob.m_5616_(mob.m_217043_().m_188501_() * 360.0F); }
}
