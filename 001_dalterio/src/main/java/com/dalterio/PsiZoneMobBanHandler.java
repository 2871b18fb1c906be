/*
 * Cancels the join event for each Mob whose block position lies in the PSI_ZONE biome, so no mob
 * of any kind enters the level there. The check runs only when the level's f_46443_ flag is false.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio")
public class PsiZoneMobBanHandler {

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) return;

        if (event.getEntity() instanceof Mob mob) {
            if (mob.m_9236_().m_204166_(mob.m_20183_()).m_203565_(ModBiomes.PSI_ZONE)) {
                event.setCanceled(true);
            }
        }
    }
}
