// Stand-in for the host's API: net.minecraft.world.entity.ai.goal.Goal.
package net.minecraft.world.entity.ai.goal;

/**
 * This stub lacks Minecraft's start, stop and continue hooks.
 */
public abstract class Goal {
    public abstract boolean m_8036_();

    public void m_8037_() { }
}
