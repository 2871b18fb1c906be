// Stand-in for the host's API: net.minecraft.world.level.levelgen.Heightmap.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /** Which blocks count when a column's height is taken; the level asks counts(state) from the top down. */
    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, MOTION_BLOCKING_NO_LEAVES;

        /** The worldgen heightmaps read the ground as it was before features were placed on it. */
        public boolean beforeFeatures() { return this == WORLD_SURFACE_WG || this == OCEAN_FLOOR_WG; }

        public boolean counts(BlockState state) {
            if (state == null || state.m_60795_()) return false; // null: nothing stored, air
            // Plants count here; Minecraft requires blocksMotion, or fluid for NO_LEAVES.
            switch (this) {
                case OCEAN_FLOOR_WG: return state.m_60819_().m_76178_();
                case MOTION_BLOCKING_NO_LEAVES: return !(state.m_60734_() instanceof LeavesBlock);
                default: return true;
            }
        }
    }
}
