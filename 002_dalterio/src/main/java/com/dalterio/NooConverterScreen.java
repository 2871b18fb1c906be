/*
 * Draws the converter container screen entirely from filled rectangles and gradients rather than
 * textures. The constructor sizes the panel from the layout constants. The background pass centres
 * it, draws the 9x9 storage grid and the player inventory, and animates a header sweep and a
 * status dot from wall-clock time. The dot's colour and the tooltip shown over it both read the
 * menu's isBurnedOut and isActive in the same priority order.
 */
package com.dalterio;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class NooConverterScreen extends AbstractContainerScreen<NooConverterMenu> {

    /**
     * Slot pitch: each slot cell is 18 px and placed 18 px apart, so the 9x9 storage area is 162 x
     * 162 px.
     */
    private static final int SLOT_SIZE = 18;
    private static final int HEADER_HEIGHT = 20;
    private static final int STORAGE_X = 8;
    private static final int STORAGE_Y = 18;
    private static final int STORAGE_COLS = 9;
    private static final int STORAGE_ROWS = 9;
    private static final int STORAGE_W = STORAGE_COLS * SLOT_SIZE;
    private static final int STORAGE_H = STORAGE_ROWS * SLOT_SIZE;
    private static final int PLAYER_INV_X = 8;
    /**
     * Inventory grid starts 14 px below the storage area: 18 + 162 + 14 = 194.
     */
    private static final int PLAYER_INV_Y = STORAGE_Y + STORAGE_H + 14;

    private static final int PANEL_BG = 0xFF262B33;
    private static final int PANEL_BG_LIGHT = 0xFF2C323C;
    private static final int HEADER_BG = 0xFF14161C;
    private static final int BORDER_DARK = 0xFF0E0F13;
    private static final int BORDER_LIGHT = 0xFF4A5164;
    private static final int SLOT_BG = 0xFF1C1F26;
    private static final int SLOT_BORDER = 0xFF0A0B0E;
    private static final int ACCENT_PURPLE = 0xFF9B5CFF;
    private static final int ACCENT_CYAN = 0xFF3CD0FF;
    private static final int ACCENT_RED = 0xFFE05C5C;
    private static final int ACCENT_GREY = 0xFF6E7482;
    private static final int TEXT_TITLE = 0xFFE3D9FF;
    private static final int TEXT_LABEL = 0xFFB8BFCC;

    public NooConverterScreen(NooConverterMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Width is 162 + 2 * 8 = 178. Height is 194 + 3 * 18 + 4 + 18 + 6 = 276: three inventory
        // rows, a 4 px gap, the hotbar and a 6 px bottom margin.
        this.f_97726_ = STORAGE_W + 2 * STORAGE_X;
        this.f_97727_ = PLAYER_INV_Y + 3 * SLOT_SIZE + 4 + SLOT_SIZE + 6;
        // Puts the inventory label 10 px above the inventory grid, at 184. m_280003_ draws the
        // label at this y.
        this.f_97731_ = PLAYER_INV_Y - 10;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centres the panel: for example, with f_96543_ = 400 the panel starts at (400 - 178) / 2
        // = 111.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        // Animation is driven by wall-clock milliseconds instead of partialTick, so the sweep and
        // the pulse run at a fixed real-time speed.
        long now = System.currentTimeMillis();

        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, PANEL_BG);
        drawBevel(graphics, x, y, f_97726_, f_97727_, BORDER_LIGHT, BORDER_DARK);
        drawCornerBrackets(graphics, x, y, f_97726_, f_97727_);

        // The header band fills the inner area above HEADER_HEIGHT. A 2 px purple rule follows,
        // then a 1 px black line beneath it.
        graphics.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + HEADER_HEIGHT, HEADER_BG);
        drawHeaderSweep(graphics, x + 1, y + 1, f_97726_ - 2, HEADER_HEIGHT - 1, now);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT, x + f_97726_ - 1, y + HEADER_HEIGHT + 2, ACCENT_PURPLE);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT + 2, x + f_97726_ - 1, y + HEADER_HEIGHT + 3, 0xFF000000);

        // The dot centre is at (right edge - 12, top + 11). renderStatusTooltip repeats these
        // offsets for its hit box, so the two must change together.
        drawStatusDot(graphics, x + f_97726_ - 12, y + 10 + 1, now);

        int storageX0 = x + STORAGE_X;
        int storageY0 = y + STORAGE_Y;
        // The storage well is padded 4 px on every side. Its bevel passes dark before light, so
        // the light and dark edges are the reverse of the outer panel's.
        graphics.m_280509_(storageX0 - 4, storageY0 - 4,
                storageX0 + STORAGE_W + 4, storageY0 + STORAGE_H + 4, PANEL_BG_LIGHT);
        drawBevel(graphics, storageX0 - 4, storageY0 - 4,
                STORAGE_W + 8, STORAGE_H + 8, BORDER_DARK, BORDER_LIGHT);

        for (int row = 0; row < STORAGE_ROWS; row++) {
            for (int col = 0; col < STORAGE_COLS; col++) {
                int sx = storageX0 + col * SLOT_SIZE;
                int sy = storageY0 + row * SLOT_SIZE;
                drawSlot(graphics, sx, sy);
            }
        }

        int invX0 = x + PLAYER_INV_X;
        int invY0 = y + PLAYER_INV_Y;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, invX0 + col * SLOT_SIZE, invY0 + row * SLOT_SIZE);
            }
        }
        // The hotbar sits 4 px below the three inventory rows: 194 + 54 + 4 = 252 from the panel
        // top.
        int hotbarY = invY0 + 3 * SLOT_SIZE + 4;
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, invX0 + col * SLOT_SIZE, hotbarY);
        }
    }

    /**
     * Three nested rectangles: a 20 px dark frame starting 1 px outside the cell, an 18 px border
     * and a 16 px fill. At an 18 px pitch, neighbouring frames overlap by 2 px.
     */
    private void drawSlot(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, BORDER_DARK);
        g.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER);
        g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
    }

    /**
     * Top and left edges are drawn in the first colour, then right and bottom in the second.
     * Because the later edges overwrite, the top-right and bottom-left corner pixels end up in the
     * second colour.
     */
    private void drawBevel(GuiGraphics g, int x, int y, int w, int h, int light, int dark) {
        g.m_280509_(x, y, x + w, y + 1, light);
        g.m_280509_(x, y, x + 1, y + h, light);
        g.m_280509_(x + w - 1, y, x + w, y + h, dark);
        g.m_280509_(x, y + h - 1, x + w, y + h, dark);
    }

    /**
     * Draws an L-shaped bracket in each corner, 7 px long and 2 px thick, inset 2 px from the
     * edge.
     */
    private void drawCornerBrackets(GuiGraphics g, int x, int y, int w, int h) {
        int len = 7, thick = 2, c = ACCENT_CYAN;
        g.m_280509_(x + 2, y + 2, x + 2 + len, y + 2 + thick, c);
        g.m_280509_(x + 2, y + 2, x + 2 + thick, y + 2 + len, c);
        g.m_280509_(x + w - 2 - len, y + 2, x + w - 2, y + 2 + thick, c);
        g.m_280509_(x + w - 2 - thick, y + 2, x + w - 2, y + 2 + len, c);
        g.m_280509_(x + 2, y + h - 2 - thick, x + 2 + len, y + h - 2, c);
        g.m_280509_(x + 2, y + h - 2 - len, x + 2 + thick, y + h - 2, c);
        g.m_280509_(x + w - 2 - len, y + h - 2 - thick, x + w - 2, y + h - 2, c);
        g.m_280509_(x + w - 2 - thick, y + h - 2 - len, x + w - 2, y + h - 2, c);
    }

    /**
     * A 46 px band crosses the header every 3.2 s. pos runs from -46 up to just under w, and is
     * clipped to the header. With w = 176 at phase 0.5, pos = (int)(0.5 * 222) - 46 = 65, so the
     * band covers x+65 to x+111.
     */
    private void drawHeaderSweep(GuiGraphics g, int x, int y, int w, int h, long now) {
        long cycle = 3200;
        double phase = (now % cycle) / (double) cycle;
        int sweepW = 46;
        int pos = (int) (phase * (w + sweepW)) - sweepW;
        int left = Math.max(x, x + pos);
        int right = Math.min(x + w, x + pos + sweepW);
        // At the ends of the cycle the clipped band can be empty, and then nothing is drawn.
        if (right > left) {
            g.m_280024_(left, y, right, y + h, 0x00000000, 0x1F9B5CFF);
            // A second, brighter gradient overlays only the left half of the visible band.
            g.m_280024_(left, y, (left + right) / 2, y + h,
                    0x1F9B5CFF, 0x30CBA6FF);
        }
    }

    private void drawStatusDot(GuiGraphics g, int cx, int cy, long now) {
        int color;
        // Burned-out wins over active, which wins over idle.
        if (f_97732_.isBurnedOut()) {
            color = ACCENT_RED;
        } else if (f_97732_.isActive()) {
            // pulse swings between 0.2 and 1.0, so t ranges from 0.06 to 0.3. Cyan is pushed at
            // most 30% toward white.
            double pulse = 0.6 + 0.4 * Math.sin(now / 300.0);
            color = lerpColor(ACCENT_CYAN, 0xFFFFFFFF, (float) pulse * 0.3f);
        } else {
            color = ACCENT_GREY;
        }
        int r = 3;
        for (int dy = -r; dy <= r; dy++) {
            // Builds a filled disc row by row. For r = 3, dx is 0, 2, 3, 3, 3, 2, 0 for dy = -3 to
            // 3, giving row widths of 1, 5, 7, 7, 7, 5, 1.
            int dx = (int) Math.round(Math.sqrt(Math.max(0, r * r - dy * dy)));
            g.m_280509_(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    /**
     * Interpolates each ARGB channel separately after clamping t to [0, 1], truncating toward
     * zero. Example: cyan red channel 60 toward white 255 at t = 0.3 gives (int)(60 + 195 * 0.3) =
     * 118.
     */
    private int lerpColor(int a, int b, float t) {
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
        // Text positions are relative to the panel: the title at (8, 6), the inventory label at
        // (8, f_97731_).
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, TEXT_TITLE, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, TEXT_LABEL, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
        // Drawn last so the status tooltip lies over everything the earlier calls painted.
        renderStatusTooltip(graphics, mouseX, mouseY);
    }

    private void renderStatusTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        int dotX = x + f_97726_ - 12;
        int dotY = y + 10 + 1;
        // The hit box is 9x9 around the dot centre (dotX - 4 to dotX + 4 inclusive), slightly
        // larger than the 7x7 dot.
        if (mouseX >= dotX - 4 && mouseX < dotX + 5
                && mouseY >= dotY - 4 && mouseY < dotY + 5) {
            String key;
            if (f_97732_.isBurnedOut()) {
                key = "dalterio.noo_converter.status_burned_out";
            } else if (f_97732_.isActive()) {
                key = "dalterio.noo_converter.status_active";
            } else {
                key = "dalterio.noo_converter.status_idle";
            }
            graphics.m_280557_(this.f_96547_, Component.m_237115_(key), mouseX, mouseY);
        }
    }
}
