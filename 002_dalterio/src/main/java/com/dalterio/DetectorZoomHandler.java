package com.dalterio;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Applies a smooth FOV zoom while the player is using a DetectorItem
 * (holding the use key), similar to how a spyglass zooms you in.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class DetectorZoomHandler {

    // How much to zoom at full progress: FOV / 2.2
    private static final double ZOOM_DIVISOR = 2.2;

    // How fast the zoom animates in/out (0→1 interpolation speed)
    private static final double EASE_SPEED = 6.0;

    // Current animated zoom progress: 0.0 = no zoom, 1.0 = full zoom
    private static double zoomProgress = 0.0;
    /**
     * Zero means no frame has been timed yet, so the first frame uses a fixed 0.05 s step.
     */
    private static long lastNanoTime = 0;

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean usingDetector = mc.f_91074_.m_6117_()
                && mc.f_91074_.m_21211_().m_41720_() instanceof DetectorItem;

        // Calculate delta time for frame-rate independent animation
        long now = System.nanoTime();
        // Capped at 0.1 s so a long pause or stall does not jump the animation; at the cap each
        // step covers 60% of the remaining distance.
        double dt = lastNanoTime == 0 ? 0.05 : Math.min(0.1, (now - lastNanoTime) / 1_000_000_000.0);
        lastNanoTime = now;

        // Smoothly ease toward target (0 or 1)
        double target = usingDetector ? 1.0 : 0.0;
        // Exponential ease: at 60 fps, dt≈0.0167 and each frame closes about 10% of the gap to the
        // target.
        zoomProgress += (target - zoomProgress) * Math.min(1.0, dt * EASE_SPEED);

        // Snap to the target when very close to avoid tiny residual values
        if (Math.abs(zoomProgress - target) < 0.001) zoomProgress = target;

        // If fully done or not zooming, skip
        if (zoomProgress <= 0.0001) return;

        // The zoom divides the FOV this event already holds rather than replacing it.
        double originalFov = event.getFOV();

        // Interpolate between no zoom and full zoom
        double zoomedFov = originalFov / (1.0 + (ZOOM_DIVISOR - 1.0) * zoomProgress);
        // Divisor runs from 1.0 at progress 0 to 2.2 at full zoom: a 70° FOV becomes about 31.8°,
        // and at half progress the divisor is 1.6, giving 43.75°.
        event.setFOV(zoomedFov);
    }
}
