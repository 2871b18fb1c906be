/*
 * Keeps leaves in PSI_ZONE and THERMO_ZONE from staying with LeavesBlock.f_54419_ set to false, on
 * the server side only. Neighbour notifications check each notified adjacent position, and entity
 * placements check the placed position. Both paths share one helper that rewrites a matching
 * leaves state with the property set to true.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public class PsiZoneLeavesDecayHandler {

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        LevelAccessor level = event.getLevel();
        // Only run on server
        if (level.m_5776_()) return;
        
        // Only the sides the event reports are checked, not all six.
        for (Direction dir : event.getNotifiedSides()) {
            BlockPos neighborPos = event.getPos().m_121945_(dir);
            makePersistentIfLeavesInProtectedZone(level, neighborPos);
        }
    }

    @SubscribeEvent
    public static void onEntityPlace(BlockEvent.EntityPlaceEvent event) {
        LevelAccessor level = event.getLevel();
        // Only run on server
        if (level.m_5776_()) return;
        
        makePersistentIfLeavesInProtectedZone(level, event.getPos());
    }

    private static void makePersistentIfLeavesInProtectedZone(LevelAccessor level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Three early exits: the block is not leaves, the state lacks the property, or the
        // property is already true. The last one means a position is written only while the value
        // is still false.
        if (!(state.m_60734_() instanceof LeavesBlock)) return;
        if (!state.m_61138_(LeavesBlock.f_54419_)) return;
        if (state.m_61143_(LeavesBlock.f_54419_)) return;

        // Check if biome is a protected zone (Psi-Zone or Thermo-Zone)
        if (level.m_204166_(pos).m_203565_(ModBiomes.PSI_ZONE) || level.m_204166_(pos).m_203565_(ModBiomes.THERMO_ZONE)) {
            // Writes the same state with only f_54419_ changed, using flag 2.
            level.m_7731_(pos, state.m_61124_(LeavesBlock.f_54419_, true), 2);
        }
    }
}
