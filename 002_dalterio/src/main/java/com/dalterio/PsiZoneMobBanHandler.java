/*
 * Cancels the join event for any Mob entering a server level when the biome at its block position
 * is PSI_ZONE. Entities that are not mobs, and all client-side levels, pass through untouched.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels any mob joining the level inside the Psi-zone biome.
 */
@Mod.EventBusSubscriber(modid = "dalterio")
public class PsiZoneMobBanHandler {

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Level level = event.getLevel();
        if (level.f_46443_) return;
        if (!(event.getEntity() instanceof Mob mob)) return;

        if (mob.m_9236_().m_204166_(mob.m_20183_()).m_203565_(ModBiomes.PSI_ZONE)) {
            event.setCanceled(true);
        }
    }
}
