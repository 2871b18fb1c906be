/*
 * Draws a half-disc radar over the hotbar while a DetectorItem is held: small in the lower-left
 * corner normally, and larger at bottom centre while aiming. onRenderOverlay picks the detector
 * stack and the box, and drawRadarInBox paints the glow, rings and sweep. drawRadarInBox then
 * hands each entry of DetectorScanner.lastAnomalyPings or lastPings to renderRadarTarget, which
 * places it by bearing and distance. A ping shows only after the expanding sweep ring passes its
 * radius, then fades out. Sweep timing comes from the wall clock, and static fields (the previous
 * pulse radii and revealTimes) carry state from frame to frame.
 */
package com.dalterio;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class DetectorOverlay {

    // Маленькое окно (без зума)
    private static final int SMALL_HALF_W = 55;
    /**
     * A height of 56 gives a largest ring radius of 55, equal to the half-width, so the outer arc
     * just fits the box.
     */
    private static final int SMALL_HEIGHT = 56;
    private static final int SMALL_MARGIN = 12;
    // Большое окно (с зумом)
    private static final int BIG_HALF_W = 139;
    /**
     * Same fit as the small box: height 140 gives an outer radius of 139, matching the half-width.
     */
    private static final int BIG_HEIGHT = 140;
    private static final int BIG_BOTTOM_MARGIN = 46;

    private static final int SCREEN_BG = 0xE0120E08;
    private static final int RED_DOT = 0xFFFF3018;
    
    /**
     * Pause after each sweep, during which no sweep band is drawn and pulseRadius stays at the
     * outer ring.
     */
    private static final long PAUSE_MS = 1300;
    private static final int ANOMALY_NORMAL_DOT = 0xFFFFFFFF;

    private static final int ANOMALY_ARCH_DOT = 0xFFFFFFFF;

    private static final int ANOMALY_RIFT_DOT = 0xFFB030FF;

    private static final int AMBER_ELBRUS = 0xFFC98B20;
    private static final int AMBER_BRIGHT_ELBRUS = 0xFFFFCB4D;
    /**
     * Glow bases keep their top byte zero, because drawArcGlowGradient ORs its own alpha into
     * them.
     */
    private static final int GLOW_ELBRUS = 0x008B5A10;
    private static final int SWEEP_CORE_ELBRUS = 0xFFFFE9A0;
    /**
     * Trail alpha 0x50 is scaled further by the sweep fade before drawing.
     */
    private static final int SWEEP_TRAIL_ELBRUS = 0x50FFCB4D;

    private static final int AMBER_BURYAT = 0xFF11897A;
    private static final int AMBER_BRIGHT_BURYAT = 0xFF4DFFE0;
    private static final int GLOW_BURYAT = 0x000E8B7D;
    private static final int SWEEP_CORE_BURYAT = 0xFFB0FFF2;
    private static final int SWEEP_TRAIL_BURYAT = 0x504DFFE0;

    /**
     * Only a detector whose name equals this exact string gets the _BURYAT palette; every other
     * detector uses the _ELBRUS colours.
     */
    private static boolean isBuryat(DetectorItem detector) {
        return "Бурят".equals(detector.getDetectorName());
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Reacting only to the hotbar's post event paints the radar once per frame, on top of the
        // hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Ищем детектор в руках
        ItemStack mainHand = mc.f_91074_.m_21205_();
        ItemStack offHand = mc.f_91074_.m_21206_();
        // The main hand wins when both hands hold a detector; the empty-stack constant makes the
        // next check return when neither does.
        ItemStack detectorStack = mainHand.m_41720_() instanceof DetectorItem
                ? mainHand
                : offHand.m_41720_() instanceof DetectorItem
                ? offHand
                : ItemStack.f_41583_;

        if (detectorStack.m_41619_()) return;

        DetectorItem detector = (DetectorItem) detectorStack.m_41720_();
        DetectorItem.Mode mode = DetectorItem.getMode(detectorStack);
        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // aiming also requires the item from m_21211_ to be a DetectorItem, so holding the
        // detector alone keeps the small window.
        boolean aiming = mc.f_91074_.m_6117_() && mc.f_91074_.m_21211_().m_41720_() instanceof DetectorItem;

        if (aiming) {
            // Большое окно: прижато к нижнему-центру
            int cx = screenWidth / 2;
            // Example on a 480-high screen: cy = 434 and top = 294, so the box covers rows 294 to
            // 434 plus a 3-pixel border.
            int cy = screenHeight - BIG_BOTTOM_MARGIN;
            int top = cy - BIG_HEIGHT;
            graphics.m_280509_(cx - BIG_HALF_W - 3, top - 3, cx + BIG_HALF_W + 3, cy + 3, SCREEN_BG);
            drawRadarInBox(graphics, mc, detector, mode, cx, top, cy, BIG_HALF_W, true);
        } else {
            // Маленькое окно: в левом нижнем углу
            int cx = SMALL_HALF_W + SMALL_MARGIN;
            // cx is 55 + 12 = 67, so the bordered box starts 10 pixels from the left edge.
            int cy = screenHeight - 58;
            int top = cy - SMALL_HEIGHT;
            graphics.m_280509_(cx - SMALL_HALF_W - 2, top - 2, cx + SMALL_HALF_W + 2, cy + 2, SCREEN_BG);
            drawRadarInBox(graphics, mc, detector, mode, cx, top, cy, SMALL_HALF_W, false);
        }
    }
    private static void drawRadarInBox(GuiGraphics graphics, Minecraft mc, DetectorItem detector,
                                        DetectorItem.Mode mode, int cx, int top, int bottom, int halfW, boolean aiming) {
        // Callers pass heights of 56 or 140, giving maxArcR values of 55 or 139.
        int height = bottom - top;
        if (height <= 0) return;
        int maxArcR = height - 1;
        boolean buryat = isBuryat(detector);
        int amber = buryat ? AMBER_BURYAT : AMBER_ELBRUS;
        int amberBright = buryat ? AMBER_BRIGHT_BURYAT : AMBER_BRIGHT_ELBRUS;
        int glowBase = buryat ? GLOW_BURYAT : GLOW_ELBRUS;
        int sweepCore = buryat ? SWEEP_CORE_BURYAT : SWEEP_CORE_ELBRUS;
        int sweepTrail = buryat ? SWEEP_TRAIL_BURYAT : SWEEP_TRAIL_ELBRUS;
        // Order matters: the glow goes first and the rings and centre line are drawn over it. With
        // maxArcR 55 the rings sit at 13, 27, 41 and 55, and the outermost uses the bright colour.
        drawArcGlowGradient(graphics, cx, bottom, maxArcR, top, cx - halfW, cx + halfW, glowBase);
        drawArcOutline(graphics, cx, bottom, maxArcR / 4, amber, top, cx - halfW, cx + halfW);
        drawArcOutline(graphics, cx, bottom, maxArcR / 2, amber, top, cx - halfW, cx + halfW);
        drawArcOutline(graphics, cx, bottom, (maxArcR * 3) / 4, amber, top, cx - halfW, cx + halfW);
        drawArcOutline(graphics, cx, bottom, maxArcR, amberBright, top, cx - halfW, cx + halfW);
        drawLine(graphics, cx, bottom, cx, top, amber);

        if (detector.supportsAnomalyMode()) {
            String labelKey = mode == DetectorItem.Mode.ANOMALY
                    ? "dalterio.detector.mode_label.anomaly"
                    : "dalterio.detector.mode_label.artifact";
            String label = Component.m_237115_(labelKey).getString();
            graphics.m_280056_(mc.f_91062_, label, cx - halfW + 2, top + 1, amberBright, false);
        }

        // Sweep length is scan interval × 50 × 2.5 ms, with a 100 ms floor; for example, interval
        // 20 gives a 2500 ms sweep and a 3800 ms cycle with the pause.
        long sweepMs = Math.max(100, (long)(detector.getScanInterval() * 50L * 2.5));
        long cycleMs = sweepMs + PAUSE_MS;
        // t is the position within the current cycle, taken from the wall clock, so no frame or
        // tick counter is needed.
        long t = System.currentTimeMillis() % cycleMs;

        double sweepPhase = 0;
        int pulseRadius;
        // During the sweep the pulse grows linearly: halfway through, with maxArcR 55, pulseRadius
        // is round(27.5) = 28. In the pause it holds at the outer ring.
        if (t < sweepMs) {
            sweepPhase = (double) t / sweepMs;
            pulseRadius = (int) Math.round(sweepPhase * maxArcR);
        } else {
            pulseRadius = maxArcR;
        }
        if (t < sweepMs) {
            // The band fades as it grows and reaches zero alpha at the outer edge.
            double fade = Math.max(0.0, 1.0 - sweepPhase);
            int core = scaleAlpha(sweepCore, fade);
            int trail = scaleAlpha(sweepTrail, fade);
            drawScanSweep(graphics, cx, bottom, pulseRadius, top, cx - halfW, cx + halfW, core, trail);
        }

        float playerYaw = mc.f_91074_.m_146908_();
        Vec3 playerPos = mc.f_91074_.m_20182_();
        double range = Math.max(1.0, detector.getRange());
        // Each window keeps its own previous radius because their scales differ. advancing is
        // false on the frame the cycle wraps back to a small radius, so no ping is revealed on
        // that frame.
        double prevRadius = aiming ? prevPulseRadiusBig : prevPulseRadiusSmall;
        boolean advancing = pulseRadius >= prevRadius;
        long now = System.currentTimeMillis();

        if (mode == DetectorItem.Mode.ANOMALY) {
            for (DetectorScanner.AnomalyPing ping : DetectorScanner.lastAnomalyPings) {
                int size = anomalyDotSize(ping.category, aiming);
                int baseColor = anomalyDotColor(ping.category);
                renderRadarTarget(graphics, cx, bottom, top, halfW, maxArcR,
                    playerYaw, playerPos, range, prevRadius, pulseRadius, advancing, now,
                    ping.pos, ping.distance, baseColor, size);
            }
        } else {
            // All artifact pings use one red dot, radius 2 while aiming and 1 otherwise.
            for (DetectorScanner.ArtifactPing ping : DetectorScanner.lastPings) {
                int size = aiming ? 2 : 1;

                renderRadarTarget(graphics, cx, bottom, top, halfW, maxArcR,
                    playerYaw, playerPos, range, prevRadius, pulseRadius, advancing, now,
                    ping.pos, ping.distance, RED_DOT, size);
            }
        }
        // Saving the radius after all pings are handled lets the next frame test the band between
        // this pulse and the next.
        if (aiming) prevPulseRadiusBig = pulseRadius;
        else prevPulseRadiusSmall = pulseRadius;
    }

    private static int anomalyDotColor(DetectorScanner.AnomalyCategory category) {
        return switch (category) {
            case RIFT -> ANOMALY_RIFT_DOT;
            case ARCH -> ANOMALY_ARCH_DOT;
            case NORMAL -> ANOMALY_NORMAL_DOT;
        };
    }

    /**
     * ARCH dots are one pixel larger than the other categories in either window.
     */
    private static int anomalyDotSize(DetectorScanner.AnomalyCategory category, boolean aiming) {
        int base = aiming ? 2 : 1;
        if (category == DetectorScanner.AnomalyCategory.ARCH) return base + 1;
        return base;
    }

    /**
     * Projects one ping onto the half-disc relative to the player's facing, records a reveal when
     * the sweep crosses it, and draws it with an alpha based on the time since that reveal.
     */
    private static void renderRadarTarget(GuiGraphics graphics, int cx, int bottom, int top, int halfW, int maxArcR,
                                           float playerYaw, Vec3 playerPos, double range,
                                           double prevRadius, int pulseRadius, boolean advancing, long now,
                                           Vec3 targetPos, double distance, int baseColor, int size) {
        double dx = targetPos.f_82479_ - playerPos.f_82479_;
        double dz = targetPos.f_82481_ - playerPos.f_82481_;
        // relative is the target's angle off playerYaw; cosVal ≤ 0 means 90° or more off that
        // direction, and such pings are dropped because only the forward half is shown.
        double targetAngle = Math.toDegrees(Math.atan2(-dx, dz));
        double relative = Math.toRadians(targetAngle - playerYaw);
        double cosVal = Math.cos(relative);
        if (cosVal <= 0) return;
        // The ping's stored distance, capped at range, is mapped onto maxArcR - 3 so dots stay
        // inside the outer ring. Example: distance 16, range 32 and maxArcR 55 give scaled 26, so
        // a target straight ahead lands at (cx, bottom - 26).
        double scaled = Math.min(1.0, distance / range) * (maxArcR - 3);
        int px = cx + (int) (Math.sin(relative) * scaled);
        int py = bottom - (int)(cosVal * scaled);
        if (py < top || px < cx - halfW || px > cx + halfW) return;

        int key = pingKey(targetPos);
        // A ping is revealed when its radius falls in the band the pulse covered since the last
        // frame; each later pass overwrites the timestamp.
        if (advancing && scaled >= prevRadius && scaled <= pulseRadius) {
            revealTimes.put(key, now);
        }
        Long revealedAt = revealTimes.get(key);
        if (revealedAt == null) return;
        long elapsed = now - revealedAt;
        // For 1000 ms, alpha stays 255 while fade × 1.6 ≥ 1, which covers the first 375 ms, and
        // then drops linearly; at 500 ms, fade is 0.5 and alpha is 204.
        if (elapsed > REVEAL_VISIBLE_MS) return;
        double fade = 1.0 - (double) elapsed / REVEAL_VISIBLE_MS;
        int alpha = Math.max(0, Math.min(255, (int)(255 * Math.min(1.0, fade * 1.6))));
        int color = (alpha << 24) | (baseColor & 0x00FFFFFF);
        drawFilledCircle(graphics, px, py, size, color);
    }

    private static double prevPulseRadiusBig = 0;
    private static double prevPulseRadiusSmall = 0;
    private static final long REVEAL_VISIBLE_MS = 1000;
    /**
     * Reveal timestamps keyed by pingKey and shared by both window sizes.
     */
    private static final Map<Integer, Long> revealTimes = new HashMap<>();

    /**
     * Scales only the alpha byte and clamps it to 0..255; for example, alpha 0x50 (80) with factor
     * 0.5 becomes 40 and the RGB is unchanged.
     */
    private static int scaleAlpha(int argb, double factor) {
        int a = (argb >>> 24) & 0xFF;
        int scaled = Math.max(0, Math.min(255, (int) Math.round(a * factor)));
        return (scaled << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Rounds each coordinate to the nearest half block, so a ping reported again at almost the
     * same spot gets the same key and keeps its reveal time; for example, x = 10.3 becomes 21.
     */
    private static int pingKey(Vec3 pos) {
        return Objects.hash(Math.round(pos.f_82479_ * 2.0), Math.round(pos.f_82480_ * 2.0), Math.round(pos.f_82481_ * 2.0));
    }

    private static void drawScanSweep(GuiGraphics graphics, int cx, int cy, int radius,
                                       int clipTop, int clipLeft, int clipRight,
                                       int coreColor, int trailColor) {
        // Draws a 2-pixel core band at the pulse radius and a 1-pixel trail 5 pixels inside it; a
        // radius of 1 or less draws nothing.
        if (radius <= 1) return;
        drawArcBand(graphics, cx, cy, radius, radius - 2, coreColor, clipTop, clipLeft, clipRight);
        int trailR = radius - 5;
        if (trailR > 1) {
            drawArcBand(graphics, cx, cy, trailR, trailR - 1, trailColor, clipTop, clipLeft, clipRight);
        }
    }

    private static int rarityColor(ArtifactRarity rarity) {
        return switch (rarity) {
            case COMMON -> 0xFFFFFFFF;
            case UNCOMMON -> 0xFF55FF55;
            case SPECIAL -> 0xFF55FFFF;
            case RARE -> 0xFF5555FF;
            case EXCEPTIONAL -> 0xFFFF55FF;
            case LEGENDARY -> 0xFFFFAA00;
        };
    }

    private static void drawArcOutline(GuiGraphics graphics, int cx, int cy, int radius, int color,
            int clipTop, int clipLeft, int clipRight) {
        drawArcBand(graphics, cx, cy, radius, radius - 2, color, clipTop, clipLeft, clipRight);
    }

    /**
     * Fills the upper half of an annulus one pixel row at a time, from y = -rOuter down to the
     * centre row. Each row is clipped to clipTop, clipLeft and clipRight, with no bottom clip.
     */
    private static void drawArcBand(GuiGraphics graphics, int cx, int cy, int rOuter, int rInner, int color,
                                     int clipTop, int clipLeft, int clipRight) {
        if (rOuter <= 0) return;
        if (rInner < 0) rInner = 0;
        for (int y = -rOuter; y <= 0; y++) {
            if (cy + y < clipTop) continue;
            double outerSq = (double) rOuter * rOuter - (double) y * y;
            if (outerSq < 0) continue;
            int dxOuter = (int) Math.round(Math.sqrt(outerSq));
            // Rows within the inner radius need two spans, one on each side of the hole. Example:
            // rOuter 10, rInner 8, y = -5 gives half-widths round(√75) = 9 and round(√39) = 6, so
            // the spans are cx-9..cx-6 and cx+6..cx+9.
            if (Math.abs(y) <= rInner) {
                int dxInner = (int) Math.round(Math.sqrt((double) rInner * rInner - (double) y * y));
                int lx0 = Math.max(clipLeft, cx - dxOuter);
                int lx1 = Math.min(clipRight, cx - dxInner);
                if (lx1 > lx0) graphics.m_280509_(lx0, cy + y, lx1, cy + y + 1, color);
                int rx0 = Math.max(clipLeft, cx + dxInner);
                int rx1 = Math.min(clipRight, cx + dxOuter);
                if (rx1 > rx0) graphics.m_280509_(rx0, cy + y, rx1, cy + y + 1, color);
            } else {
                int x0 = Math.max(clipLeft, cx - dxOuter);
                int x1 = Math.min(clipRight, cx + dxOuter);
                if (x1 > x0) graphics.m_280509_(x0, cy + y, x1, cy + y + 1, color);
            }
        }
    }

    /**
     * Paints 24 nested half-rings from the outside in, with alpha rising from 16 at the rim to 62
     * in the innermost band, so the glow brightens toward the centre. It uses drawArcBand's
     * two-span method but truncates square roots instead of rounding them.
     */
    private static void drawArcGlowGradient(GuiGraphics graphics, int cx, int cy, int maxRadius,
                                             int clipTop, int clipLeft, int clipRight, int baseRgb) {
        int bands = 24;
        for (int b = 0; b < bands; b++) {
            // Example with maxRadius 55: band 0 spans radii 55 down to 53, since 55 × 1 / 24 is 2
            // in integer division.
            int rOuter = maxRadius - (maxRadius * b / bands);
            int rInner = maxRadius - (maxRadius * (b + 1) / bands);
            int alpha = 16 + (int) (48.0 * (b / (double) bands));
            int color = (alpha << 24) | baseRgb;
            for (int y = -rOuter; y <= 0; y++) {
                if (cy + y < clipTop) continue;
                int dxOuter = (int) Math.sqrt(Math.max(0, (double) rOuter * rOuter - (double) y * y));
                int dxInner = Math.abs(y) <= rInner
                    ? (int) Math.sqrt(Math.max(0, (double) rInner * rInner - (double) y * y))
                    : 0;
                int xLeft = Math.max(clipLeft, cx - dxOuter);
                int xRight = Math.min(clipRight, cx - dxInner);
                if (xRight > xLeft) graphics.m_280509_(xLeft, cy + y, xRight, cy + y + 1, color);
                xLeft = Math.max(clipLeft, cx + dxInner);
                xRight = Math.min(clipRight, cx + dxOuter);
                if (xRight > xLeft) graphics.m_280509_(xLeft, cy + y, xRight, cy + y + 1, color);
            }
        }
    }

    /**
     * Radius 1 gives a plus shape: single pixels above and below a 3-pixel middle row. Radius 2
     * gives rows of widths 1, 5, 5, 5, 1.
     */
    private static void drawFilledCircle(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        // Заливаем круг построчно горизонтальными полосами
        for (int y = -radius; y <= radius; y++) {
            int dx = (int) Math.floor(Math.sqrt(Math.max(0, radius * radius - y * y)) + 0.5);
            graphics.m_280509_(cx - dx, cy + y, cx + dx + 1, cy + y + 1, color);
        }
    }

    /**
     * Steps one pixel per unit of the longer axis using integer interpolation; equal endpoints
     * draw a single pixel.
     */
    private static void drawLine(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        if (steps == 0) {
            graphics.m_280509_(x0, y0, x0 + 1, y0 + 1, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            int x = x0 + (x1 - x0) * i / steps;
            int y = y0 + (y1 - y0) * i / steps;
            graphics.m_280509_(x, y, x + 1, y + 1, color);
        }
    }
}
