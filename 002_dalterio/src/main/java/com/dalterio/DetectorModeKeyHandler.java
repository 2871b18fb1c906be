/*
 * Turns presses of the detector-mode key into toggle requests for the server. At the end of each
 * client tick, it sends one DetectorModeTogglePacket per true result from the key check. Each
 * packet names the hand holding an anomaly-capable detector.
 */
package com.dalterio;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class DetectorModeKeyHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering to END keeps the handler to one pass per tick.
        if (event.phase != TickEvent.Phase.END) return;
        while (ModKeyBindings.TOGGLE_DETECTOR_MODE.m_90859_()) {
            Minecraft mc = Minecraft.m_91087_();
            Player player = mc.f_91074_;
            // Uses continue rather than return, so the loop keeps calling the key check until it
            // returns false.
            if (player == null) continue;

            InteractionHand hand = pickAnomalyCapableDetectorHand(player);
            if (hand == null) continue;

            DetectorNetwork.CHANNEL.sendToServer(new DetectorModeTogglePacket(hand));
        }
    }

    /**
     * Prefers the main hand and returns null when neither hand qualifies; the server checks the
     * stack again on receipt.
     */
    private static InteractionHand pickAnomalyCapableDetectorHand(Player player) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof DetectorItem det && det.supportsAnomalyMode()) {
            return InteractionHand.MAIN_HAND;
        }

        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof DetectorItem det && det.supportsAnomalyMode()) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }
}
