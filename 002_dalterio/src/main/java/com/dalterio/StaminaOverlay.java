package com.dalterio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Slim stamina bar drawn ABOVE the vanilla health row.
 * <p>
 * A thin rectangle (3 px high) right above the {@code PLAYER_HEALTH} bar, anchored to
 * {@code screenBottom - 39 - extraHeartRows(player) - HEIGHT - GAP}, where the second term
 * accounts for additional heart rows when max health plus absorption exceed ten hearts.
 * <p>
 * Effects: a sin-driven alpha pulse when the displayed ratio is at or below 25 % (darker
 * grey mode) and a faint shimmer stripe sliding left to right across the fill.
 * The display ratio catches up to the target with exponential easing so big stamina
 * jumps animate instead of snapping. No icon, no text — color alone communicates the state.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class StaminaOverlay {

    // Layout
    private static final int BAR_WIDTH     = 170;
    private static final int BAR_HEIGHT    = 3;
    private static final int GAP_ABOVE_HEALTH = 4;

    // Colors (ARGB)
    private static final int BG_COLOR       = 0x99000000;
    private static final int BORDER_COLOR   = 0xFF1A1A1A;
    private static final int INNER_BORDER   = 0x33FFFFFF;
    private static final int FILL_TOP       = 0xFFFAFAFA; // near-white highlight
    private static final int FILL_BOTTOM    = 0xFFB0B0B0; // light grey base
    private static final int SHIMMER_COLOR  = 0x70FFFFFF;

    // Low-stamina mode (ratio ≤ 0.25): darker grey pulsing bar
    private static final int FILL_LOW_TOP    = 0xFFD8D8D8;
    private static final int FILL_LOW_BOTTOM = 0xFF6E6E6E;
    private static final float LOW_THRESHOLD = 0.25f;

    // Smooth catch-up: 1 - exp(-CATCH_UP * dt) of the remaining gap is closed each frame.
    private static final float CATCH_UP_PER_SECOND = 10.0f;
    /** Last rendered display fraction; advanced every frame toward the live target. */
    private static float displayedRatio = 1.0f;
    private static long lastUpdateNanos = 0L;

    // Low-stamina pulse (sin-driven alpha on the fill, ~0.6 Hz)
    private static final float PULSE_SPEED     = 4.0f; // rad/s
    private static final float PULSE_AMPLITUDE = 0.22f;

    // Shimmer stripe sweeps from left edge to right edge of the fill.
    private static final float SHIMMER_SPEED = 40.0f; // px/sec
    private static final int   SHIMMER_WIDTH = 14;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // Drawing on the health overlay's Pre event ties the bar to frames where the health row is
        // rendered.
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_HEALTH.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Hides the bar together with the rest of the HUD.
        if (mc.f_91066_.f_92062_) return;
        if (mc.f_91074_.m_5833_() || mc.f_91074_.m_7500_()) return;

        GuiGraphics g = event.getGuiGraphics();
        int screenW = event.getWindow().m_85445_();
        int screenH = event.getWindow().m_85446_();

        // Stamina is read on a 0–100 scale; out-of-range values are clamped so the bar never
        // overdraws or goes negative.
        float targetRatio = Math.max(0.0f, Math.min(1.0f, ClientStaminaData.get() / 100.0f));
        updateDisplayedRatio(targetRatio);

        int x = screenW / 2 - BAR_WIDTH / 2;
        // Vanilla health row sits at y = screenH - 39. High max HP and absorption stack
        // additional heart rows upward; subtract that overflow so the bar floats above the
        // visible health bar instead of clipping into it.
        int extraHeartRowsHeight = extraHeartRowsHeight(mc.f_91074_);
        int y = screenH - 39 - extraHeartRowsHeight - BAR_HEIGHT - GAP_ABOVE_HEALTH;

        // Border (1-px outer frame + faint inner top highlight).
        g.m_280509_(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, BORDER_COLOR);
        g.m_280509_(x,     y,     x + BAR_WIDTH,     y + BAR_HEIGHT,     BG_COLOR);
        g.m_280509_(x,     y,     x + BAR_WIDTH,     y + 1,              INNER_BORDER);

        // Fill (vertical gradient), computed from the smoothed display ratio
        // so visual updates ease toward the real stamina instead of snapping.
        int filledW = Math.round(BAR_WIDTH * displayedRatio);
        // The background and border are already drawn, so an empty bar still shows its frame; the
        // fill and shimmer are skipped.
        if (filledW <= 0) return;

        // Uses the smoothed ratio, so low mode starts when the animated bar crosses 25 %, not the
        // instant stamina does.
        boolean low = displayedRatio <= LOW_THRESHOLD;
        int top    = low ? withPulseAlpha(FILL_LOW_TOP)    : FILL_TOP;
        int bottom = low ? withPulseAlpha(FILL_LOW_BOTTOM) : FILL_BOTTOM;

        g.m_280024_(x, y, x + filledW, y + BAR_HEIGHT, top, bottom);

        // Sliding shimmer over the fill (only when there *is* charge). Skipped when the bar
        // is empty.
        drawShimmer(g, x, y, filledW);
    }

    /**
     * Returns the number of pixels the heart rows extend ABOVE the vanilla 39-px position
     * when the player has more than ten hearts (extra rows render upward). Returns 0 when
     * there is a single row.
     */
    private static int extraHeartRowsHeight(Player player) {
        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
        float maxHealth = maxHealthAttr != null ? (float) maxHealthAttr.m_22135_() : player.m_21233_();
        float absorption = player.m_6103_();
        // Hearts per row is ten at two health each, so 41 health plus absorption gives ceil(2.05)
        // = 3 rows.
        int healthRows = Mth.m_14167_((maxHealth + absorption) / 2.0f / 10.0f);
        // Clamped so zero or negative health still counts as the single vanilla row and the result
        // is never negative.
        healthRows = Math.max(healthRows, 1);
        // Row spacing: shrinks by one pixel per row beyond the second, never below 3 px,
        // so many rows don't run off-screen.
        int rowHeight = Math.max(10 - (healthRows - 2), 3);
        // With 3 rows the spacing is 9 px, so the bar is lifted 18 px; with one row this is 0.
        return (healthRows - 1) * rowHeight;
    }

    private static void drawShimmer(GuiGraphics g, int x, int y, int filledW) {
        // Continuous sweep across [x, x+filledW]; resets seamlessly because
        // the modulo wraps the position to -SHIMMER_WIDTH before left edge.
        double nowSec = System.nanoTime() / 1_000_000_000.0;
        // Travel adds one stripe width on each side so the stripe enters fully from the left and
        // leaves fully on the right before wrapping.
        float travel = filledW + SHIMMER_WIDTH * 2f;
        float pos = (float) (((nowSec * SHIMMER_SPEED) % travel)) - SHIMMER_WIDTH;
        int shimmerX0 = x + Math.round(pos);
        int shimmerX1 = shimmerX0 + SHIMMER_WIDTH;
        // Clip to the fill rect — never paint outside the bar even at the wrap moment.
        shimmerX0 = Math.max(x, shimmerX0);
        shimmerX1 = Math.min(x + filledW, shimmerX1);
        if (shimmerX1 > shimmerX0) {
            g.m_280509_(shimmerX0, y, shimmerX1, y + BAR_HEIGHT, SHIMMER_COLOR);
        }
    }

    /**
     * Advances {@link #displayedRatio} one frame toward {@code target} using exponential
     * easing. {@code dt} is clamped so a long pause doesn't jump the bar the instant
     * rendering resumes.
     */
    private static void updateDisplayedRatio(float target) {
        long now = System.nanoTime();
        // Zero marks "never rendered", so the first frame snaps to the target instead of easing up
        // from the initial full bar.
        if (lastUpdateNanos == 0L) {
            displayedRatio = target;
            lastUpdateNanos = now;
            return;
        }
        float dt = (float) ((now - lastUpdateNanos) / 1_000_000_000.0);
        lastUpdateNanos = now;
        // Without this cap a resumed frame after a pause could close almost the whole gap in one
        // step.
        if (dt > 0.25f) dt = 0.25f; // clamp to 250 ms
        // At 60 fps dt is about 0.0167 s, so alpha is about 0.15 and roughly 15 % of the remaining
        // gap closes per frame.
        float alpha = 1.0f - (float) Math.exp(-CATCH_UP_PER_SECOND * dt);
        displayedRatio += (target - displayedRatio) * alpha;
        // Snaps once within 0.001 of the target; exponential easing alone only approaches the
        // target and never reaches it.
        if (Math.abs(displayedRatio - target) < 0.001f) displayedRatio = target;
    }

    /**
     * Sin-driven alpha modulation for the low-stamina bar. The multiplier ranges over
     * {@code [1 - 2 * AMPLITUDE, 1.0]} so the bar dims on the trough. Color's RGB is kept
     * intact; only alpha varies.
     */
    private static int withPulseAlpha(int color) {
        double nowSec = System.nanoTime() / 1_000_000_000.0;
        // With amplitude 0.22 the sine term keeps the multiplier between 0.56 and 1.0, so an
        // opaque alpha of 255 dips to about 143.
        float pulse = 1.0f - PULSE_AMPLITUDE + PULSE_AMPLITUDE * (float) Math.sin(nowSec * PULSE_SPEED);
        // Multiplier in [0.56, 1.0] applied to the alpha byte.
        int alpha = (color >>> 24) & 0xFF;
        int rgb = color & 0x00FFFFFF;
        // The clamp keeps the rounded alpha inside one byte so it cannot spill into the RGB bits
        // when shifted.
        int newAlpha = Math.max(0, Math.min(255, Math.round(alpha * pulse)));
        return (newAlpha << 24) | rgb;
    }
}
