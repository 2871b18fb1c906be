/*
 * Draws the converter's container screen from filled rectangles and gradients: a centred panel
 * with a bevelled border, amber corner brackets, an animated header sweep, an inset fuel slot, a
 * 6×3 storage grid, and the player inventory and hotbar grids. Layout constants are pixel offsets
 * from the panel, and each drawing method adds the panel origin, which it works out from f_96543_,
 * f_96544_ and the size set in the constructor. The only live state comes from the menu f_97732_.
 * Its active, bound, burned-out and waiting flags choose the fuel slot glow, the status dot colour
 * and the status tooltip text, while the wall clock drives the animations.
 */
package com.dalterio;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ProtoConverterScreen extends AbstractContainerScreen<ProtoConverterMenu> {

    /**
     * SLOT_SIZE is both the slot square and the grid pitch. drawSlot paints a frame one pixel
     * outside each square, so the frames of neighbouring slots overlap by two pixels and no gap
     * shows between them.
     */
    private static final int SLOT_SIZE = 18;
    private static final int HEADER_HEIGHT = 20;
    private static final int FUEL_X = 8;
    private static final int FUEL_Y = 30;
    private static final int STORAGE_X = 34;
    private static final int STORAGE_Y = 30;
    private static final int STORAGE_COLS = 6;
    private static final int STORAGE_ROWS = 3;
    private static final int STORAGE_W = STORAGE_COLS * SLOT_SIZE;
    private static final int STORAGE_H = STORAGE_ROWS * SLOT_SIZE;
    private static final int PLAYER_INV_X = 8;
    private static final int PLAYER_INV_W = 9 * SLOT_SIZE;

    private static final int PLAYER_INV_Y = 98;

    private static final int PANEL_BG          = 0xFF262B33;
    private static final int PANEL_BG_LIGHT    = 0xFF2C323C;
    private static final int HEADER_BG         = 0xFF14161C;
    private static final int BORDER_DARK       = 0xFF0E0F13;
    private static final int BORDER_LIGHT      = 0xFF4A5164;
    private static final int SLOT_BG           = 0xFF1C1F26;
    private static final int SLOT_BORDER       = 0xFF0A0B0E;
    private static final int ACCENT_AMBER      = 0xFFFFD127;
    private static final int ACCENT_RED        = 0xFFE05C5C;
    private static final int ACCENT_GREY       = 0xFF6E7482;
    private static final int TEXT_TITLE        = 0xFFFFEBB0;
    private static final int TEXT_LABEL        = 0xFFB8BFCC;

    public ProtoConverterScreen(ProtoConverterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // With the current constants the player grid is 8 + 9 × 18 = 170 wide, which beats 142, so
        // the panel ends up 178 pixels wide.
        int contentWidth = Math.max(142, PLAYER_INV_X + PLAYER_INV_W);
        this.f_97726_ = contentWidth + 8;
        this.f_97727_ = 180;
        // This places the inventory label row at 88, ten pixels above the player grid at 98;
        // m_280003_ draws that label at f_97731_.
        this.f_97731_ = PLAYER_INV_Y - 10;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centres the panel in the screen. The tooltip methods repeat this same formula so that
        // their hit boxes line up with what is drawn here.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // One timestamp is shared by the sweep and the pulse, so both animations in a frame use
        // the same moment.
        long now = System.currentTimeMillis();

        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, PANEL_BG);
        drawBevel(graphics, x, y, f_97726_, f_97727_, BORDER_LIGHT, BORDER_DARK);
        drawCornerBrackets(graphics, x, y, f_97726_, f_97727_);

        // The header fills rows 1 to 20. Under it sit a two-pixel amber rule (rows 20 to 22) and a
        // one-pixel black line (row 22), which separate the header from the body.
        graphics.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + HEADER_HEIGHT, HEADER_BG);
        drawHeaderSweep(graphics, x + 1, y + 1, f_97726_ - 2, HEADER_HEIGHT - 1, now);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT, x + f_97726_ - 1,
                y + HEADER_HEIGHT + 2, ACCENT_AMBER);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT + 2, x + f_97726_ - 1,
                y + HEADER_HEIGHT + 3, 0xFF000000);

        // The dot centre lands at 12 pixels from the right edge and y + 11 (30 − 20 + 1), inside
        // the header. renderStatusTooltip repeats this arithmetic for its hover box.
        drawStatusDot(graphics, x + f_97726_ - 12, y + FUEL_Y - HEADER_HEIGHT + 1, now);

        // Both insets get a 4-pixel margin around their slots. Passing dark before light to
        // drawBevel swaps the edges, so the insets look sunken while the outer panel looks raised.
        graphics.m_280509_(x + FUEL_X - 4, y + FUEL_Y - 4, x + FUEL_X + SLOT_SIZE + 4,
                y + FUEL_Y + SLOT_SIZE + 4, PANEL_BG_LIGHT);
        drawBevel(graphics, x + FUEL_X - 4, y + FUEL_Y - 4, SLOT_SIZE + 8, SLOT_SIZE + 8,
                BORDER_DARK, BORDER_LIGHT);
        drawSlot(graphics, x + FUEL_X, y + FUEL_Y, f_97732_.isActive());

        graphics.m_280509_(x + STORAGE_X - 4, y + STORAGE_Y - 4,
                x + STORAGE_X + STORAGE_W + 4, y + STORAGE_Y + STORAGE_H + 4, PANEL_BG_LIGHT);
        drawBevel(graphics, x + STORAGE_X - 4, y + STORAGE_Y - 4,
                STORAGE_W + 8, STORAGE_H + 8, BORDER_DARK, BORDER_LIGHT);
        for (int row = 0; row < STORAGE_ROWS; row++) {
            for (int col = 0; col < STORAGE_COLS; col++) {
                drawSlot(graphics, x + STORAGE_X + col * SLOT_SIZE,
                        y + STORAGE_Y + row * SLOT_SIZE, false);
            }
        }


        // The three rows of the player grid start at 98 and end at 152.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, x + PLAYER_INV_X + col * SLOT_SIZE,
                        y + PLAYER_INV_Y + row * SLOT_SIZE, false);
            }
        }
        // Starting the hotbar at 156 leaves a 4-pixel gap after the last inventory row. It ends at
        // 174, inside the 180-pixel panel height.
        int hotbarY = 156;
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, x + PLAYER_INV_X + col * SLOT_SIZE,
                    y + hotbarY, false);
        }
    }

    /**
     * Paints three nested squares, largest first: a 20×20 frame (amber when glowing), an 18×18
     * dark border, then a 16×16 fill. Each later square covers the middle of the one before.
     */
    private void drawSlot(GuiGraphics graphics, int x, int y, boolean glowing) {
        graphics.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1,
                glowing ? ACCENT_AMBER : BORDER_DARK);
        graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER);
        graphics.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
    }

    /**
     * Paints one-pixel strips, with light on the top and left and dark on the right and bottom.
     * The dark strips are drawn last, so they win at the two corners where the colours meet.
     */
    private void drawBevel(GuiGraphics graphics, int x, int y, int w, int h,
                           int light, int dark) {
        graphics.m_280509_(x, y, x + w, y + 1, light);
        graphics.m_280509_(x, y, x + 1, y + h, light);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, dark);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, dark);
    }

    /**
     * Each corner gets an L of two 7×2 bars, inset 2 pixels from the panel edge, so the brackets
     * sit just inside the one-pixel bevel.
     */
    private void drawCornerBrackets(GuiGraphics graphics, int x, int y, int w, int h) {
        int len = 7;
        int thick = 2;
        int c = ACCENT_AMBER;
        graphics.m_280509_(x + 2,         y + 2,         x + 2 + len,     y + 2 + thick, c);
        graphics.m_280509_(x + 2,         y + 2,         x + 2 + thick,   y + 2 + len,   c);

        graphics.m_280509_(x + w - 2 - len, y + 2,       x + w - 2,       y + 2 + thick, c);
        graphics.m_280509_(x + w - 2 - thick, y + 2,     x + w - 2,       y + 2 + len,   c);

        graphics.m_280509_(x + 2,         y + h - 2 - thick, x + 2 + len,   y + h - 2,         c);
        graphics.m_280509_(x + 2,         y + h - 2 - len,   x + 2 + thick, y + h - 2,         c);

        graphics.m_280509_(x + w - 2 - len, y + h - 2 - thick, x + w - 2, y + h - 2, c);
        graphics.m_280509_(x + w - 2 - thick, y + h - 2 - len, x + w - 2, y + h - 2, c);
    }

    private void drawHeaderSweep(GuiGraphics graphics, int x, int y, int w, int h, long now) {
        // The band loops every 3.2 seconds across the 176-pixel header. At phase 0, pos is −46 and
        // right equals left, so nothing is drawn; at phase 0.5, pos is 65 and the band covers 65
        // to 111. The clamping to x and x + w trims the band as it enters and leaves.
        long cycle = 3200L;
        double phase = (now % cycle) / (double) cycle;
        int sweepW = 46;
        int pos = (int) (phase * (w + sweepW)) - sweepW;
        int left = Math.max(x, x + pos);
        int right = Math.min(x + w, x + pos + sweepW);
        if (right > left) {
            // A top colour of 0 has zero alpha, so each gradient fades in from fully transparent.
            int top = 0;
            int peak = 0x1FFFD127;
            graphics.m_280024_(left, y, right, y + h, top, peak);

            // A second, brighter gradient over only the left half gives the moving band an uneven
            // highlight on top of the first one.
            int mid = (left + right) / 2;
            graphics.m_280024_(left, y, mid, y + h, peak, 0x30FFE9A0);
        }
    }

    private void drawStatusDot(GuiGraphics graphics, int cx, int cy, long now) {
        int color;
        // Burned-out is tested before bound, but both show red; only the tooltip tells them apart.
        // A bound, inactive converter is grey whether it is waiting or has no fuel.
        if (f_97732_.isBurnedOut()) {
            color = ACCENT_RED;
        } else if (!f_97732_.isBound()) {
            color = ACCENT_RED;
        } else if (f_97732_.isActive()) {
            // Because the sine swings between −1 and 1, pulse stays in 0.2 to 1.0, and the blend
            // toward white stays between 0.06 and 0.3.
            double pulse = 0.6 + 0.4 * Math.sin(now / 300.0);
            color = lerpColor(ACCENT_AMBER, 0xFFFFFFFF, (float) pulse * 0.3F);
        } else {
            color = ACCENT_GREY;
        }
        int r = 3;

        // Filled circle drawn as one horizontal line per row
        for (int dy = -r; dy <= r; dy++) {
            // For r = 3 the half-widths come out 0, 2, 3, 3, 3, 2, 0, giving rows 1, 5, 7, 7, 7, 5
            // and 1 pixels wide.
            int dx = (int) Math.round(Math.sqrt(Math.max(0, r * r - dy * dy)));
            graphics.m_280509_(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    /**
     * Clamps t to 0..1 and mixes each 8-bit channel separately, truncating toward zero. For
     * example, amber green 209 blended toward white 255 at t = 0.3 gives 209 + 46 × 0.3 = 222.
     */
    private int lerpColor(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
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
        // Label positions here have no panel offset added, unlike the background code, which adds
        // x and y itself.
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, TEXT_TITLE, false);
        graphics.m_280614_(f_96547_, f_169604_, 8,
                f_97731_, TEXT_LABEL, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super, so it lies under the panel. Both custom tooltips run last,
        // after m_280072_, so they draw over everything else.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
        renderStatusTooltip(graphics, mouseX, mouseY);
        renderFuelTooltip(graphics, mouseX, mouseY);
    }

    private void renderStatusTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int dotX = x + f_97726_ - 12;
        int dotY = y + FUEL_Y - HEADER_HEIGHT + 1;
        // The hover box is 9×9, from dotX − 4 to dotX + 4 inclusive. That is a little larger than
        // the 7-pixel dot, which makes it easier to hit.
        if (mouseX < dotX - 4 || mouseX >= dotX + 5
                || mouseY < dotY - 4 || mouseY >= dotY + 5) return;

        // This follows the same order as drawStatusDot, but splits out two cases the dot does not:
        // waiting for a cluster, and the no-fuel fallback.
        final String key;
        if (f_97732_.isBurnedOut()) {
            key = "dalterio.proto_converter.status_burned_out";
        } else if (!f_97732_.isBound()) {
            key = "dalterio.proto_converter.status_unbound";
        } else if (f_97732_.isActive()) {
            key = "dalterio.proto_converter.status_active";
        } else if (f_97732_.isWaitingForCluster()) {
            key = "dalterio.proto_converter.status_waiting_cluster";
        } else {
            key = "dalterio.proto_converter.status_no_fuel";
        }
        graphics.m_280557_(f_96547_, Component.m_237115_(key), mouseX, mouseY);
    }

    private void renderFuelTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // m_6774_ takes panel-relative coordinates, so FUEL_X and FUEL_Y are passed without the
        // origin.
        if (!m_6774_(FUEL_X, FUEL_Y, SLOT_SIZE, SLOT_SIZE, mouseX, mouseY)) return;
        // Fuel is burned into work one item a tick, so the remaining-time tooltip appears over
        // the emptied fuel slot, and only when more than zero seconds remain.
        if (!f_97732_.m_38853_(0).m_6657_()) {

            // A value of zero or below shows no tooltip at all.
            int seconds = f_97732_.getWorkSecondsRemaining();
            if (seconds > 0) {
                Component remaining = Component.m_237110_(
                        "dalterio.proto_converter.work_remaining", seconds);
                graphics.m_280557_(f_96547_, remaining, mouseX, mouseY);
            }
        }

    }
}
