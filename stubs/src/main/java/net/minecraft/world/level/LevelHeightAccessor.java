// Stand-in for the host's API: net.minecraft.world.level.LevelHeightAccessor, the vertical build range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();

    int m_151558_();
}
