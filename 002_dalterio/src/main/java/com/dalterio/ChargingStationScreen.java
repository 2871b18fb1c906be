/*
 * Paints the charging-station screen procedurally, with every animation driven by
 * System.currentTimeMillis() instead of the partial tick. The background pass reads slot 0, the
 * detector stack and the energy values from f_97732_ each frame and derives two flow flags. It
 * passes those flags and one timestamp to small painters for the panel, conduits, reactor core,
 * slots and bars, all tinted through lerpColor. The render pass then layers the superclass output,
 * the extra hover tooltips and the rest, with every hit box given relative to the same centered
 * panel origin the painters use.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Techno-reactor charging station screen: battery slot with cyan conduit (left), reactor core
 * with a rotating dot ring showing the stored energy (center), detector slot with green conduit
 * (right). Conduit pulses only travel while energy is flowing (station not full with a battery
 * inserted; detector present, station not empty and detector not full).
 */
public class ChargingStationScreen extends AbstractContainerScreen<ChargingStationMenu> {

    private static final int SLOT_SIZE = 18;
    private static final int HEADER_HEIGHT = 20;
    private static final int TOP_AREA_HEIGHT = 94;
    /**
     * The inventory starts at the row where TOP_AREA_HEIGHT ends, and the lighter top area stops 6
     * px above it, leaving a gap before the first inventory row.
     */
    private static final int PLAYER_INV_Y = 94;
    private static final int PLAYER_INV_X = 24;

    /**
     * Colors are ARGB ints with alpha in the top byte; lerpColor blends all four channels, so
     * alpha is interpolated along with the color.
     */
    private static final int PANEL_BG = 0xFF262B33;
    private static final int PANEL_BG_LIGHT = 0xFF2C323C;
    private static final int HEADER_BG = 0xFF14161C;
    private static final int BORDER_DARK = 0xFF0E0F13;
    private static final int BORDER_LIGHT = 0xFF4A5164;
    private static final int SLOT_BG = 0xFF1C1F26;
    private static final int SLOT_BORDER = 0xFF0A0B0E;
    private static final int ACCENT_PURPLE = 0xFF9B5CFF;
    private static final int ACCENT_CYAN = 0xFF3CD0FF;
    private static final int ACCENT_GREEN = 0xFF57E06B;
    private static final int ACCENT_AMBER = 0xFFFFB347;
    private static final int ACCENT_AMBER_DIM = 0xFF8A5A22;
    private static final int TEXT_TITLE = 0xFFE3D9FF;
    private static final int TEXT_LABEL = 0xFFB8BFCC;
    private static final int TEXT_DIM = 0xFF6E7482;

    /**
     * Panel-relative slot positions; each slot's bar and its tooltip hit box sit 3 px below SLOT_Y
     * + SLOT_SIZE, at y 61.
     */
    private static final int BATTERY_SLOT_X = 26;
    private static final int DETECTOR_SLOT_X = 168;
    private static final int SLOT_Y = 40;

    // Reactor visual
    private static final int CORE_CX = 106;
    /**
     * With the core at x 106 and radius 28, the battery conduit spans x 46..76 and the detector
     * conduit x 136..166, both 30 px long.
     */
    private static final int CORE_CY = 49;
    private static final int CORE_RADIUS = 28;
    /**
     * One dot every 10 degrees; a ratio of 0.5 lights Math.round(18.0) = 18 dots.
     */
    private static final int CORE_DOTS = 36;

