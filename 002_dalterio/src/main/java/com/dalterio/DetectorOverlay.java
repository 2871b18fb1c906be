package com.dalterio;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Draws the detector radar whenever the player is holding a detector in the
 * main or off hand: a small radar in the bottom-left corner, or a big one at
 * the bottom center while aiming. Bottom center of the radar = player
 * location, upper semicircle = scan area, dots = nearby targets.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class DetectorOverlay {

    // Radar GUI sizes — native sprite resolution is 4× these on-screen sizes.
    private static final int SMALL_HALF_W = 51;         // non-aim
    private static final int SMALL_HEIGHT = 56;
    private static final int SMALL_MARGIN = 12;         // gap from left edge of screen
    private static final int BIG_HALF_W = 129;         // aim
    private static final int BIG_HEIGHT = 140;
    private static final int BIG_BOTTOM_MARGIN = 46;    // gap from bottom edge of screen
    // Buryat radar cutout is smaller than Elbrus's — multiply this scale
    // into BIG_/SMALL_ half-width/height to shrink the Buryat's GUI box.
    private static final float BURYAT_SCALE = 0.8f;

    // Colors
    private static final int SCREEN_BG        = 0xE0120E08; // dark radar screen backing
    private static final int RED_DOT          = 0xFFFF3018; // ordinary artifacts
    private static final int ELECTRO_ARTIFACT_DOT = 0xFFC8C8CC; // pale grey — electromagnetic
    private static final long PAUSE_MS = 1300L;             // dark pause after sweep
    // After the sweep reaches the top of the scan area, this is how long it
    // takes for the arc to fully dissolve.
    private static final long SWEEP_END_FADE_MS = 380L;
    private static final int ANOMALY_NORMAL_DOT    = 0xFFFFFFFF;
    private static final int ANOMALY_ARCH_DOT      = 0xFFFFFFFF;
    private static final int ANOMALY_RIFT_DOT      = 0xFFB030FF;
    private static final int ANOMALY_PROTO_CLUSTER_DOT = 0xFFFFD400;

    // ── Label / sweep colors (light yellow for Elbrus, aqua for Buryat) ──
    private static final int AMBER_BRIGHT_ELBRUS= 0xFFFFE778;
    private static final int SWEEP_CORE_ELBRUS   = 0xFFFFF3C2;

    private static final int AMBER_BRIGHT_BURYAT= 0xFF4DFFE0;
    private static final int SWEEP_CORE_BURYAT   = 0xFFB0FFF2;
    // Charge threshold below which the radar display starts to malfunction.
    // Under the low threshold: a subtle brightness flicker. Empty (0): the
    // whole display dims dark and hovers about the dead-screen value.
    private static final float LOW_CHARGE_THRESHOLD = 0.15f;
    // Number of segments in the charge bar; the bar fills left→right
    // with energy and the segments run a red→yellow→green gradient.
    private static final int CHARGE_SEGMENTS = 8;
    // Radar textures are baked at this multiple of their on-screen size.
    private static final int TEX_SCALE = 4;

    private static boolean isBuryat(DetectorItem detector) {
        // The detector is identified by its display-name string. Any other name, including a null
        // one, falls back to the Elbrus look.
        return "Бурят".equals(detector.getDetectorName());
    }

    /**
     * Draws an 8-segment battery-style readout in the top-right of the
     * radar slot. Segments fill left→right as charge rises; each filled
     * segment sits on a red→yellow→green gradient. Big and small radar boxes
     * share the layout — the bar scales to the available slot width so the
     * small radar won't clip.
     * Segments blink when the charge is nearly empty.
     */
    private static void drawChargeBar(GuiGraphics graphics,
                                        DetectorItem detector,
                                        ItemStack detectorStack,
                                        int cx, int top, int halfW,
                                        float chargeRatio) {
        final int barH = 4;
        final int margin = 2;
        // Width is capped at 34 px and shrinks with narrow boxes. For the small Elbrus box (halfW
        // 51), min(34, 94) = 34, segW = 4 and gap = 1.
        int barW = Math.min(34, halfW * 2 - margin * 4);
        if (barW <= 0) return;

        int barX = cx + halfW - margin - barW;
        int barY = top + margin;

        // Shared translucent body + outline for all segment variants.
        graphics.m_280509_(barX - 1, barY - 1, barX + barW + 1, barY + barH + 1, 0x90000000);
        graphics.m_280509_(barX, barY, barX + barW, barY + barH, 0xB0181818);

        // Fractional segment count. A charge of 0.3 gives 2.4, so segments 0 and 1 are full,
        // segment 2 is 40% lit (alpha factor 0.4 + 0.6*0.4 = 0.64), and the rest are skipped.
        float litSegmentsF = chargeRatio * CHARGE_SEGMENTS;

        int segW = Math.max(1, barW / CHARGE_SEGMENTS);
        // Add 1px gap between segments where they're wide enough, for a
        // battery-display feel. Collapse to solid when too narrow to see.
        int gap = segW > 2 ? 1 : 0;

        // Low-charge flicker: when the battery is nearly dry (above 0% but
        // at or below LOW_CHARGE_THRESHOLD) the segments pulse with a sine
        // wave, making the battery read as "about to die".
        long msFlicker = System.currentTimeMillis();
        double tSecondsFlicker = msFlicker / 1000.0;
        boolean lowCharge = chargeRatio <= LOW_CHARGE_THRESHOLD && chargeRatio > 0f;
        float flickerMul = lowCharge
                ? (float)(0.55 + 0.45 * Math.sin(tSecondsFlicker * 10.0))   // ~1.6 Hz, 10-100% brightness
                : 1f;

        for (int i = 0; i < CHARGE_SEGMENTS; i++) {
            float segFill = Math.max(0f, Math.min(1f, litSegmentsF - i));
            if (segFill <= 0f) continue;

            int segX = barX + i * segW;
            // The last segment runs to the bar's right edge and absorbs the integer-division
            // remainder. With barW 34 and segW 4, it spans 6 px instead of 3.
            int segRight = (i == CHARGE_SEGMENTS - 1) ? (barX + barW) : (segX + segW - gap);
            if (segRight <= segX) continue;

            // Interpolate color along a 3-stop gradient: red (left, low charge)
            // → yellow (center, mid) → green (right, full). Uses the segment's
            // center X as "position 0..1" so the color matches where the fill
            // would be if the bar were fully lit.
            float segPos = (i + 0.5f) / (float) CHARGE_SEGMENTS;
            int segColor = chargeSegmentColor(segPos);

            // Each segment's alpha scales with how much it's filled so a
            // partially-lit segment at the battery boundary shows a dimmer
            // version of the color rather than a blocky full-alpha step.
            float alphaMul = 0.4f + 0.6f * segFill;
            alphaMul *= flickerMul;
            int alpha = Math.max(0, Math.min(255, Math.round(255f * alphaMul)));
            int color = (alpha << 24) | (segColor & 0x00FFFFFF);

            graphics.m_280509_(segX, barY, segRight, barY + barH, color);
        }
    }

    // Interpolate a red→yellow→green gradient at position pos ∈ [0,1].
    // Returns an RGB int; alpha is applied by the caller.
    private static int chargeSegmentColor(float pos) {
        int r, g, b = 0x1E;
        if (pos < 0.5f) {
            float t = pos / 0.5f;
            r = 0xFF;
            // The left half ramps green from 0x3C to 0xC8 with red held at full. The first segment
            // (pos 0.0625, t 0.125) gets g = round(60 + 0.125*140) = 78.
            g = Math.round(0x3C + t * (0xC8 - 0x3C));
        } else {
            float t = (pos - 0.5f) / 0.5f;
            // The right half fades red from 0xFF down to 0x46 with green held at 0xC8. Blue is
            // fixed at 0x1E across the whole gradient.
            r = Math.round(0xFF - t * (0xFF - 0x46));
            g = 0xC8;
        }
        return (r << 16) | (g << 8) | b;
    }

    // ── Textures ──────────────────────────────────────────────────────
    // Radar cutouts — big (aiming) and small, per detector.
    private static final ResourceLocation RADAR_ELBRUS_BIG =
            new ResourceLocation("dalterio", "textures/gui/detector_radar_elbrus_big.png");
    private static final ResourceLocation RADAR_ELBRUS_SMALL =
            new ResourceLocation("dalterio", "textures/gui/detector_radar_elbrus_small.png");
    private static final ResourceLocation RADAR_BURYAT_BIG =
            new ResourceLocation("dalterio", "textures/gui/detector_radar_buryat_big.png");
    private static final ResourceLocation RADAR_BURYAT_SMALL =
            new ResourceLocation("dalterio", "textures/gui/detector_radar_buryat_small.png");
    // Filled-circle target-dot texture; one baked sprite rendered at variable
    // size and tinted per dot, so dot colors need no per-color assets.
    private static final ResourceLocation RADAR_DOT =
            new ResourceLocation("dalterio", "textures/gui/detector_radar_dot.png");
    // Actual size of the dot texture on disk. drawFilledCircle uses this as
    // the UV reference.
    private static final int DOT_TEX_SIZE = 256;

    // Flag to set LINEAR filtering on all radar textures on first frame.
    // Minecraft's default is nearest-neighbor, which turns baked
    // supersampled radar textures into blocky pixel output.
    // LINEAR lets texture sampling smooth curves properly.
    private static boolean filteringApplied = false;

    private static void ensureSmoothFiltering(Minecraft mc) {
        if (filteringApplied) return;
        // The flag is set before the texture calls, so the filter change is attempted only once
        // per session.
        filteringApplied = true;
        // Set LINEAR filtering on all radar sheets. 'true' = blur, 'false' = no mipmaps.
        mc.m_91097_().m_118506_(RADAR_ELBRUS_BIG).m_117960_(true, false);
        mc.m_91097_().m_118506_(RADAR_ELBRUS_SMALL).m_117960_(true, false);
        mc.m_91097_().m_118506_(RADAR_BURYAT_BIG).m_117960_(true, false);
        mc.m_91097_().m_118506_(RADAR_BURYAT_SMALL).m_117960_(true, false);
        mc.m_91097_().m_118506_(RADAR_DOT).m_117960_(true, false);
    }

    // Dot fade-out duration measured in wall-clock ms. Sweep speed depends
    // on the detector, but the dot fade is a flat ms value so dots fade
    // identically on every detector.
    private static final long DOT_FADE_DURATION_MS = 1500L;

    // Electromagnetic flicker — how frequently the dot's visibility resamples.
    private static final long ELECTRO_FLICKER_CYCLE_MS = 260L;

    // Glitch interval — random delay between glitch events, in ms.
    private static final long GLITCH_MIN_DELAY_MS = 3000L;
    private static final long GLITCH_MAX_DELAY_MS = 5000L;
    // Total duration of a single glitch event.
    private static final long GLITCH_DURATION_MS = 220L;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Hooking the Post event of the hotbar overlay gives exactly one draw per frame, after the
        // hotbar has been painted.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        ItemStack mainHand = mc.f_91074_.m_21205_();
        ItemStack offHand = mc.f_91074_.m_21206_();
        ItemStack detectorStack = mainHand.m_41720_() instanceof DetectorItem ? mainHand
                : offHand.m_41720_() instanceof DetectorItem ? offHand
                : ItemStack.f_41583_;
        // When neither hand holds a detector, detectorStack falls back to the empty stack and
        // nothing is drawn.
        if (detectorStack.m_41619_()) return;
        DetectorItem detector = (DetectorItem) detectorStack.m_41720_();
        DetectorItem.Mode mode = DetectorItem.getMode(detectorStack);

        // Swap the radar cutout textures from Nearest-filter (baked at 4x their
        // on-screen size) to Linear-filter once, on the first frame we render.
        // Without this the supersampled PNG looks blocky.
        ensureSmoothFiltering(mc);

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Both checks are needed: the player must be using an item, and the item in use must be a
        // detector. Using some other item while the detector sits in the off hand keeps the small
        // radar.
        boolean aiming = mc.f_91074_.m_6117_() &&
                mc.f_91074_.m_21211_().m_41720_() instanceof DetectorItem;

        // Buryat's radar cutout is smaller than Elbrus's — shrink the drawn
        // GUI rectangle by BURYAT_SCALE.
        boolean buryatScreen = isBuryat(detector);
        float scale = buryatScreen ? BURYAT_SCALE : 1.0f;

        if (aiming) {
            int halfW = Math.round(BIG_HALF_W * scale);
            int boxHeight = Math.round(BIG_HEIGHT * scale);
            int cx = screenWidth / 2;
            int cy = screenHeight - BIG_BOTTOM_MARGIN;
            int top = cy - boxHeight;
            graphics.m_280509_(cx - halfW - 3, top - 3, cx + halfW + 3, cy + 3, SCREEN_BG);
            drawRadarInBox(graphics, mc, detector, detectorStack, mode, cx, top, cy, halfW, true);
        } else {
            int halfW = Math.round(SMALL_HALF_W * scale);
            int boxHeight = Math.round(SMALL_HEIGHT * scale);
            // Keep the left edge of the (possibly scaled) box at the
            // screen-edge gap.
            int cx = SMALL_MARGIN + halfW;
            // The small radar's bottom sits 58 px above the screen bottom whatever the scale. Only
            // the left edge is anchored to SMALL_MARGIN.
            int cy = screenHeight - 58;
            int top = cy - boxHeight;
            graphics.m_280509_(cx - halfW - 2, top - 2, cx + halfW + 2, cy + 2, SCREEN_BG);
            drawRadarInBox(graphics, mc, detector, detectorStack, mode, cx, top, cy, halfW, false);
        }
    }

    /**
     * Draws the radar sprite and contents inside a rectangle at (cx, top) with
     * (halfW * 2) × (bottom - top) pixels.
     */
    private static void drawRadarInBox(GuiGraphics graphics,
                                        Minecraft mc,
                                        DetectorItem detector,
                                        ItemStack detectorStack,
                                        DetectorItem.Mode mode,
                                        int cx, int top, int bottom, int halfW,
                                        boolean aiming) {
        int height = bottom - top;
        if (height <= 0) return;
        int maxArcR = height - 1;
        final boolean isBuryat = isBuryat(detector);
        final int AMBER_BRIGHT = isBuryat ? AMBER_BRIGHT_BURYAT : AMBER_BRIGHT_ELBRUS;
        final int SWEEP_CORE = isBuryat ? SWEEP_CORE_BURYAT : SWEEP_CORE_ELBRUS;

        // ── Charge state ────────────────────────────────────────────────
        // Base screen alpha is driven by low-charge fizz below.
        final int maxEnergy = Math.max(1, detector.getMaxEnergy());
        final float chargeRatio = Math.max(0f, Math.min(1f,
                (float) DetectorItem.getEnergy(detectorStack) / (float) maxEnergy));
        final boolean dead = chargeRatio <= 0f;
        final boolean lowCharge = !dead && chargeRatio <= LOW_CHARGE_THRESHOLD;
        final double tSeconds = System.currentTimeMillis() / 1000.0;

        float screenAlpha;
        if (dead) {
            // Near-total blackout: the cutout is near-invisible. A gentle
            // flicker keeps it from reading as a static texture.
            screenAlpha = (float)(0.22 + 0.06 * Math.sin(tSeconds * 1.5));
        } else if (lowCharge) {
            // Low-charge "fizz" — the screen still shows its contents but
            // the whole cutout pulses irregularly while the battery drains.
            double flick = 0.78
                    + 0.10 * Math.sin(tSeconds * 9.0)
                    + 0.10 * Math.sin(tSeconds * 23.0 + 1.7);
            // The two sines keep the low-charge pulse between about 0.58 and 0.98. The clamp
            // bounds it to [0.5, 1.0].
            screenAlpha = (float) Math.max(0.5, Math.min(1.0, flick));
        } else {
            screenAlpha = 1.0f;
        }

        // ── Radar cutout ────────────────────────────────────────────────
        // The four textures (big/small × elbrus/buryat) are baked to
        // REST-STATE content: black screen + radar rings, no sweep, no
        // dots. All dynamic elements (scan line, target dots, glitch
        // sweeps) are drawn live by this method on top of the sprite.
        int sheetW = halfW * 2;
        int texW = sheetW * TEX_SCALE;
        int texH = height * TEX_SCALE;

        ResourceLocation radarTex;
        if (aiming) {
            radarTex = isBuryat ? RADAR_BURYAT_BIG : RADAR_ELBRUS_BIG;
        } else {
            radarTex = isBuryat ? RADAR_BURYAT_SMALL : RADAR_ELBRUS_SMALL;
        }

        // Set the shader-color uniform to the (possibly non-white) alpha
        // produced by the charge-fizz above, then draw the rest state.
        // Reset to full-white after so live overlays below (glitch band,
        // sweep line) render at their intended opacity.
        RenderSystem.setShaderColor(1f, 1f, 1f, screenAlpha);
        graphics.m_280411_(radarTex, cx - halfW, top,
                sheetW, height,          // on-screen size
                0.0f, 0.0f,              // UV start
                texW, texH,              // UV region (full texture)
                texW, texH);             // total texture size
        // Resetting here also keeps the dead-screen alpha from affecting the charge bar, which is
        // drawn even when the screen is dead.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Charge battery readout — 8 segments that fill left→right with
        // energy, with a red→yellow→green gradient across the segments.
        drawChargeBar(graphics, detector, detectorStack, cx, top, halfW, chargeRatio);

        // Dead-screen short-circuit. Radar content (sweep line, dots,
        // glitch bar, mode label) is skipped entirely when charge is zero
        // — the detector is "off" and only the dim flicker of the
        // cutout remains. The charge bar is still
        // drawn so the player can see where the meter sits.
        if (dead) return;

        // Glitch-sweep — a short-lived horizontal slice that travels down
        // the radar and briefly displaces sideways, giving a cheap
        // VHS-style tracking error. Drawn BEFORE the scan sweep + dots so
        // those stay readable on top of the glitch.
        drawGlitchSweep(graphics, radarTex, cx, top, bottom, halfW, sheetW, height, aiming);

        // Mode label at the top-left of the radar, shown only for detectors
        // that support anomaly mode.
        if (detector.supportsAnomalyMode()) {
            String labelKey = mode == DetectorItem.Mode.ANOMALY
                    ? "dalterio.detector.mode_label.anomaly"
                    : "dalterio.detector.mode_label.artifact";
            String label = Component.m_237115_(labelKey).getString();
            graphics.m_280056_(mc.f_91062_, label, cx - halfW + 2, top + 1, AMBER_BRIGHT, false);
        }

        // Animate the scan pulse: expands outward from the player during the
        // sweep, then a dark pause until the next scan. Fast detectors (low
        // scan interval) sweep faster.
        long sweepMs = Math.max(100L, (long)(detector.getScanInterval() * 50L * 2.5));
        // Full cycle: sweep plus dark pause.
        long cycleMs = sweepMs + PAUSE_MS;
        // Phase comes from the wall clock modulo the cycle, so the sweep and sweepFadeForRadius
        // agree on the same phase without any stored state.
        long t = System.currentTimeMillis() % cycleMs;
        double progress;
        int pulseRadius;
        if (t < sweepMs) {
            progress = t / (double) sweepMs;
            pulseRadius = (int) Math.round(progress * maxArcR);
        } else {
            // During the pause the arc stays at full radius while sweepEndAlpha dissolves it over
            // the first 380 ms. After that, drawScanSweep is skipped.
            pulseRadius = maxArcR;
        }

        // Smooth end-of-sweep alpha dissolve, driven by time SINCE SWEEP END.
        // 1→0 over SWEEP_END_FADE_MS via smoothstep.
        double sweepEndAlpha = 1.0;
        if (t >= sweepMs) {
            double sincePause = t - sweepMs;
            double linear = Math.max(0.0, Math.min(1.0, sincePause / (double) SWEEP_END_FADE_MS));
            sweepEndAlpha = 1.0 - smoothstep(linear);
        }

        // Scan beam — fat multi-row band with a bright front edge followed
        // by a fading trail. Modulated by sweepEndAlpha so it fades out
        // after the sweep ends.
        if (sweepEndAlpha > 0.0) {
            drawScanSweep(graphics, cx, bottom, pulseRadius, top,
                    cx - halfW, cx + halfW, SWEEP_CORE, sweepEndAlpha);
        }

        // Draw target dots (front half only), depth = distance.
        //   1. Anomaly mode: color and size keyed by category.
        //   2. Artifact mode + electro artifact: pale grey, flickering.
        //   3. All other artifact pings: red.
        float playerYaw = mc.f_91074_.m_146908_();
        Vec3 playerPos = mc.f_91074_.m_20182_();
        double range = Math.max(1.0, detector.getRange());

        if (mode == DetectorItem.Mode.ANOMALY) {
            for (DetectorScanner.AnomalyPing ping : DetectorScanner.lastAnomalyPings) {
                int size = anomalyDotSize(ping.category, aiming);
                int baseColor = anomalyDotColor(ping.category);
                // This duplicates the radius mapping in drawTargetDot but uses the ping's stored
                // distance. It only sets when the dot lights up, not where it is drawn.
                double targetRadius = Math.min(1.0, ping.distance / range) * (maxArcR - 3);
                double fade = sweepFadeForRadius(targetRadius, maxArcR, sweepMs);
                if (fade <= 0.0) continue;
                drawTargetDot(graphics,
                        cx, bottom, top, halfW, maxArcR,
                        playerYaw, playerPos, range,
                        ping.pos, fade, baseColor, size);
            }
        } else {
            for (DetectorScanner.ArtifactPing ping : DetectorScanner.lastPings) {
                int baseColor = RED_DOT;
                int size = aiming ? 2 : 1;
                double targetRadius = Math.min(1.0, ping.distance / range) * (maxArcR - 3);
                double fade = sweepFadeForRadius(targetRadius, maxArcR, sweepMs);
                if (fade <= 0.0) continue;
                if (ping.electro) {
                    // Every electro dot shares the same flicker value in a given frame, because
                    // the multiplier depends only on time.
                    double flicker = electroFlickerMultiplier();
                    drawTargetDot(graphics,
                            cx, bottom, top, halfW, maxArcR,
                            playerYaw, playerPos, range,
                            ping.pos, fade * flicker, ELECTRO_ARTIFACT_DOT, size);
                } else {
                    drawTargetDot(graphics,
                            cx, bottom, top, halfW, maxArcR,
                            playerYaw, playerPos, range,
                            ping.pos, fade, baseColor, size);
                }
            }
        }
    }

    /**
     * Per-category dot color used when anomaly mode is active, so the player
     * can tell anomaly categories apart at a glance.
     */
    private static int anomalyDotColor(DetectorScanner.AnomalyCategory category) {
        return switch (category) {
            case ARCH -> ANOMALY_ARCH_DOT;                        // white — Light Arch
            case RIFT -> ANOMALY_RIFT_DOT;                        // purple — Rift
            case PROTO_CLUSTER -> ANOMALY_PROTO_CLUSTER_DOT;      // yellow — Proto Cluster
            default -> ANOMALY_NORMAL_DOT;                        // white — fallback
        };
    }

    /**
     * Per-category dot size (in logical GUI pixels) used for anomaly-mode
     * dots. Light Arches get the biggest dot, Rifts and Proto Clusters a
     * medium one, everything else the smallest.
     * Aiming through the sight enlarges the dot by 1.
     */
    private static int anomalyDotSize(DetectorScanner.AnomalyCategory category, boolean aiming) {
        int base = switch (category) {
            case ARCH -> 3;
            case RIFT, PROTO_CLUSTER -> 2;
            default -> 1;
        };
        return aiming ? base + 1 : base;
    }

    /**
     * Per-dot fade driven by line-crossing timing: full brightness when the
     * sweep crosses the dot's radius, fading to zero (smoothstep) over
     * DOT_FADE_DURATION_MS after that. The cycle is sweepMs + PAUSE_MS.
     */
    private static double sweepFadeForRadius(double targetRadius, int maxArcR, long sweepMs) {
        if (maxArcR <= 0) return 0.0;
        long cycleMs = sweepMs + PAUSE_MS;
        double frac = Math.max(0.0, Math.min(1.0, targetRadius / (double) maxArcR));

        // The sweep reaches radius frac*maxArcR at frac*sweepMs into the cycle, the same linear
        // timing used for pulseRadius in drawRadarInBox. This lets each dot light up exactly as
        // the front edge passes it.
        double crossTimeInCycle = frac * sweepMs;  // ms into cycle when line reaches this dot
        long now = System.currentTimeMillis();
        long t = now % cycleMs;
        double timeSincePassed;
        if (t >= crossTimeInCycle) {
            timeSincePassed = t - crossTimeInCycle;
        } else {
            // If the line has not reached the dot yet in this cycle, measure from the previous
            // cycle's crossing. With sweepMs 2500 (cycle 3800) and the dot crossed at 1250, t =
            // 100 gives 3800 - 1250 + 100 = 2650 ms. That is past the 1500 ms fade, so the dot is
            // hidden until the line arrives again.
            timeSincePassed = (cycleMs - crossTimeInCycle) + t;
        }

        // Flat lifetime across all rings.
        double remaining = 1.0 - (timeSincePassed / (double) DOT_FADE_DURATION_MS);
        return smoothstep(Math.max(0.0, Math.min(1.0, remaining)));
    }

    /**
     * Electromagnetic artifact flicker — piecewise-constant pseudo-random
     * alpha in [0.35, 1.0]. The value stays the same within each
     * ELECTRO_FLICKER_CYCLE_MS window and jumps to a new one at each
     * boundary. Hash is deterministic, so all electro dots flicker together.
     */
    private static double electroFlickerMultiplier() {
        long now = System.currentTimeMillis();
        long cycle = now / ELECTRO_FLICKER_CYCLE_MS;
        // The cycle index is multiplied and xor-shifted so that consecutive 260 ms windows get
        // unrelated values. The low 16 bits map to [0, 1], giving an alpha multiplier in [0.35,
        // 1.0].
        long h = cycle * 2654435761L;
        h ^= (h >>> 15);
        double unit = (h & 0xFFFF) / 65535.0;
        return 0.35 + 0.65 * unit;
    }

    /**
     * Converts a dot's world position to screen coordinates on the radar and
     * draws it. Skipped if the dot is behind the player (angle outside the
     * front 180°) or outside the radar box.
     */
    private static void drawTargetDot(GuiGraphics graphics,
                                        int cx, int bottom, int top, int halfW, int maxArcR,
                                        float playerYaw,
                                        Vec3 playerPos,
                                        double range,
                                        Vec3 targetPos,
                                        double fade, int baseColor, int size) {
        if (fade <= 0.0) return;

        double dx = targetPos.f_82479_ - playerPos.f_82479_;
        double dz = targetPos.f_82481_ - playerPos.f_82481_;
        // Minecraft yaw is 0 facing +Z and grows clockwise (90 faces -X), so atan2(-dx, dz) puts
        // the bearing on the same scale as playerYaw. The difference is 0 straight ahead and
        // positive to the right.
        double targetAngle = Math.toDegrees(Math.atan2(-dx, dz));
        double relative = Math.toRadians(targetAngle - playerYaw);
        // Only the front half is shown: sin gives the horizontal offset,
        // cos the depth up from the bottom of the radar.
        double cosVal = Math.cos(relative);
        if (cosVal <= 0.0) return;  // behind player

        // Depth comes from the full 3D distance, clamped to range, and is kept 3 px inside maxArcR
        // so the largest dot does not touch the rim. For example, with range 32, a target 16
        // blocks away and maxArcR 55, the depth is 0.5 * 52 = 26 px up from the bottom.
        double scaledDist = Math.min(1.0, targetPos.m_82554_(playerPos) / range) * (maxArcR - 3);
        int px = cx + (int) (Math.sin(relative) * scaledDist);
        int py = bottom - (int) (cosVal * scaledDist);

        // The top and side checks keep dots inside the box. The bottom needs no check because
        // cosVal > 0 always puts py at or above bottom.
        if (py < top || px < cx - halfW || px > cx + halfW) return;

        int alpha = Math.max(0, Math.min(255, (int) Math.round(255 * fade)));
        if (alpha <= 0) return;
        int color = (alpha << 24) | (baseColor & 0x00FFFFFF);

        // Simple radius scaling — slightly larger when fresh, shrinks with
        // age. Purely cosmetic; fade is already handled in the main path.
        float sizeMul = 0.75f + 0.25f * (float) fade;
        int animSize = Math.max(1, Math.round(size * sizeMul));

        drawFilledCircle(graphics, px, py, animSize, color);
    }

    // Classic hermite smoothstep — cheap, monotonic, zero derivative at both ends.
    // Used for the alpha fall-off so trail fade doesn't read as linear/flat.
    private static double smoothstep(double t) {
        t = Math.max(0.0, Math.min(1.0, t));
        return t * t * (3.0 - 2.0 * t);
    }

    // Pseudo-random glitch timer shared across renders. Randomized on first
    // render and re-rolled whenever a glitch ends. Stored as statics since
    // only one detector is on-screen at a time.
    private static final Random GLITCH_RANDOM = new Random();
    private static long glitchNextAt = 0L;
    private static long glitchActiveStart = -1L;
    private static int glitchShiftSign = 1;
    // Width of the scan sweep's fading trail, in logical pixels.
    private static final int SWEEP_BAND_WIDTH = 22;

    private static long nextGlitchDelay() {
        long span = GLITCH_MAX_DELAY_MS - GLITCH_MIN_DELAY_MS;
        // nextInt(span) returns 0..span-1, so the delay falls in [3000, 4999] ms and never reaches
        // GLITCH_MAX_DELAY_MS exactly.
        return GLITCH_MIN_DELAY_MS + GLITCH_RANDOM.nextInt((int) span);
    }

    /**
     * Plays a short-lived VHS-style glitch sweep — a horizontal
     * semi-transparent line travels from the top of the radar cutout to the
     * baseline through the sector — and for the duration of the line the
     * radar cutout beneath it is rendered shifted sideways so the radar
     * itself looks like it's tearing.
     *
     * The glitch happens at a random interval between
     * GLITCH_MIN_DELAY_MS and GLITCH_MAX_DELAY_MS and lasts
     * GLITCH_DURATION_MS; scan dots and the sweep line are NOT affected
     * (this is drawn before them). The radar cutout still renders its
     * default state when no glitch is running.
     */
    private static void drawGlitchSweep(GuiGraphics graphics,
                                        ResourceLocation tex,
                                        int cx, int top, int bottom,
                                        int halfW, int texW, int texH,
                                        boolean big) {
        long now = System.currentTimeMillis();
        // Init / schedule — first sighting kicks off a random delay.
        if (glitchNextAt == 0L) glitchNextAt = now + nextGlitchDelay();
        // -1 means no glitch is running. The start time is taken from the first frame at or after
        // glitchNextAt, not from glitchNextAt itself.
        if (glitchActiveStart < 0L) {
            if (now < glitchNextAt) return;
            glitchActiveStart = now;
            // Flip a fair coin for which direction the slice shifts, so
            // left and right bursts look equally likely over a session.
            glitchShiftSign = GLITCH_RANDOM.nextBoolean() ? 1 : -1;
        }
        long elapsed = now - glitchActiveStart;
        // Ending on elapsed time rather than a frame count keeps the glitch at 220 ms whatever the
        // frame rate. The next delay is rolled from the moment it ends, so the gap between
        // glitches is 3000–4999 ms plus the glitch itself.
        if (elapsed >= GLITCH_DURATION_MS) {
            // Glitch finished — re-roll the next one.
            glitchActiveStart = -1L;
            glitchNextAt = now + nextGlitchDelay();
            return;
        }

        // tt in [0..1] — fractional progress through the glitch duration.
        // envelope ramps in and out with a sine so the glitch's opacity
        // peaks in the middle and touches zero at both ends.
        double tt = (double) elapsed / (double) GLITCH_DURATION_MS;
        double envelope = Math.sin(Math.PI * tt);

        int height = bottom - top;
        // The line moves from the top of the radar to its bottom over the glitch, reaching the
        // bottom only at tt = 1, which is never drawn.
        int lineYScreen = top + (int) Math.round(tt * height);

        // Horizontally-shiftable slice ±BAND px above/below the line.
        // When the glitch runs, the cutout rows in this band get blitted
        // again shifted by a few logical pixels — producing the "misaligned
        // scan" effect.
        final int BAND = 3;
        int bandTop = Math.max(top, lineYScreen - BAND);
        int bandBottomExcl = Math.min(bottom, lineYScreen + BAND + 1);
        int bandHeightLogical = bandBottomExcl - bandTop;
        if (bandHeightLogical > 0) {
            // Big radars shift the band 3 px and small ones 2 px. The direction is chosen once per
            // glitch.
            int shiftPx = (big ? 3 : 2) * glitchShiftSign;
            int bandStartRot = (bandTop - top) * TEX_SCALE;
            float a = (float) Math.max(0.0, Math.min(1.0, envelope));
            // Shader-color multiplies sprite RGBA — set alpha to the
            // envelope value (peaked at glitch midpoint) so the shifted
            // band fades in and out rather than popping.
            RenderSystem.setShaderColor(1f, 1f, 1f, a);
            // UV region is given in texels of the supersampled texture.
            graphics.m_280411_(tex,
                    cx - halfW + shiftPx, bandTop,
                    texW, bandHeightLogical,
                    0.0f, (float) bandStartRot,
                    texW * TEX_SCALE, bandHeightLogical * TEX_SCALE,
                    texW * TEX_SCALE, texH * TEX_SCALE);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }

        // Thin horizontal glitch line — white with alpha peaking mid-
        // animation, dropping off at the top/bottom of the slot so the
        // line "enters" and "exits" cleanly rather than popping.
        int lineAlpha = (int) Math.round(192.0 * envelope);
        int lineColor = (lineAlpha << 24) | 0x00FFFFFF;
        graphics.m_280509_(cx - halfW, lineYScreen,
                cx + halfW, lineYScreen + 1, lineColor);
    }

    // Scale an ARGB color's alpha by a factor, clamping to byte range.
    // Used to multiply the per-ring trail alpha gradient by an overall
    // fade factor for the end-of-sweep dissolve.
    private static int scaleAlpha(int argb, double factor) {
        // >>> is used so that alphas of 0x80 and above are not sign-extended before masking.
        int a = (argb >>> 24) & 0xFF;
        int scaled = Math.max(0, Math.min(255, (int) Math.round(a * factor)));
        return (scaled << 24) | (argb & 0x00FFFFFF);
    }

    // Maximum supersampling factor for the scan sweep arcs.
    private static final int ARC_SS = 4;

    /**
     * Draws the scan sweep as an annulus band behind the front edge at
     * {@code radius}, rendered supersampled at matrix scale = 1/ss.
     *
     * @param radius the sweep's front-edge radius from the sector origin
     */
    private static void drawScanSweep(GuiGraphics graphics,
                                      int cx, int cy, int radius,
                                      int clipTop, int clipLeft, int clipRight,
                                      int coreColor, double fade) {
        if (radius <= 1 || fade <= 0.0) return;

        int rOuter = radius;
        int rInner = Math.max(0, radius - SWEEP_BAND_WIDTH);
        if (rOuter <= rInner) return;

        // Supersampling: drawArcBandScaled iterates y over [-rOuter*ss, 0],
        // so the fill count grows with ss. Weigh this against output
        // resolution when picking ss+step.
        //
        // Adaptive ss for performance vs fidelity trade-off:
        // - Small (radius <= 35): ss=4, step=2. Full supersampling for clarity.
        // - Mid (radius 36-70): ss=3, step=2. Reduced supersampling.
        // - Large (radius > 70): ss=2, step=4. Aggressive optimization for FPS.
        int adaptiveSS = radius > 70 ? 2 : (radius > 35 ? 3 : ARC_SS);
        int adaptiveStep = radius > 70 ? 4 : 2;

        // The pose push here must be matched by the pop at the end of the method. Otherwise the
        // 1/ss scale would leak into everything drawn after the sweep, including the dots.
        graphics.m_280168_().m_85836_();
        // Output coordinates are scaled by 1/adaptiveSS, so integer fills in
        // supersampled space land on fractional screen positions.
        graphics.m_280168_().m_85841_(1.0f / adaptiveSS, 1.0f / adaptiveSS, 1.0f);

        for (int r = rOuter; r > rInner; r -= adaptiveStep) {
            // Alpha falls off quadratically from the front edge. A slice 11 px behind the front,
            // half of the 22 px band, gets t = 0.5 and alpha factor 0.25.
            double distFromFront = (rOuter - r) / (double) SWEEP_BAND_WIDTH;
            double t = Math.max(0.0, Math.min(1.0, 1.0 - distFromFront));
            double sliceAlpha = t * t;
            int color = scaleAlpha(coreColor, sliceAlpha * fade);
            // Each slice covers [r - step, r] and is clamped so the last slice never draws inside
            // rInner.
            int rInnerSlice = Math.max(rInner, r - adaptiveStep);
            drawArcBandScaled(graphics, adaptiveSS, cx, cy, r, rInnerSlice,
                    color, clipTop, clipLeft, clipRight);
        }

        graphics.m_280168_().m_85849_();
    }

    /**
     * Draws a single annulus band in supersampled coordinates; the caller
     * has already scaled the pose by 1/ss. Band spans radii [rInner, rOuter]
     * in logical pixels, rendered at rOuterSS = rOuter*ss.
     */
    private static void drawArcBandScaled(GuiGraphics graphics,
                                          int ss, int cx, int cy, int rOuter, int rInner,
                                          int color, int clipTop, int clipLeft, int clipRight) {
        if (rOuter <= 0) return;
        if (rInner < 0) rInner = 0;

        int rOuterSS = rOuter * ss;
        int rInnerSS = rInner * ss;
        int cxSS = cx * ss;
        int cySS = cy * ss;
        int clipTopSS = clipTop * ss;
        int clipLeftSS = clipLeft * ss;
        int clipRightSS = clipRight * ss;

        // y in [-rOuterSS, 0] — sector occupies the top semicircle.
        for (int y = -rOuterSS; y <= 0; y++) {
            int screenYSS = cySS + y;
            if (screenYSS < clipTopSS) continue;

            double outerSq = (double) rOuterSS * rOuterSS - (double) y * y;
            if (outerSq < 0) continue;
            int dxOuter = (int) Math.round(Math.sqrt(outerSq));

            // Rows that cut through the inner hole are drawn as two spans, left and right of the
            // hole. Rows above the hole are drawn as one solid span.
            if (Math.abs(y) <= rInnerSS) {
                double innerSq = (double) rInnerSS * rInnerSS - (double) y * y;
                int dxInner = (int) Math.round(Math.sqrt(innerSq));

                int lx0 = Math.max(clipLeftSS, cxSS - dxOuter);
                int lx1 = Math.min(clipRightSS, cxSS - dxInner);
                if (lx1 > lx0) graphics.m_280509_(lx0, screenYSS, lx1, screenYSS + 1, color);

                int rx0 = Math.max(clipLeftSS, cxSS + dxInner);
                int rx1 = Math.min(clipRightSS, cxSS + dxOuter);
                if (rx1 > rx0) graphics.m_280509_(rx0, screenYSS, rx1, screenYSS + 1, color);
            } else {
                int x0 = Math.max(clipLeftSS, cxSS - dxOuter);
                int x1 = Math.min(clipRightSS, cxSS + dxOuter);
                if (x1 > x0) graphics.m_280509_(x0, screenYSS, x1, screenYSS + 1, color);
            }
        }
    }

    /**
     * Draws a filled circle centered at (cx, cy) with radius r pixels, using
     * the dot texture tinted to the given ARGB color. Linear filtering turns
     * the texture into a smooth disk at on-screen scale.
     */
    private static void drawFilledCircle(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        int a = (color >>> 24) & 0xFF;
        if (a <= 0) return;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        // Minimum diameter of 2 px so tiny-distance dots still read as dots.
        // Larger radii scale proportionally: radius 1 → 2px, radius 2 → 4px,
        // radius 3 → 6px.
        int diameter = Math.max(2, radius * 2);
        RenderSystem.setShaderColor(
                r / 255f, g / 255f, b / 255f, a / 255f);
        graphics.m_280411_(RADAR_DOT,
                cx - diameter / 2, cy - diameter / 2,
                diameter, diameter,
                0.0f, 0.0f,
                // Use the dot texture's actual dimensions so the whole
                // texture is sampled.
                DOT_TEX_SIZE, DOT_TEX_SIZE,
                DOT_TEX_SIZE, DOT_TEX_SIZE);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
}
