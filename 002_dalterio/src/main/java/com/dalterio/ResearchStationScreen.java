/*
 * Draws the client screen for a research station and turns left clicks on its two buttons into
 * request packets for the server. Each frame it draws, at fixed offsets from the centred panel
 * origin, a gradient panel, three large slot frames with pulsing rings, a battery charge strip, an
 * eased energy gauge, two buttons and the player inventory grid. canResearchNow and canResetNow
 * hold the enable rules, and they decide both whether a click is sent and how each button is
 * coloured. onResearchResult and onResetResult only start a 650 ms colour flash on the slot rings.
 * Animation time is counted from when the screen object was constructed.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ResearchStationScreen extends AbstractContainerScreen<ResearchStationMenu> {

    private static final int SLOT_SIZE = 16;
    private static final int SLOT_VISUAL_SIZE = 24;
    /**
     * (24 - 16) / 2 = 4, so a 24-pixel frame drawn 4 pixels up and left of a 16-pixel slot
     * position sits centred on it.
     */
    private static final int SLOT_INSET = (SLOT_VISUAL_SIZE - SLOT_SIZE) / 2;
    private static final int HEADER_HEIGHT = 20;
    /**
     * Every layout constant is an offset from the panel's top-left corner, which is recomputed on
     * each use from the centring formula.
     */
    private static final int PLAYER_INV_Y = 118;
    private static final int PLAYER_INV_X = 35;
    private static final int ARTIFACT_SLOT_X = 32;
    private static final int SERUM_SLOT_X = 96;
    private static final int BATTERY_SLOT_X = 160;
    private static final int SLOT_Y = 40;
    private static final int BAR_X = 202;
    private static final int BAR_Y = 30;
    private static final int BAR_WIDTH = 20;
    private static final int BAR_HEIGHT = 58;
    private static final int RESEARCH_BTN_X = 12;
    private static final int RESET_BTN_X = 102;
    private static final int BUTTON_Y = 78;
    private static final int BUTTON_W = 86;
    private static final int BUTTON_H = 20;

    private static final int PANEL_TOP = 0xFF2E3440;
    private static final int PANEL_BOTTOM = 0xFF161A21;
    private static final int PANEL_BG_LIGHT = 0xFF343B49;
    private static final int HEADER_TOP = 0xFF232838;
    private static final int HEADER_BOTTOM = 0xFF14161E;
    private static final int BORDER_DARK = 0xFF07080B;
    private static final int BORDER_LIGHT = 0xFF5A637A;
    private static final int SLOT_BG = 0xFF14161C;
    private static final int SLOT_BORDER = 0xFF06070A;
    private static final int ACCENT_PURPLE = 0xFFA55CFF;
    private static final int ACCENT_PURPLE_DEEP = 0xFF6A2FCF;
    private static final int ACCENT_CYAN = 0xFF3CE0FF;
    private static final int ACCENT_AMBER = 0xFFFFA23C;
    private static final int ACCENT_AMBER_DEEP = 0xFFC96A0F;
    private static final int TEXT_TITLE = 0xFFF0E8FF;
    private static final int TEXT_LABEL = 0xFFC3C9D8;

    /**
     * Base time for every pulse; pulse returns 1 at t = 0, so rings and glows start at full
     * brightness when the screen opens.
     */
    private final long openedAtMs = System.currentTimeMillis();

    private boolean researchButtonHovered = false;
    private boolean researchButtonPressed = false;
    private boolean resetButtonHovered = false;
    private boolean resetButtonPressed = false;

    /**
     * A value of 0 means no flash has started; the draw code tests for 0 before timing the effect.
     */
    private long researchEffectStartMs = 0L;

    private static final long RESEARCH_EFFECT_DURATION_MS = 650L;

    private long resetEffectStartMs = 0L;

    private static final long RESET_EFFECT_DURATION_MS = 650L;

    /**
     * -1 marks the gauge as not initialised, so the first update jumps straight to the real level
     * instead of easing up from empty.
     */
    private float displayedEnergyRatio = -1f;
    private float targetEnergyRatio = 0f;

    public ResearchStationScreen(ResearchStationMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // f_97726_ and f_97727_ (232 by 204) are the panel size that every hit test and draw call
        // centres on.
        this.f_97726_ = 232;
        this.f_97727_ = 204;
        // 204 - 96 = 108, the y used for the second label in the label pass, just above the
        // separator at 104 and the grid at 118.
        this.f_97731_ = this.f_97727_ - 96;
        this.f_97729_ = HEADER_HEIGHT - 14;
    }

    /**
     * Research is enabled only for a ModItems.UNKNOWN artifact that has no rolls yet, while the
     * station holds at least the research energy cost.
     */
    private boolean canResearchNow() {
        ItemStack artifact = f_97732_.getArtifactStack();
        if (artifact.m_41619_() || artifact.m_41720_() != ModItems.UNKNOWN.get()) return false;
        if (UnknownArtifactStats.hasRolls(artifact)) return false;
        return f_97732_.getEnergy() >= ResearchStationMenu.getResearchEnergyCost();
    }

    /**
     * Reset is the opposite case to research: it needs an UNKNOWN artifact that already has rolls
     * plus a non-empty serum stack, and it does not check energy.
     */
    private boolean canResetNow() {
        ItemStack artifact = f_97732_.getArtifactStack();
        if (artifact.m_41619_() || artifact.m_41720_() != ModItems.UNKNOWN.get()) return false;
        if (!UnknownArtifactStats.hasRolls(artifact)) return false;
        return !f_97732_.getSerumStack().m_41619_();
    }

    private void onResearchClicked() {
        // The packet is built with no arguments, so no slot data goes with it; the checks made on
        // this side only gate the button.
        ResearchStationNetwork.CHANNEL.sendToServer(new ResearchRequestPacket());
    }

    private void onResetClicked() {
        ResearchStationNetwork.CHANNEL.sendToServer(new ResetRequestPacket());
    }

    public void onResearchResult(ResearchStationBlockEntity.ResearchResult result) {
        // Results other than SUCCESS are ignored; a second success restarts the flash from full
        // brightness.
        if (result != ResearchStationBlockEntity.ResearchResult.SUCCESS) return;
        this.researchEffectStartMs = System.currentTimeMillis();
    }

    public void onResetResult(ResearchStationBlockEntity.ResetResult result) {
        if (result != ResearchStationBlockEntity.ResetResult.SUCCESS) return;
        this.resetEffectStartMs = System.currentTimeMillis();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled; the two button areas (12–97 and 102–187 across) don't overlap,
        // so at most one branch can match, and returning true keeps super from also handling the
        // click.
        if (button == 0 && isOverResearchButton(mouseX, mouseY) && canResearchNow()) {
            this.researchButtonPressed = true;
            onResearchClicked();
            return true;
        }
        if (button == 0 && isOverResetButton(mouseX, mouseY) && canResetNow()) {
            this.resetButtonPressed = true;
            onResetClicked();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Both pressed flags are cleared on release wherever the cursor is, so a press dragged off
        // a button does not stay drawn as pressed.
        if (button == 0) {
            this.researchButtonPressed = false;
            this.resetButtonPressed = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private boolean isOverResearchButton(double mouseX, double mouseY) {
        // Hit areas are half-open; e.g. with f_96543_ 480 the origin x is (480 - 232) / 2 = 124,
        // so the research button covers 136 up to but not including 222.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        return mouseX >= x + RESEARCH_BTN_X && mouseX < x + RESEARCH_BTN_X + BUTTON_W
                && mouseY >= y + BUTTON_Y && mouseY < y + BUTTON_Y + BUTTON_H;
    }

    private boolean isOverResetButton(double mouseX, double mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        return mouseX >= x + RESET_BTN_X && mouseX < x + RESET_BTN_X + BUTTON_W
                && mouseY >= y + BUTTON_Y && mouseY < y + BUTTON_Y + BUTTON_H;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        long now = System.currentTimeMillis();
        // Seconds since the screen opened, fed to every pulse so all animations share one clock.
        double t = (now - openedAtMs) / 1000.0;

        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        this.researchButtonHovered = isOverResearchButton(mouseX, mouseY);
        boolean researchActive = canResearchNow();
        // If the artifact, serum or energy changes mid-press and the button turns inactive, the
        // pressed look is dropped straight away.
        if (!researchActive) this.researchButtonPressed = false;

        this.resetButtonHovered = isOverResetButton(mouseX, mouseY);
        boolean resetActive = canResetNow();
        if (!resetActive) this.resetButtonPressed = false;

        g.m_280024_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL_TOP, PANEL_BOTTOM);

        drawCornerAccents(g, x, y, this.f_97726_, this.f_97727_);
        drawBevel(g, x, y, this.f_97726_, this.f_97727_, BORDER_LIGHT, BORDER_DARK);

        g.m_280024_(x + 1, y + 1, x + this.f_97726_ - 1, y + HEADER_HEIGHT,
                HEADER_TOP, HEADER_BOTTOM);
        // Header line brightness swings between 0.6 and 1.0 over a 2.4-second cycle.
        float headerPulse = 0.6f + 0.4f * pulse(t, 2.4);
        g.m_280509_(x + 1, y + HEADER_HEIGHT - 2, x + this.f_97726_ - 1, y + HEADER_HEIGHT - 1,
                mixAlpha(ACCENT_PURPLE, headerPulse));
        g.m_280509_(x + 1, y + HEADER_HEIGHT - 1, x + this.f_97726_ - 1, y + HEADER_HEIGHT, BORDER_DARK);

        // The inner zone runs from 25 to 110 pixels below the panel top, ending 8 pixels above the
        // inventory grid.
        int zoneTop = y + HEADER_HEIGHT + 5;
        int zoneBottom = y + PLAYER_INV_Y - 8;
        g.m_280024_(x + 7, zoneTop, x + this.f_97726_ - 7, zoneBottom, PANEL_BG_LIGHT, 0xFF262B36);
        drawBevel(g, x + 7, zoneTop, this.f_97726_ - 14, zoneBottom - zoneTop, 0xFF454D5F, BORDER_DARK);

        ItemStack artifactStack = f_97732_.getArtifactStack();
        boolean hasArtifact = !artifactStack.m_41619_();
        // Occupied slots pulse between 75% and 100% brightness; the three slots use different
        // periods (1.6, 1.9, 2.1 s), so they drift out of step.
        int artifactRing = hasArtifact ? mixAlpha(ACCENT_PURPLE, 0.75f + 0.25f * pulse(t, 1.6)) : BORDER_DARK;

        boolean hasSerum = !f_97732_.getSerumStack().m_41619_();
        int serumRing = hasSerum ? mixAlpha(ACCENT_CYAN, 0.75f + 0.25f * pulse(t, 1.9)) : BORDER_DARK;

        long researchElapsed = now - this.researchEffectStartMs;
        // The gold flash fades from brightness 1.0 to 0.5 across 650 ms; e.g. at 325 ms progress
        // is 0.5, flash 0.5, brightness 0.75.
        if (this.researchEffectStartMs != 0L && researchElapsed < RESEARCH_EFFECT_DURATION_MS) {
            float progress = researchElapsed / (float) RESEARCH_EFFECT_DURATION_MS;
            float flash = 1.0f - progress;
            artifactRing = mixAlpha(0xFFFFD54A, 0.5f + 0.5f * flash);
        }

        long resetElapsed = now - this.resetEffectStartMs;
        // This check comes after the research flash, so if both are running the amber reset colour
        // wins on the artifact ring; it also recolours the serum ring.
        if (this.resetEffectStartMs != 0L && resetElapsed < RESET_EFFECT_DURATION_MS) {
            float progress = resetElapsed / (float) RESET_EFFECT_DURATION_MS;
            float flash = 1.0f - progress;
            int resetColor = mixAlpha(ACCENT_AMBER, 0.5f + 0.5f * flash);
            artifactRing = resetColor;
            serumRing = resetColor;
        }

        drawBigSlot(g, x + ARTIFACT_SLOT_X - SLOT_INSET, y + SLOT_Y - SLOT_INSET, artifactRing, hasArtifact);

        drawBigSlot(g, x + SERUM_SLOT_X - SLOT_INSET, y + SLOT_Y - SLOT_INSET, serumRing, hasSerum);

        boolean hasBattery = !f_97732_.getBatteryStack().m_41619_();
        int batteryRing = hasBattery ? mixAlpha(ACCENT_AMBER, 0.75f + 0.25f * pulse(t, 2.1)) : BORDER_DARK;
        drawBigSlot(g, x + BATTERY_SLOT_X - SLOT_INSET, y + SLOT_Y - SLOT_INSET, batteryRing, hasBattery);

        if (hasBattery) {
            // Battery charge strip under the battery slot
            int barY = y + SLOT_Y - SLOT_INSET + SLOT_VISUAL_SIZE + 2;
            int barX = x + BATTERY_SLOT_X - SLOT_INSET;
            int barW = SLOT_VISUAL_SIZE;
            g.m_280509_(barX, barY, barX + barW, barY + 3, SLOT_BORDER);
            // The strip is 24 pixels wide and the percent is clamped to 0–1 and then truncated;
            // e.g. 50% fills 12 pixels, 99% fills 23, and 150% fills all 24.
            int filled = (int) (barW * Mth.m_14036_(f_97732_.getBatteryProgressPercent() / 100f, 0f, 1f));
            if (filled > 0) {
                g.m_280509_(barX, barY, barX + filled, barY + 3, ACCENT_AMBER);
            }
        }

        int arrowY = y + SLOT_Y - SLOT_INSET + SLOT_VISUAL_SIZE / 2;
        int arrowX = x + 72;
        g.m_280137_(this.f_96547_, "\u2192", arrowX, arrowY - 4, mixAlpha(TEXT_LABEL, 0.8f));

        // The easing step runs once per drawn frame, so the gauge moves faster at higher frame
        // rates.
        updateDisplayedEnergy();
        drawEnergyReactor(g, x + BAR_X, y + BAR_Y, t);

        drawStationButton(g, x + RESEARCH_BTN_X, y + BUTTON_Y, BUTTON_W, BUTTON_H,
                researchActive, this.researchButtonHovered, this.researchButtonPressed,
                "dalterio.research_station.button_research",
                ACCENT_PURPLE, ACCENT_PURPLE_DEEP, t);
        drawStationButton(g, x + RESET_BTN_X, y + BUTTON_Y, BUTTON_W, BUTTON_H,
                resetActive, this.resetButtonHovered, this.resetButtonPressed,
                "dalterio.research_station.button_reset",
                ACCENT_AMBER, ACCENT_AMBER_DEEP, t);

        int invSepY = y + PLAYER_INV_Y - 14;
        g.m_280509_(x + 8, invSepY, x + this.f_97726_ - 8, invSepY + 1, 0xFF454D5F);

        // Three rows of nine at an 18-pixel pitch, starting 118 pixels down; the third row starts
        // at 154, and the hotbar at 118 + 58 = 176 leaves a gap below it.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(g, x + PLAYER_INV_X + col * 18, y + PLAYER_INV_Y + row * 18, BORDER_DARK);
            }
        }
        int hotbarY = PLAYER_INV_Y + 58;
        for (int col = 0; col < 9; col++) {
            drawSlot(g, x + PLAYER_INV_X + col * 18, y + hotbarY, BORDER_DARK);
        }
    }

    /**
     * Draws one button whose look depends on its state, with inactive taking priority over
     * pressed, pressed over hovered, and hovered over the normal look.
     */
    private void drawStationButton(GuiGraphics g, int x, int y, int w, int h,
                                   boolean active, boolean hovered, boolean pressed,
                                   String labelKey, int accent, int accentDeep, double t) {
        if (active) {
            float glowPulse = 0.35f + 0.35f * pulse(t, 1.3);
            // The halo extends 2 pixels past the button and pulses between 17.5% and 35%
            // brightness; it stays opaque because the accent's alpha is nonzero.
            g.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, mixAlpha(accent, glowPulse * 0.5f));
        }
        int top, bottom;
        if (!active) {
            top = 0xFF3A3D45;
            bottom = 0xFF25272C;
        } else if (pressed) {
            top = accentDeep;
            bottom = mixAlpha(accentDeep, 0.6f);
        } else if (hovered) {
            // Brightness 1.25 lightens the top edge with each channel capped at 255; e.g. the
            // purple accent's red 165 becomes 206.
            top = mixAlpha(accent, 1.25f);
            bottom = accent;
        } else {
            top = accent;
            bottom = accentDeep;
        }
        // Pressing moves the fill and bevel down one pixel and darkens the top bevel so the button
        // looks sunk.
        int offset = pressed ? 1 : 0;
        g.m_280024_(x, y + offset, x + w, y + h, top, bottom);
        drawBevel(g, x, y + offset, w, h - offset,
                pressed ? BORDER_DARK : mixAlpha(0xFFFFFFFF, 0.5f), BORDER_DARK);

        String label = Component.m_237115_(labelKey).getString();
        int textColor = active ? 0xFFFFFFFF : 0xFF7A7E88;
        // Centres text in the remaining height; e.g. h 20 and no offset gives y + 10 - 4 = y + 6.
        int textY = y + offset + ((h - offset) / 2) - 4;
        g.m_280137_(this.f_96547_, label, x + w / 2, textY, textColor);
    }

    // Eases the shown energy level toward the real one each frame
    private void updateDisplayedEnergy() {
        int maxEnergy = f_97732_.getMaxEnergy();
        // A max energy of zero or less reads as empty, which avoids dividing by zero.
        float real = maxEnergy > 0
                ? Mth.m_14036_((float) f_97732_.getEnergy() / maxEnergy, 0f, 1f)
                : 0f;
        this.targetEnergyRatio = real;
        if (this.displayedEnergyRatio < 0f) {
            this.displayedEnergyRatio = real;
            return;
        }
        float diff = this.targetEnergyRatio - this.displayedEnergyRatio;
        // Snaps when the gap is under 0.001, because the proportional step alone would keep
        // creeping toward the target.
        if (Math.abs(diff) < 0.001f) {
            this.displayedEnergyRatio = this.targetEnergyRatio;
        } else {
            // Closes 18% of the gap each frame; e.g. going from 0.2 toward 1.0 the next value is
            // 0.2 + 0.8 × 0.18 = 0.344.
            this.displayedEnergyRatio += diff * 0.18f;
        }
    }

    /**
     * Draws the vertical energy gauge with the displayed (eased) level, filling upward from the
     * bottom and adding tick lines, a shimmering top edge and a percent label underneath.
     */
    private void drawEnergyReactor(GuiGraphics g, int x, int y, double t) {
        // The outer bevel is drawn with the dark and light colours swapped, giving a recessed
        // look.
        drawBevel(g, x - 3, y - 3, BAR_WIDTH + 6, BAR_HEIGHT + 6, BORDER_DARK, BORDER_LIGHT);
        g.m_280509_(x - 2, y - 2, x + BAR_WIDTH + 2, y + BAR_HEIGHT + 2, SLOT_BORDER);
        g.m_280024_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xFF0A0B0E, 0xFF181A20);
        float ratio = this.displayedEnergyRatio < 0f ? 0f : this.displayedEnergyRatio;
        // e.g. a ratio of 0.5 fills 29 of the 58 pixels.
        int filledHeight = Math.round(BAR_HEIGHT * ratio);
        if (filledHeight > 0) {
            g.m_280024_(x, y + BAR_HEIGHT - filledHeight, x + BAR_WIDTH, y + BAR_HEIGHT,
                    ACCENT_PURPLE, ACCENT_CYAN);
            // Ticks fall at integer quarter heights 14, 29 and 43 pixels up, and each one is drawn
            // only if it lies inside the filled part.
            for (int seg = 1; seg < 4; seg++) {
                int segY = y + BAR_HEIGHT - (BAR_HEIGHT * seg / 4);
                if (segY >= y + BAR_HEIGHT - filledHeight) {
                    g.m_280509_(x, segY, x + BAR_WIDTH, segY + 1, 0x33000000);
                }
            }
            float shimmer = 0.5f + 0.5f * pulse(t, 1.4);
            // The top-edge highlight is white, with alpha swinging from 0 to 170 (0xAA) over 1.4
            // s.
            int highlightAlpha = Math.round(0xAA * shimmer);
            g.m_280509_(x, y + BAR_HEIGHT - filledHeight,
                    x + BAR_WIDTH, y + BAR_HEIGHT - filledHeight + 1,
                    (highlightAlpha << 24) | 0xFFFFFF);
        }
        // The label uses the eased ratio, so the number counts up or down along with the bar.
        String percentText = Math.round(ratio * 100f) + "%";
        g.m_280137_(this.f_96547_, percentText,
                x + BAR_WIDTH / 2,
                y + BAR_HEIGHT + 6,
                TEXT_LABEL);
    }

    /**
     * Draws a 9-pixel L shape along the outermost pixel row and column at each of the four
     * corners.
     */
    private void drawCornerAccents(GuiGraphics g, int x, int y, int w, int h) {
        int len = 9;
        int color = 0xFF454D5F;
        g.m_280509_(x,         y,         x + len, y + 1, color);
        g.m_280509_(x,         y,         x + 1,   y + len, color);
        g.m_280509_(x + w - len, y,         x + w, y + 1, color);
        g.m_280509_(x + w - 1, y,         x + w, y + len, color);
        g.m_280509_(x,         y + h - 1, x + len, y + h, color);
        g.m_280509_(x,         y + h - len, x + 1, y + h, color);
        g.m_280509_(x + w - len, y + h - 1, x + w, y + h, color);
        g.m_280509_(x + w - 1, y + h - len, x + w, y + h, color);
    }

    /**
     * Light lines go on top and left and dark lines on right and bottom; since the dark lines are
     * drawn last, they take the top-right and bottom-left corner pixels.
     */
    private void drawBevel(GuiGraphics g, int x, int y, int w, int h, int light, int dark) {
        g.m_280509_(x,         y,         x + w, y + 1, light);
        g.m_280509_(x,         y,         x + 1, y + h, light);
        g.m_280509_(x + w - 1, y,         x + w, y + h, dark);
        g.m_280509_(x,         y + h - 1, x + w, y + h, dark);
    }

    /**
     * x and y are the 16-pixel item position; the ring sits 1 pixel outside it, and the background
     * is inset 1 pixel inside the border.
     */
    private void drawSlot(GuiGraphics g, int x, int y, int ringColor) {
        g.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, ringColor);
        g.m_280509_(x,     y,     x + SLOT_SIZE,     y + SLOT_SIZE,     SLOT_BORDER);
        g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
    }

    /**
     * Same layering as drawSlot at 24 pixels, with a brighter inner gradient when occupied and a
     * faint 1-pixel white highlight on the top and left inner edges.
     */
    private void drawBigSlot(GuiGraphics g, int x, int y, int ringColor, boolean occupied) {
        g.m_280509_(x - 1, y - 1, x + SLOT_VISUAL_SIZE + 1, y + SLOT_VISUAL_SIZE + 1, ringColor);
        g.m_280509_(x,     y,     x + SLOT_VISUAL_SIZE,     y + SLOT_VISUAL_SIZE,     SLOT_BORDER);
        int innerTop = occupied ? 0xFF20242E : 0xFF16181E;
        int innerBottom = occupied ? SLOT_BG : 0xFF0E0F13;
        g.m_280024_(x + 1, y + 1, x + SLOT_VISUAL_SIZE - 1, y + SLOT_VISUAL_SIZE - 1,
                innerTop, innerBottom);
        g.m_280509_(x + 1, y + 1, x + SLOT_VISUAL_SIZE - 1, y + 2, 0x22FFFFFF);
        g.m_280509_(x + 1, y + 1, x + 2, y + SLOT_VISUAL_SIZE - 1, 0x22FFFFFF);
    }

    // Cosine wave in [0, 1] with the given period
    private static float pulse(double t, double periodSeconds) {
        // e.g. with a 2.4-second period it gives 1 at t = 0, 0 at t = 1.2 and 1 again at t = 2.4.
        return (float) (0.5 + 0.5 * Math.cos((t / periodSeconds) * Math.PI * 2.0));
    }

    // Scales the RGB channels by brightness; a zero alpha is derived from brightness
    private static int mixAlpha(int rgb, float brightness) {
        // Brightness is limited to 0–2, so a channel can at most double before the 255 cap.
        brightness = Mth.m_14036_(brightness, 0f, 2f);
        int a = (rgb >>> 24) & 0xFF;
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8)  & 0xFF;
        int b = (rgb)       & 0xFF;

        // Non-zero alpha is kept as is; a zero alpha becomes 255 × min(1, brightness), e.g. 128 at
        // brightness 0.5.
        if (a == 0) a = Math.round(255 * Math.min(1f, brightness));

        // Rounded and capped; e.g. a channel of 255 at brightness 0.5 becomes 128.
        r = Math.min(255, Math.round(r * brightness));
        g = Math.min(255, Math.round(g * brightness));
        b = Math.min(255, Math.round(b * brightness));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Both texts are drawn relative to the panel origin: the title at 6 pixels down inside the
        // header, and the second text at f_97731_.
        g.m_280614_(this.f_96547_, this.f_96539_, 8, 6, TEXT_TITLE, false);
        g.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, TEXT_LABEL, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The custom tooltips are drawn after the three calls above, so they appear on top of
        // everything else.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);

        renderExtraTooltips(graphics, mouseX, mouseY);
    }

    /**
     * At most one tooltip is shown per frame: research is checked first, then reset, then the
     * gauge, and each match returns early.
     */
    private void renderExtraTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        if (isHovering(RESEARCH_BTN_X, BUTTON_Y, BUTTON_W, BUTTON_H, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237115_("dalterio.research_station.button_research"));
            ItemStack artifact = f_97732_.getArtifactStack();
            // Reasons are checked in priority order: an empty slot, then an artifact that is
            // already researched, then too little energy; the energy cost line is added in every
            // case.
            if (artifact.m_41619_()) {
                lines.add(Component.m_237115_("dalterio.research_station.result.no_artifact"));
            } else if (UnknownArtifactStats.hasRolls(artifact)) {
                lines.add(Component.m_237115_("dalterio.research_station.result.already_researched"));
            } else if (f_97732_.getEnergy() < ResearchStationMenu.getResearchEnergyCost()) {
                lines.add(Component.m_237115_("dalterio.research_station.result.not_enough_energy"));
            } else {
                lines.add(Component.m_237115_("dalterio.research_station.research_hint"));
            }
            lines.add(Component.m_237110_(
                    "dalterio.research_station.energy_cost_hint",
                    ResearchStationMenu.getResearchEnergyCost()));
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
            return;
        }
        if (isHovering(RESET_BTN_X, BUTTON_Y, BUTTON_W, BUTTON_H, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237115_("dalterio.research_station.button_reset"));
            ItemStack artifact = f_97732_.getArtifactStack();
            // The reason order follows canResetNow: an empty slot, then no rolls yet, then a
            // missing serum.
            if (artifact.m_41619_()) {
                lines.add(Component.m_237115_("dalterio.research_station.result.no_artifact"));
            } else if (!UnknownArtifactStats.hasRolls(artifact)) {
                lines.add(Component.m_237115_("dalterio.research_station.result.not_researched"));
            } else if (f_97732_.getSerumStack().m_41619_()) {
                lines.add(Component.m_237115_("dalterio.research_station.result.no_serum"));
            } else {
                lines.add(Component.m_237115_("dalterio.research_station.reset_hint"));
            }
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
            return;
        }

        // The gauge's hover area includes its 3-pixel frame, matching the bevel drawn around the
        // bar.
        if (isHoveringBar(mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237110_(
                    "dalterio.research_station.energy_tooltip",
                    f_97732_.getEnergy(), f_97732_.getMaxEnergy()));
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
        }
    }

    /**
     * Uses the same half-open test as the button hit checks, but with int mouse coordinates.
     */
    private boolean isHovering(int relX, int relY, int width, int height, int mouseX, int mouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        return mouseX >= x + relX && mouseX < x + relX + width
                && mouseY >= y + relY && mouseY < y + relY + height;
    }

    private boolean isHoveringBar(int mouseX, int mouseY) {
        return isHovering(BAR_X - 3, BAR_Y - 3, BAR_WIDTH + 6, BAR_HEIGHT + 6, mouseX, mouseY);
    }
}
