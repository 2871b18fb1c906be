/*
 * Adds client-side particle effects to artifact items lying on the ground near the local player.
 * At the end of each client tick, it collects item entities in a box SCAN_RANGE around f_91074_
 * and keeps those whose stack holds an ArtifactItem. It gives each one a random chance to emit a
 * small upward particle and sometimes a second sparkle particle. One shared Random drives every
 * roll, and no state is kept between ticks.
 */
package com.dalterio;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side: spawns particles around dropped artifact items within range of the player.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class ArtifactGroundEffectHandler {
    private static final Random RAND = new Random();
    private static final double SCAN_RANGE = 24.0;
    /**
     * With 20 client ticks a second, this averages about one burst per second for each dropped
     * artifact.
     */
    private static final int SPAWN_CHANCE_DIVISOR = 20;  // 1/20 per tick per entity

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases, so without this check the rolls
        // would happen twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Both fields are dereferenced below, so the tick is skipped while either is null.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        AABB box = mc.f_91074_.m_20191_().m_82400_(SCAN_RANGE);
        // m_6249_: entities in box other than the player
        mc.f_91073_.m_6249_(mc.f_91074_, box, e -> e instanceof ItemEntity).forEach(entity -> {
            ItemEntity itemEntity = (ItemEntity) entity;
            if (!(itemEntity.m_32055_().m_41720_() instanceof ArtifactItem)) return;
            // Low spawn chance per tick
            if (RAND.nextInt(SPAWN_CHANCE_DIVISOR) != 0) return;

            // Jitters x and z by up to 0.15 either way. The y offset lands between 0.15 and 0.4
            // above the entity.
            double x = itemEntity.m_20185_() + (RAND.nextDouble() - 0.5) * 0.3;
            double y = itemEntity.m_20186_() + 0.15 + RAND.nextDouble() * 0.25;
            double z = itemEntity.m_20189_() + (RAND.nextDouble() - 0.5) * 0.3;
            // Upward drift particles
            mc.f_91073_.m_7106_(ParticleTypes.f_175827_, x, y, z, 0,
                0.008 + RAND.nextDouble() * 0.01, 0);
            // Occasional extra sparkle
            if (RAND.nextInt(6) == 0) {
                // This runs on one burst in six, so about 1 in 120 ticks per artifact. It is
                // placed 0.05 higher with a fixed upward speed.
                mc.f_91073_.m_7106_(ParticleTypes.f_123810_, x, y + 0.05, z, 0, 0.01, 0);
            }
        });
    }
}
