/*
 * Spawns ambient particles around the local player at the end of each client tick, depending on
 * the biome at the player's position. In PSI_ZONE, every second tick drops three slowly falling
 * particles at random points nearby. In THERMO_ZONE, every third tick probes six random columns
 * for matching blocks and emits a rising particle above the first one found. Each static counter
 * advances only while the player stands in its biome. The thermo part returns early, so the psi
 * part must stay above it.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class ParticleHandler {

    /**
     * One shared generator and two counters, touched only from this client tick handler.
     */
    private static final Random rand = new Random();
    private static int ticker = 0;
    private static int psiTicker = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in two phases; acting only in END keeps the work to once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // Both of these are dereferenced below, so ticks where either is null are skipped.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Psi-Zone particles
        Holder<Biome> psiBiome = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
        if (psiBiome.m_203565_(ModBiomes.PSI_ZONE)) {
            psiTicker++;
            if (psiTicker % 2 == 0) {
                Level level = mc.f_91073_;
                BlockPos playerPos = mc.f_91074_.m_20183_();
                int range = 14;
                
                for (int i = 0; i < 3; i++) {
                    // Offsets are uniform in [-14, 14) horizontally and [-2, 8) vertically around
                    // the player's block position. The vertical speed is between -0.02 and -0.04.
                    double x = playerPos.m_123341_() + (rand.nextDouble() * range * 2 - range);
                    double y = playerPos.m_123342_() + rand.nextDouble() * 10 - 2;
                    double z = playerPos.m_123343_() + (rand.nextDouble() * range * 2 - range);
                    
                    level.m_7106_(ParticleTypes.f_123790_, x, y, z, 0, -0.02 - rand.nextDouble() * 0.02, 0);
                }
            }
        }

        // Thermo-Zone particles
        Holder<Biome> biome = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
        // Looks up the same position again, so the result matches psiBiome. Returning here ends
        // the handler.
        if (!biome.m_203565_(ModBiomes.THERMO_ZONE)) return;

        ticker++;
        // The counter keeps its value after the player leaves the zone, so the first spawn after
        // returning can come sooner than three ticks.
        if (ticker % 3 != 0) return; // Every 3 ticks

        Level level = mc.f_91073_;
        BlockPos playerPos = mc.f_91074_.m_20183_();
        int range = 16;

        for (int i = 0; i < 6; i++) {
            // nextInt(32) - 16 gives column offsets from -16 to 15.
            int ox = rand.nextInt(range * 2) - range;
            int oz = rand.nextInt(range * 2) - range;
            
            // Scan upward from 3 below to 3 above for the first matching block
            for (int oy = -3; oy <= 3; oy++) {
                // The scan goes from 3 below to 3 above, so the lowest matching block in the
                // column wins. break stops at most one particle per column.
                BlockPos pos = playerPos.m_7918_(ox, oy, oz);
                Block block = level.m_8055_(pos).m_60734_();
                if (block == Blocks.f_50450_ || block == Blocks.f_49991_) {
                    // The particle is placed in the middle 0.4 of the block, 1.1 above its base,
                    // and rises at 0.04 to 0.06.
                    double x = pos.m_123341_() + 0.3 + rand.nextDouble() * 0.4;
                    double y = pos.m_123342_() + 1.1;
                    double z = pos.m_123343_() + 0.3 + rand.nextDouble() * 0.4;
                    level.m_7106_(ParticleTypes.f_123777_, x, y, z, 0, 0.04 + rand.nextDouble() * 0.02, 0);
                    break;
                }
            }
        }
    }
}