    public ChargingStationScreen(ChargingStationMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 210;
        this.f_97727_ = 176;
        // The 84 set here is the y used for the second label drawn in m_280003_, 10 px above the
        // inventory rows.
        this.f_97731_ = 84;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centers the 210 x 176 panel with integer division; isHovering recomputes this same
        // origin.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // One timestamp per frame keeps every animation in this pass in phase.
        long now = System.currentTimeMillis();

        boolean hasBattery = !this.f_97732_.m_38853_(0).m_7993_().m_41619_();
        ItemStack detector = this.f_97732_.getDetectorStack();
        boolean hasDetector = !detector.m_41619_();
        int energy = this.f_97732_.getEnergy();
        int maxEnergy = this.f_97732_.getMaxEnergy();
        // Clamped to 1, and 0 when the max is zero or negative, so there is no division by zero;
        // for example, 7500 of 10000 gives 0.75.
        float energyRatio = maxEnergy > 0 ? Math.min(1.0f, (float) energy / (float) maxEnergy) : 0.0f;

        int detectorEnergy = this.f_97732_.getDetectorEnergy();
        int detectorMax = this.f_97732_.getDetectorMaxEnergy();
        float detectorRatio = detectorMax > 0 ? Math.min(1.0f, (float) detectorEnergy / (float) detectorMax) : 0.0f;

        // The battery flows until the station is full; the detector flows only while the station
        // holds some energy and the detector is below its max. These two flags drive the conduit
        // pulses, slot rings, bar highlights and core glow.
        boolean batteryFlowing = hasBattery && energy < maxEnergy;
        boolean detectorFlowing = hasDetector && energy > 0 && detectorEnergy < detectorMax;

        // Main panel.
        graphics.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL_BG);
        drawBevel(graphics, x, y, this.f_97726_, this.f_97727_, BORDER_LIGHT, BORDER_DARK);
        drawCornerBrackets(graphics, x, y, this.f_97726_, this.f_97727_);

