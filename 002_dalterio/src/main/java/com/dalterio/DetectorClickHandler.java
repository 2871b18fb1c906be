/*
 * Client-side, at the end of each tick, plays a click whose rate, pitch and volume rise as the
 * nearest artifact or anomaly ping gets closer. It only clicks while the player holds a detector
 * with at least one unit of energy in either hand. Distances and the active range come from
 * DetectorScanner, and the static nextClickAt timestamp paces the clicks across ticks.
 */
package com.dalterio;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class DetectorClickHandler {
    private static final long MAX_INTERVAL_MS = 900L; // ~1.1 clicks per second at far range
    private static final long MIN_INTERVAL_MS = 90L;  // ~11 clicks per second when very close
    /**
     * Wall-clock time before which no click plays. It moves forward only when a click fires, so a
     * closer ping found during a wait does not shorten the pending gap.
     */
    private static long nextClickAt = 0L;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }

        ItemStack detectorStack = getHeldDetectorStack(mc.f_91074_);
        if (detectorStack.m_41619_()) {
            return;
        }

        if (!DetectorItem.hasEnoughEnergy(detectorStack, 1)) {
            return;
        }

        double nearest = nearestPingDistance();
        if (nearest < 0) {
            return;
        }

        // Range is floored at 1 to avoid dividing by zero. Example: range 32 and nearest 8 give
        // progress 0.75, squared to 0.5625, so the interval is 900 - round(810 * 0.5625) = 444 ms,
        // pitch about 1.16 and volume about 0.73. Pings at or beyond range give 900 ms.
        double progress = 1.0 - Math.min(1.0, nearest / Math.max(1.0, DetectorScanner.activeRange));
        progress *= progress; // ease-in so clicks accelerate closer to the ping

        long interval = MAX_INTERVAL_MS - Math.round((MAX_INTERVAL_MS - MIN_INTERVAL_MS) * progress);
        long now = System.currentTimeMillis();
        if (now < nextClickAt) {
            return;
        }

        nextClickAt = now + interval;

        float pitch = 0.85f + 0.55f * (float) progress;
        float volume = 0.5f + 0.4f * (float) progress;

        mc.f_91074_.m_5496_(ModSounds.DETECTOR_CLICK.get(), volume, pitch);
    }

    private static double nearestPingDistance() {
        double nearest = Double.MAX_VALUE;
        for (DetectorScanner.ArtifactPing ping : DetectorScanner.lastPings) {
            nearest = Math.min(nearest, ping.distance);
        }
        for (DetectorScanner.AnomalyPing ping : DetectorScanner.lastAnomalyPings) {
            nearest = Math.min(nearest, ping.distance);
        }
        // Returns -1 when both ping lists are empty, which tells the caller to skip clicking.
        return nearest == Double.MAX_VALUE ? -1.0 : nearest;
    }

    /**
     * The main hand is checked before the off hand; the empty stack is returned when neither holds
     * a detector.
     */
    private static ItemStack getHeldDetectorStack(Player player) {
        if (player.m_21205_().m_41720_() instanceof DetectorItem) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_41720_() instanceof DetectorItem) {
            return player.m_21206_();
        }
        return ItemStack.f_41583_;
    }
}