        // Header.
        graphics.m_280509_(x + 1, y + 1, x + this.f_97726_ - 1, y + HEADER_HEIGHT, HEADER_BG);
        // Header spans 208 px inside the 1 px bevel.
        drawHeaderSweep(graphics, x + 1, y + 1, this.f_97726_ - 2, HEADER_HEIGHT - 1, now);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT, x + this.f_97726_ - 1, y + HEADER_HEIGHT + 2, ACCENT_PURPLE);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT + 2, x + this.f_97726_ - 1, y + HEADER_HEIGHT + 3, 0xFF000000);

        int areaTop = y + HEADER_HEIGHT + 5;
        // The lighter area runs from 25 px below the top to 88, which is 63 px tall, and the tech
        // grid fills exactly that rectangle.
        int areaBottom = y + TOP_AREA_HEIGHT - 6;
        graphics.m_280509_(x + 6, areaTop, x + this.f_97726_ - 6, areaBottom, PANEL_BG_LIGHT);
        drawTechGrid(graphics, x + 6, areaTop, this.f_97726_ - 12, areaBottom - areaTop, now);

        // Both conduits run along the core's center row.
        int wireY = y + CORE_CY;
        // Battery conduit (cyan pulse while the battery is charging the station, dimmed otherwise).
        drawConduit(graphics, x + BATTERY_SLOT_X + SLOT_SIZE + 2, wireY, x + CORE_CX - CORE_RADIUS - 2, wireY, batteryFlowing, ACCENT_CYAN, now, false);
        // Detector conduit (green pulse while the detector is being charged, dimmed otherwise).
        drawConduit(graphics, x + CORE_CX + CORE_RADIUS + 2, wireY, x + DETECTOR_SLOT_X - 2, wireY, detectorFlowing, ACCENT_GREEN, now, true);

        // Reactor core.
        drawReactorCore(graphics, x + CORE_CX, y + CORE_CY, energyRatio, batteryFlowing || detectorFlowing, now);

        // Battery slot.
        drawSlot(graphics, x + BATTERY_SLOT_X, y + SLOT_Y, hasBattery ? ACCENT_CYAN : BORDER_DARK, batteryFlowing, now);
        if (hasBattery) {
            int progressPercent = this.f_97732_.getBatteryProgressPercent();
            int barY = y + SLOT_Y + SLOT_SIZE + 3;
            // The battery bar shows the menu's progress percent scaled to 0..1, not the station's
            // energy ratio.
            drawSegmentedBar(graphics, x + BATTERY_SLOT_X, barY, SLOT_SIZE, progressPercent / 100.0f, ACCENT_CYAN, batteryFlowing, now);
        }

        // Detector slot.
        drawSlot(graphics, x + DETECTOR_SLOT_X, y + SLOT_Y, hasDetector ? ACCENT_GREEN : BORDER_DARK, detectorFlowing, now);
        if (hasDetector) {
            int barY = y + SLOT_Y + SLOT_SIZE + 3;
            drawSegmentedBar(graphics, x + DETECTOR_SLOT_X, barY, SLOT_SIZE, detectorRatio, ACCENT_GREEN, detectorFlowing, now);
        }

        // Player inventory 3x9.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, x + PLAYER_INV_X + col * SLOT_SIZE, y + PLAYER_INV_Y + row * SLOT_SIZE, BORDER_DARK, false, now);
            }
        }
        // 152 = 94 + 3 × 18 + 4, leaving a 4 px gap between the main inventory and the hotbar row.
        int hotbarY = 152;
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, x + PLAYER_INV_X + col * SLOT_SIZE, y + hotbarY, BORDER_DARK, false, now);
        }
    }

    /**
     * The dark edges are drawn after the light ones, so they take the top-right and bottom-left
     * corner pixels.
     */
    private void drawBevel(GuiGraphics graphics, int x, int y, int w, int h, int light, int dark) {
        graphics.m_280509_(x, y, x + w, y + 1, light);
        graphics.m_280509_(x, y, x + 1, y + h, light);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, dark);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, dark);
    }

    /**
     * Draws an L of two 7 px bars, each 2 px thick, inset 2 px into each corner.
     */
    private void drawCornerBrackets(GuiGraphics graphics, int x, int y, int w, int h) {
        int len = 7;
        int thick = 2;
        int c = ACCENT_AMBER;
        graphics.m_280509_(x + 2, y + 2, x + 2 + len, y + 2 + thick, c);
        graphics.m_280509_(x + 2, y + 2, x + 2 + thick, y + 2 + len, c);
        graphics.m_280509_(x + w - 2 - len, y + 2, x + w - 2, y + 2 + thick, c);
        graphics.m_280509_(x + w - 2 - thick, y + 2, x + w - 2, y + 2 + len, c);
        graphics.m_280509_(x + 2, y + h - 2 - thick, x + 2 + len, y + h - 2, c);
        graphics.m_280509_(x + 2, y + h - 2 - len, x + 2 + thick, y + h - 2, c);
        graphics.m_280509_(x + w - 2 - len, y + h - 2 - thick, x + w - 2, y + h - 2, c);
        graphics.m_280509_(x + w - 2 - thick, y + h - 2 - len, x + w - 2, y + h - 2, c);
    }

    /**
     * A 46 px band crosses the header once every 3.2 s, from fully left (pos = -46) to fully right
     * (pos = w). left and right clip it to the header, and nothing is drawn while it is fully
     * outside. For example, w = 208 at phase 0.5 gives pos = 127 - 46 = 81.
     */
    private void drawHeaderSweep(GuiGraphics graphics, int x, int y, int w, int h, long now) {
        long cycle = 3200L;
        double phase = (double) (now % cycle) / (double) cycle;
        int sweepW = 46;
        int pos = (int) (phase * (w + sweepW)) - sweepW;
        int left = Math.max(x, x + pos);
        int right = Math.min(x + w, x + pos + sweepW);
        if (right > left) {
            graphics.m_280024_(left, y, right, y + h, 0x00000000, 0x1FFFCB4D);
            graphics.m_280024_(left, y, (left + right) / 2, y + h, 0x1FFFCB4D, 0x30FFE9A0);
        }
    }

    private void drawTechGrid(GuiGraphics graphics, int x, int y, int w, int h, long now) {
        // Alpha oscillates between 0x08 and 0x10 over about 5.7 s (2π × 900 ms), with one-pixel
        // dots every 8 px starting 4 px in.
        double pulse = 0.5 + 0.5 * Math.sin(now / 900.0);
        int alpha = (int) (0x08 + 0x08 * pulse);
        int color = (alpha << 24) | 0xFFFFFF;
        for (int gy = y + 4; gy < y + h; gy += 8) {
            for (int gx = x + 4; gx < x + w; gx += 8) {
                graphics.m_280509_(gx, gy, gx + 1, gy + 1, color);
            }
        }
    }

    private void drawSlot(GuiGraphics graphics, int x, int y, int ringColor, boolean pulsing, long now) {
        int ring = ringColor;
        if (pulsing) {
            // pulse ranges 0.1..1.0, so the ring blends 3.5% to 35% toward white, with a period of
            // about 1.4 s.
            double pulse = 0.55 + 0.45 * Math.sin(now / 220.0);
            ring = lerpColor(ringColor, 0xFFFFFFFF, (float) (pulse * 0.35));
        }
        // Three nested fills: a 1 px ring outside the 18 px slot, then its border, then a
        // background inset by 1 px.
        graphics.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, ring);
        graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER);
        graphics.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
    }

    private void drawConduit(GuiGraphics graphics, int x1, int y1, int x2, int y2, boolean flowing, int color, long now, boolean reversed) {
        // Draws a 1 px horizontal line at y1 and returns without drawing when x2 is not right of
        // x1; the line is the accent darkened 35% toward black while flowing, and fixed grey
        // otherwise.
        if (x2 <= x1) return;
        graphics.m_280509_(x1, y1, x2, y1 + 1, flowing ? lerpColor(color, 0xFF000000, 0.35f) : 0xFF3A3F4A);
        if (!flowing) return;
        // The pulse runs right-to-left when reversed.
        long cycle = 900L;
        double phase = (double) (now % cycle) / (double) cycle;
        if (reversed) phase = 1.0 - phase;
        // The phase runs 0→1 every 0.9 s; on a 30 px conduit, phase 0.5 puts px at x1 + 15.
        // Reversed conduits start at x2 and move toward x1.
        int px = x1 + (int) Math.round(phase * (x2 - x1));
        // Highlight at the pulse position.
        graphics.m_280509_(px - 2, y1 - 1, px + 3, y1 + 2, lerpColor(color, 0xFFFFFFFF, 0.4f));
        graphics.m_280509_(px - 1, y1, px + 2, y1 + 1, 0xFFFFFFFF);
    }

    /**
     * Reactor core visual: glow rings, rotating dot ring, inner sphere whose fill
     * color matches energy fraction (purple → amber). The number of lit dots follows the ratio.
     */
    private void drawReactorCore(GuiGraphics graphics, int cx, int cy, float ratio, boolean active, long now) {
        // Outer glow rings.
        int glowColor = lerpColor(ACCENT_PURPLE, ACCENT_AMBER, ratio);
        // breathe runs 0..1 over about 3.1 s and is shared by the glow rings, the leading lit dot
        // and the sphere radius.
        double breathe = 0.5 + 0.5 * Math.sin(now / 500.0);
        // Radii are 37, 34 and 31, each 2 px thick, drawn outermost first. Idle alpha is 0x06 × i
        // (18, 12, 6), and activity adds up to 0x04 × i.
        for (int i = 3; i >= 1; i--) {
            int r = CORE_RADIUS + i * 3;
            int alpha = (int) ((0x06 + (active ? 0x04 * breathe : 0)) * i);
            drawFilledRing(graphics, cx, cy, r, r - 2, (alpha << 24) | (glowColor & 0xFFFFFF));
        }
        // Dark backing disc.
        drawFilledCircle(graphics, cx, cy, CORE_RADIUS + 4, 0xFF14161C);
        drawFilledCircle(graphics, cx, cy, CORE_RADIUS + 3, 0xFF0B0C10);

        // Slowly rotating dot ring on radius CORE_RADIUS; more dots are lit the higher the ratio.
        double rotation = (double) (now % 40000L) / 40000.0 * 360.0;
        // A full turn takes 40 s. For example, ratio 0.3 gives round(10.8) = 11 lit dots, and the
        // lit dots are indices 0..10, which rotate with the ring.
        int filledDots = Math.round(ratio * CORE_DOTS);
        for (int i = 0; i < CORE_DOTS; i++) {
            double angle = Math.toRadians(rotation + i * (360.0 / CORE_DOTS));
            int px = cx + (int) Math.round(CORE_RADIUS * Math.cos(angle));
            int py = cy + (int) Math.round(CORE_RADIUS * Math.sin(angle));
            boolean lit = i < filledDots;
            int dotColor;
            int size;
            if (lit) {
                // A lit dot's color follows its index, not the ratio: dot 0 is pure purple and dot
                // 35 is pure amber.
                dotColor = lerpColor(ACCENT_PURPLE, ACCENT_AMBER, (float) i / Math.max(1, CORE_DOTS - 1));
                // Only the leading lit dot brightens with breathe while energy flows.
                if (active && i == filledDots - 1) {
                    dotColor = lerpColor(dotColor, 0xFFFFFFFF, (float) breathe * 0.5f);
                }
                size = 1;
            } else {
                dotColor = 0xFF3A3F4A;
                size = 0;
            }
            // Lit dots are 3x3, unlit ones 2x2.
            graphics.m_280509_(px - 1, py - 1, px + 1 + size, py + 1 + size, dotColor);
        }

        // Inner sphere: fill color from purple to amber based on ratio. Pulses while active.
        int coreOuterR = 9 + (active ? (int) Math.round(breathe * 2.0) : 0);
        int coreColor = lerpColor(ACCENT_PURPLE, ACCENT_AMBER, ratio);
        // The outer disc keeps the core color's RGB at alpha 0x33.
        drawFilledCircle(graphics, cx, cy, coreOuterR, 0x33000000 | (coreColor & 0xFFFFFF));
        drawFilledCircle(graphics, cx, cy, coreOuterR - 3, coreColor);
        drawFilledCircle(graphics, cx, cy, 2, 0xFFFFFFFF);

        // Energy percent label below.
        String percentText = Math.round(ratio * 100) + "%";
        graphics.m_280137_(this.f_96547_, percentText, cx, cy + CORE_RADIUS + 7, TEXT_LABEL);
    }

    private void drawSegmentedBar(GuiGraphics graphics, int x, int y, int width, float ratio, int color, boolean active, long now) {
        int segments = 6;
        int gap = 1;
        // With width 18, segW = (18 - 5) / 6 = 2 by integer division, so the bar covers 17 px. A
        // ratio of 0.5 fills round(3.0) = 3 segments, and each segment is 3 px tall, matching the
        // tooltip hit box.
        int segW = (width - gap * (segments - 1)) / segments;
        int filledSegments = Math.round(ratio * segments);
        double pulse = 0.6 + 0.4 * Math.sin(now / 180.0);
        for (int i = 0; i < segments; i++) {
            int sx = x + i * (segW + gap);
            // Background grey segment.
            graphics.m_280509_(sx, y, sx + segW, y + 3, 0xFF16181D);
            if (i < filledSegments) {
                // Only the last filled segment pulses, up to 40% toward white, with a period of
                // about 1.1 s.
                int c = (i == filledSegments - 1 && active)
                        ? lerpColor(color, 0xFFFFFFFF, (float) pulse * 0.4f)
                        : color;
                graphics.m_280509_(sx, y, sx + segW, y + 3, c);
            }
        }
    }

    private void drawFilledCircle(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            // Per row, the half-width is sqrt(r² − dy²) rounded half up. For example, r = 9 and dy
            // = 5 give sqrt(56) = 7.48 → 7, so the row spans cx−7..cx+7, with the +1 making the
            // right end inclusive.
            int dx = (int) Math.floor(Math.sqrt(Math.max(0, radius * radius - dy * dy)) + 0.5);
            graphics.m_280509_(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    private void drawFilledRing(GuiGraphics graphics, int cx, int cy, int rOuter, int rInner, int color) {
        // Rows outside the inner radius are filled solid; rows within it get two spans, outer to
        // inner on each side. For example, r 37/35 at dy 0 gives 2 px on each side.
        for (int dy = -rOuter; dy <= rOuter; dy++) {
            double outerSq = (double) rOuter * rOuter - (double) dy * dy;
            if (outerSq < 0) continue;
            int dxOuter = (int) Math.round(Math.sqrt(outerSq));
            if (Math.abs(dy) <= rInner) {
                double innerSq = (double) rInner * rInner - (double) dy * dy;
                int dxInner = (int) Math.round(Math.sqrt(Math.max(0, innerSq)));
                graphics.m_280509_(cx - dxOuter, cy + dy, cx - dxInner, cy + dy + 1, color);
                graphics.m_280509_(cx + dxInner, cy + dy, cx + dxOuter, cy + dy + 1, color);
            } else {
                graphics.m_280509_(cx - dxOuter, cy + dy, cx + dxOuter, cy + dy + 1, color);
            }
        }
    }

    private int lerpColor(int a, int b, float t) {
        // Clamps t to [0,1] and blends each 8-bit channel on its own, truncating toward zero. For
        // example, 0x9B (155) to 0xFF (255) at t = 0.5 gives 205.
        t = Math.max(0, Math.min(1, t));
        int aa = (a >>> 24) & 0xFF, ar = (a >>> 16) & 0xFF, ag = (a >>> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24) & 0xFF, br = (b >>> 16) & 0xFF, bg = (b >>> 8) & 0xFF, bb = b & 0xFF;
        int ra = (int) (aa + (ba - aa) * t);
        int rr = (int) (ar + (br - ar) * t);
        int rg = (int) (ag + (bg - ag) * t);
        int rb = (int) (ab + (bb - ab) * t);
        return (ra << 24) | (rr << 16) | (rg << 8) | rb;
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Both labels use panel-relative positions: the first at (8, 6), the second at (8,
        // f_97731_).
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, TEXT_TITLE, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, TEXT_LABEL, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Calls run in order and each paints over the previous, so renderExtraTooltips, called
        // last, ends up on top.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
        renderExtraTooltips(graphics, mouseX, mouseY);
    }

    private void renderExtraTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        // Hit boxes are checked in priority order and at most one tooltip is shown: battery bar
        // first, then detector bar, then the core. Each bar box is the 18x3 strip drawSegmentedBar
        // fills.
        boolean hasBattery = !this.f_97732_.m_38853_(0).m_7993_().m_41619_();
        if (hasBattery && isHovering(BATTERY_SLOT_X, SLOT_Y + SLOT_SIZE + 3, SLOT_SIZE, 3, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237110_("dalterio.sharpener.battery_progress",
                    new Object[]{this.f_97732_.getBatteryProgressPercent()}));
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
            return;
        }
        ItemStack detector = this.f_97732_.getDetectorStack();
        if (!detector.m_41619_() && isHovering(DETECTOR_SLOT_X, SLOT_Y + SLOT_SIZE + 3, SLOT_SIZE, 3, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237110_("dalterio.charging_station.detector_charge",
                    new Object[]{this.f_97732_.getDetectorEnergy(), this.f_97732_.getDetectorMaxEnergy()}));
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
            return;
        }
        // The 64x64 box (x 74..138, y 17..81) is the bounding square of the radius-32 backing disc
        // around the core.
        if (isHovering(74, 17, 64, 64, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237110_("dalterio.charging_station.energy_tooltip",
                    new Object[]{this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()}));
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
        }
    }

    private boolean isHovering(int relX, int relY, int width, int height, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // Left and top edges are inclusive, right and bottom exclusive.
        return mouseX >= x + relX && mouseX < x + relX + width
                && mouseY >= y + relY && mouseY < y + relY + height;
    }
}
