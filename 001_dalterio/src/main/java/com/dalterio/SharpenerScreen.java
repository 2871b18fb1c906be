/*
 * Draws and animates a custom container panel for a sharpening block, and turns a click on its
 * painted button into a SharpenRequestPacket sent on SharpenerNetwork.CHANNEL. Each background
 * frame recomputes the centered origin and eases the energy gauge toward the menu's stored energy.
 * It then paints the panel, slots, reactor bar and button, and ends with any running attempt
 * effect. onSharpenResult starts that effect by stamping effectStartMs and seeding sparks, and the
 * background pass clears it once EFFECT_DURATION_MS has passed. All animation runs on wall-clock
 * milliseconds measured from openedAtMs or effectStartMs.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class SharpenerScreen extends AbstractContainerScreen<SharpenerMenu> {
    private static final int SLOT_SIZE = 16;
    /**
     * 24 px square for the three big input slots; with a 16 px item, SLOT_INSET becomes (24 - 16)
     * / 2 = 4, so subtracting it from a slot position centers the item inside the larger frame.
     */
    private static final int SLOT_VISUAL_SIZE = 18 + 6;
    private static final int SLOT_INSET = (SLOT_VISUAL_SIZE - SLOT_SIZE) / 2;

    private static final int HEADER_HEIGHT = 20;
    /**
     * Panel-relative origin of the player inventory grid; rows step 18 px, so the three storage
     * rows end at 128 + 54 = 182 and the hotbar starts 4 px lower at 186.
     */
    private static final int PLAYER_INV_Y = 128;
    private static final int PLAYER_INV_X = 20;

    private static final int ARTIFACT_SLOT_X = 32;
    private static final int BATTERY_SLOT_X = 66;
    private static final int ESSENCE_SLOT_X = 100;
    private static final int SLOT_Y = 44;

    private static final int BUTTON_X = 28;
    private static final int BUTTON_Y = 88;
    private static final int BUTTON_W = 92;
    private static final int BUTTON_H = 22;

    /**
     * Panel-relative gauge rectangle; renderExtraTooltips tests this rectangle grown by 3 px on
     * each side, which matches the outer bevel drawn by drawEnergyReactor.
     */
    private static final int BAR_X = 168;
    private static final int BAR_Y = 30;
    private static final int BAR_WIDTH = 22;
    private static final int BAR_HEIGHT = 78;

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
    private static final int TEXT_TITLE = 0xFFF0E8FF;
    private static final int TEXT_LABEL = 0xFFC3C9D8;
    private static final int SUCCESS_GOLD = 0xFFFFD54A;
    private static final int FAIL_RED = 0xFFFF4D4D;

    /**
     * Time base for every pulse, sweep and bubble: the background pass turns now - openedAtMs into
     * seconds t.
     */
    private final long openedAtMs = System.currentTimeMillis();
    /**
     * -1 marks that nothing has been shown yet, so updateDisplayedEnergy snaps to the real value
     * on the first frame instead of animating up from empty.
     */
    private float displayedEnergyRatio = -1.0F;
    private float targetEnergyRatio = 0.0F;

    /**
     * 0 means no attempt effect is running; renderAttemptEffect sets it back to 0 when the effect
     * ends, and shakeOffsetX reads it too.
     */
    private long effectStartMs = 0L;
    private boolean effectIsSuccess = false;
    /**
     * Particles for a successful attempt only; onSharpenResult refills the list and it is emptied
     * when the effect expires.
     */
    private final List<Spark> sparks = new ArrayList<>();
    private final Random random = new Random();

    private static final long EFFECT_DURATION_MS = 750L;
    private static final long SHAKE_DURATION_MS = 260L;

    private boolean buttonHovered = false;
    private boolean buttonPressed = false;
    private long buttonPressStartMs = 0L;

    /**
     * Sets inherited fields. The centering math subtracts f_97726_ = 220 and f_97727_ = 214 from
     * f_96543_ and f_96544_, and the panel is drawn at those sizes. f_97731_ = 118 is the y that
     * m_280003_ uses for its second label.
     */
    public SharpenerScreen(SharpenerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 220;
        this.f_97727_ = 214;
        this.f_97731_ = 118;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
    }

    private void onSharpenClicked() {
        // Only sends the request and changes no local state; the visible outcome arrives later
        // through onSharpenResult.
        SharpenerNetwork.CHANNEL.sendToServer(new SharpenRequestPacket());
    }

    public void onSharpenResult(SharpenerBlockEntity.SharpenResult result) {
        // Any result other than SUCCESS or FAIL returns early and leaves a running effect
        // untouched. Otherwise the effect restarts from now and replaces any earlier one, and a
        // success spawns 18 to 25 sparks (18 + nextInt(8)).
        if (result != SharpenerBlockEntity.SharpenResult.SUCCESS
                && result != SharpenerBlockEntity.SharpenResult.FAIL) {
            return;
        }
        effectStartMs = System.currentTimeMillis();
        effectIsSuccess = result == SharpenerBlockEntity.SharpenResult.SUCCESS;
        sparks.clear();
        if (effectIsSuccess) {
            int count = 18 + random.nextInt(8);
            for (int i = 0; i < count; i++) {
                // Each spark gets a random direction and a speed from 0.45 to 1.75. Subtracting
                // 0.35 from the vertical part pushes the burst upward, since screen y grows
                // downward. The delay of 0 to 279 ms staggers when sparks appear.
                double angle = random.nextDouble() * Math.PI * 2.0;
                float speed = 0.45F + random.nextFloat() * 1.3F;
                sparks.add(new Spark(
                        (float) Math.cos(angle) * speed,
                        (float) Math.sin(angle) * speed - 0.35F,
                        random.nextInt(280)
                ));
            }
        }
    }

    /**
     * Horizontal jolt applied to the whole panel after a failed attempt only. sin(progress * 6π)
     * gives three full swings within 260 ms, scaled by 5 px and a linear decay. At 65 ms progress
     * is 0.25, sin(1.5π) = -1 and decay is 0.75, giving -3.75, which the caller rounds to -4.
     */
    private float shakeOffsetX(long now) {
        if (effectStartMs == 0L || effectIsSuccess) {
            return 0.0F;
        }
        long elapsed = now - effectStartMs;
        if (elapsed >= SHAKE_DURATION_MS) {
            return 0.0F;
        }
        float progress = elapsed / (float) SHAKE_DURATION_MS;
        float decay = 1.0F - progress;
        return (float) Math.sin(progress * Math.PI * 6.0) * 5.0F * decay;
    }

    /**
     * An attempt is allowed only when an artifact is present (m_41619_() false), its level is
     * below the cap of 15, and the menu's energy covers the cost of the next level. The click
     * handler and every background frame both call this, so the button's look and its clickability
     * agree.
     */
    private boolean canSharpenNow() {
        ItemStack artifact = this.f_97732_.getArtifactStack();
        if (artifact.m_41619_()) {
            return false;
        }
        int level = SharpenerBlockEntity.getSharpenLevel(artifact);
        if (level >= 15) {
            return false;
        }
        long cost = SharpeningConfig.getAttemptCost(level + 1);
        return this.f_97732_.getEnergy() >= cost;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A left click (button 0) inside the button is consumed only when an attempt is allowed;
        // any other click, including one on a disabled button, falls through to the superclass.
        if (button == 0 && isOverButton(mouseX, mouseY) && canSharpenNow()) {
            buttonPressed = true;
            buttonPressStartMs = System.currentTimeMillis();
            onSharpenClicked();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing button 0 clears the pressed look wherever the mouse is, so dragging off the
        // button does not leave it stuck down.
        if (button == 0) {
            buttonPressed = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    private boolean isOverButton(double mouseX, double mouseY) {
        // Same centered origin as the background pass, but without the shake offset.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        return mouseX >= x + BUTTON_X && mouseX < x + BUTTON_X + BUTTON_W
                && mouseY >= y + BUTTON_Y && mouseY < y + BUTTON_Y + BUTTON_H;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // now is read once so every element of this frame animates from the same instant; t is
        // seconds since the screen opened.
        long now = System.currentTimeMillis();
        double t = (now - openedAtMs) / 1000.0;
        int baseX = (this.f_96543_ - this.f_97726_) / 2;
        int baseY = (this.f_96544_ - this.f_97727_) / 2;
        // Only x receives the shake; y stays at baseY.
        int shake = Math.round(shakeOffsetX(now));
        int x = baseX + shake;
        int y = baseY;

        buttonHovered = isOverButton(mouseX, mouseY);
        boolean buttonActive = canSharpenNow();
        // If attempts stop being allowed while the mouse is held, for example because energy falls
        // below the cost, the pressed look is dropped at once.
        if (!buttonActive) {
            buttonPressed = false;
        }
        // Called once per frame, so the gauge easing advances per rendered frame.
        updateDisplayedEnergy();

        graphics.m_280024_(x, y, x + this.f_97726_, y + this.f_97727_, PANEL_TOP, PANEL_BOTTOM);
        drawCornerAccents(graphics, x, y, this.f_97726_, this.f_97727_);
        drawBevel(graphics, x, y, this.f_97726_, this.f_97727_, BORDER_LIGHT, BORDER_DARK);

        graphics.m_280024_(x + 1, y + 1, x + this.f_97726_ - 1, y + HEADER_HEIGHT,
                HEADER_TOP, HEADER_BOTTOM);
        // Header underline brightness swings between 0.6 and 1.0 with a 2.4 s period via pulse.
        float headerPulse = 0.6F + 0.4F * pulse(t, 2.4);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT - 2, x + this.f_97726_ - 1, y + HEADER_HEIGHT - 1,
                mixAlpha(ACCENT_PURPLE, headerPulse));
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT - 1, x + this.f_97726_ - 1, y + HEADER_HEIGHT,
                BORDER_DARK);
        drawSweepHighlight(graphics, x + 1, y + HEADER_HEIGHT - 2, this.f_97726_ - 2, 1, t, 2.0);

        // The inner zone runs from 25 px below the panel top to 8 px above the player inventory,
        // that is y + 120.
        int zoneTop = y + HEADER_HEIGHT + 5;
        int zoneBottom = y + PLAYER_INV_Y - 8;
        graphics.m_280024_(x + 7, zoneTop, x + this.f_97726_ - 7, zoneBottom,
                PANEL_BG_LIGHT, 0xFF262B36);
        drawBevel(graphics, x + 7, zoneTop, this.f_97726_ - 14, zoneBottom - zoneTop,
                0xFF454D5F, BORDER_DARK);

        ItemStack artifact = this.f_97732_.getArtifactStack();
        boolean hasArtifact = !artifact.m_41619_();
        // The ring color follows the artifact's rarity; an empty slot uses the dark border color.
        int artifactRingColor = hasArtifact
            ? rarityColor(ArtifactItem.getArtifactRarity(artifact))
            : BORDER_DARK;
        // The rarity ring pulses (brightness 0.7 to 1.0 over 1.1 s) only when a click would
        // actually start an attempt.
        if (hasArtifact && buttonActive) {
            float glow = 0.7F + 0.3F * pulse(t, 1.1);
            artifactRingColor = mixAlpha(artifactRingColor, glow);
        }
        drawBigSlot(graphics, x + ARTIFACT_SLOT_X - SLOT_INSET, y + SLOT_Y - SLOT_INSET,
                artifactRingColor, hasArtifact);

        // Battery presence is read from menu slot index 1 through m_38853_(1).m_7993_().
        boolean hasBattery = !this.f_97732_.m_38853_(1).m_7993_().m_41619_();
        int batteryRing = hasBattery ? mixAlpha(ACCENT_CYAN, 0.75F + 0.25F * pulse(t, 1.6)) : BORDER_DARK;
        drawBigSlot(graphics, x + BATTERY_SLOT_X - SLOT_INSET, y + SLOT_Y - SLOT_INSET,
                batteryRing, hasBattery);
        if (hasBattery) {
            int progressPercent = this.f_97732_.getBatteryProgressPercent();
            // The bar sits under the battery frame at y + 44 - 4 + 24 + 3 = y + 67 and is 24 x 4
            // px; renderExtraTooltips uses the same rectangle.
            int barY = y + SLOT_Y - SLOT_INSET + SLOT_VISUAL_SIZE + 3;
            int barW = SLOT_VISUAL_SIZE;
            graphics.m_280509_(x + BATTERY_SLOT_X - SLOT_INSET, barY,
                    x + BATTERY_SLOT_X - SLOT_INSET + barW, barY + 4, 0xFF0C0D10);
            // Percentages above 100 are capped at a full bar; 50 % fills round(24 * 0.5) = 12 px,
            // and the sweep covers only the filled part.
            int filledWidth = Math.round(barW * Math.min(1.0F, progressPercent / 100.0F));
            if (filledWidth > 0) {
                graphics.m_280024_(x + BATTERY_SLOT_X - SLOT_INSET, barY,
                        x + BATTERY_SLOT_X - SLOT_INSET + filledWidth, barY + 4,
                        ACCENT_CYAN, 0xFF1D8FA8);
                drawSweepHighlight(graphics, x + BATTERY_SLOT_X - SLOT_INSET, barY,
                        filledWidth, 4, t, 1.3);
            }
        }

        boolean hasEssence = !this.f_97732_.getEssenceStack().m_41619_();
        int essenceRing = hasEssence ? mixAlpha(SUCCESS_GOLD, 0.75F + 0.25F * pulse(t, 1.9)) : BORDER_DARK;
        drawBigSlot(graphics, x + ESSENCE_SLOT_X - SLOT_INSET, y + SLOT_Y - SLOT_INSET,
                essenceRing, hasEssence);

        // Divider 12 px left of the gauge. The first gradient runs the full zone height from
        // mixAlpha(ACCENT_PURPLE, 0.0F), which is opaque black, to the pulsing purple. The second
        // repaints the lower half in reverse, so the line is brightest at its middle.
        int dividerX = x + BAR_X - 12;
        float dividerPulse = 0.4F + 0.3F * pulse(t, 3.0);
        graphics.m_280024_(dividerX, zoneTop + 4, dividerX + 1, zoneBottom - 4,
                mixAlpha(ACCENT_PURPLE, 0.0F), mixAlpha(ACCENT_PURPLE, dividerPulse));
        graphics.m_280024_(dividerX, (zoneTop + zoneBottom) / 2, dividerX + 1, zoneBottom - 4,
                mixAlpha(ACCENT_PURPLE, dividerPulse), mixAlpha(ACCENT_PURPLE, 0.0F));

        drawEnergyReactor(graphics, x + BAR_X, y + BAR_Y, t);
        drawCustomButton(graphics, x + BUTTON_X, y + BUTTON_Y,
                BUTTON_W, BUTTON_H, buttonActive, now, t);

        int invSepY = y + PLAYER_INV_Y - 14;
        graphics.m_280509_(x + 8, invSepY, x + this.f_97726_ - 8, invSepY + 1, 0xFF454D5F);

        // 3 x 9 storage grid at an 18 px step, then the 9-slot hotbar 4 px further down.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                drawSlot(graphics, x + PLAYER_INV_X + col * 18, y + PLAYER_INV_Y + row * 18, BORDER_DARK);
            }
        }
        int hotbarY = PLAYER_INV_Y + 3 * 18 + 4;
        for (int col = 0; col < 9; ++col) {
            drawSlot(graphics, x + PLAYER_INV_X + col * 18, y + hotbarY, BORDER_DARK);
        }

        if (hasArtifact) {
            // Level badge above the artifact slot, centered on the slot's middle (ARTIFACT_SLOT_X
            // + 8); its box reaches textWidth / 2 + 4 px to each side.
            int level = SharpenerBlockEntity.getSharpenLevel(artifact);
            String text = "+" + level;
            int textWidth = this.f_96547_.m_92895_(text);
            int badgeX = x + ARTIFACT_SLOT_X + 8;
            int badgeY = y + SLOT_Y - 4 - 11;
            int bounce = 0;
            // After a success the badge hops up and settles: at progress 0.5, sin(π/2) * 6 * 0.5 =
            // 3, so the badge is 3 px higher, and the (1 - progress) factor returns it to rest by
            // the end of the effect.
            if (effectStartMs != 0L && effectIsSuccess) {
                long elapsed = now - effectStartMs;
                if (elapsed < EFFECT_DURATION_MS) {
                    float progress = elapsed / (float) EFFECT_DURATION_MS;
                    bounce = -Math.round((float) (Math.sin(progress * Math.PI) * 6.0 * (1.0 - progress)));
                }
            }
            badgeY += bounce;
            // At the cap of 15 the badge turns gold with dark text.
            boolean maxed = level >= 15;
            int badgeTop = maxed ? SUCCESS_GOLD : 0xFF454D5F;
            int badgeBottom = maxed ? 0xFFC9941F : 0xFF2A2F3A;
            graphics.m_280024_(badgeX - textWidth / 2 - 4, badgeY - 2,
                    badgeX + textWidth / 2 + 4, badgeY + 9, badgeTop, badgeBottom);
            // mixAlpha with 1.3 is clamped to 1, so the light edge of the bevel equals badgeTop.
            drawBevel(graphics, badgeX - textWidth / 2 - 4, badgeY - 2, textWidth + 8, 11,
                    mixAlpha(badgeTop, 1.3F), BORDER_DARK);
            int textColor = maxed ? 0xFF3A2A00 : 0xFFDCE1EC;
            graphics.m_280137_(this.f_96547_, text, badgeX, badgeY, textColor);
        }

        // Drawn last so the ring, glow and sparks lie over the slot and the badge.
        renderAttemptEffect(graphics, x, y, now);
    }

    private void drawCustomButton(GuiGraphics graphics, int x, int y, int w, int h,
                                  boolean active, long now, double t) {
        // Hover and press count only while active. Colors are chosen in the order disabled,
        // pressed, hovered, idle.
        boolean pressed = active && buttonPressed;
        boolean hovered = active && buttonHovered;

        if (active) {
            // mixAlpha keeps ACCENT_PURPLE's full alpha, so the pulse dims the halo's color rather
            // than its opacity, between brightness 0.175 and 0.35.
            float glowPulse = 0.35F + 0.35F * pulse(t, 1.3);
            int glowColor = mixAlpha(ACCENT_PURPLE, glowPulse * 0.5F);
            graphics.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, glowColor);
        }

        int top;
        int bottom;
        if (!active) {
            top = 0xFF3A3D45;
            bottom = 0xFF25272C;
        } else if (pressed) {
            top = ACCENT_PURPLE_DEEP;
            bottom = 0xFF4A1F8F;
        } else if (hovered) {
            top = 0xFFBB7CFF;
            bottom = ACCENT_PURPLE;
        } else {
            top = ACCENT_PURPLE;
            bottom = ACCENT_PURPLE_DEEP;
        }

        // When pressed the face moves down 1 px and loses 1 px of height, and the bevel's light
        // edge turns dark; textY follows the same offset.
        int offset = pressed ? 1 : 0;
        graphics.m_280024_(x, y + offset, x + w, y + h, top, bottom);

        drawBevel(graphics, x, y + offset, w, h - offset,
                pressed ? BORDER_DARK : mixAlpha(0xFFFFFFFF, 0.5F), BORDER_DARK);
        if (active && !pressed) {
            drawSweepHighlight(graphics, x + 1, y, w - 2, h, t, 1.8);
        }

        // The label is resolved from its translation key on every frame.
        String label = Component.m_237115_("dalterio.sharpener.button").getString();
        int textColor = active ? 0xFFFFFFFF : 0xFF7A7E88;
        int textY = y + offset + (h - offset) / 2 - 4;
        graphics.m_280137_(this.f_96547_, label, x + w / 2 + (pressed ? 0 : 0), textY, textColor);
    }

    private void drawEnergyReactor(GuiGraphics graphics, int x, int y, double t) {
        // The bevel colors are swapped relative to the panel (dark top-left, light bottom-right),
        // so the gauge looks recessed.
        drawBevel(graphics, x - 3, y - 3, BAR_WIDTH + 6, BAR_HEIGHT + 6,
                BORDER_DARK, BORDER_LIGHT);
        graphics.m_280509_(x - 2, y - 2, x + BAR_WIDTH + 2, y + BAR_HEIGHT + 2, 0xFF06070A);
        graphics.m_280024_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xFF0A0B0E, 0xFF181A20);

        // Treats the -1 sentinel as empty in case drawing happens before the first easing update;
        // the fill then grows from the bottom, round(78 * ratio) px tall, so 0.5 fills 39 px.
        float ratio = displayedEnergyRatio < 0.0F ? 0.0F : displayedEnergyRatio;
        int filledHeight = Math.round(BAR_HEIGHT * ratio);
        if (filledHeight > 0) {
            graphics.m_280024_(x, y + BAR_HEIGHT - filledHeight,
                    x + BAR_WIDTH, y + BAR_HEIGHT, ACCENT_PURPLE, ACCENT_CYAN);
            // Five separator lines at sixths of the gauge height, 13, 26, 39, 52 and 65 px up from
            // the bottom (78 * seg / 6 in integer math); only lines inside the fill are drawn.
            for (int seg = 1; seg < 6; ++seg) {
                int segY = y + BAR_HEIGHT - (BAR_HEIGHT * seg / 6);
                if (segY >= y + BAR_HEIGHT - filledHeight) {
                    graphics.m_280509_(x, segY, x + BAR_WIDTH, segY + 1, 0x33000000);
                }
            }
            float shimmer = 0.5F + 0.5F * pulse(t, 1.4);
            // White line on the fill surface with alpha between 85 and 170.
            int highlightAlpha = Math.round(170.0F * shimmer);
            graphics.m_280509_(x, y + BAR_HEIGHT - filledHeight,
                    x + BAR_WIDTH, y + BAR_HEIGHT - filledHeight + 1,
                    (highlightAlpha << 24) | 0x00FFFFFF);
            drawEnergyBubbles(graphics, x, y, filledHeight, t);
        }

        // The percent label reads the eased ratio, so it counts up or down with the bar.
        String percentText = Math.round(ratio * 100.0F) + "%";
        graphics.m_280137_(this.f_96547_, percentText, x + BAR_WIDTH / 2, y + BAR_HEIGHT + 6, TEXT_LABEL);
    }

    private void drawEnergyBubbles(GuiGraphics graphics, int barX, int barY,
                                   int filledHeight, double t) {
        // Four one-pixel bubbles rise through the fill, each with its own period (2.2, 2.55, 2.9,
        // 3.25 s) and time offset so they do not move in step; phase 0 to 1 maps from the fill's
        // bottom to its top.
        int bubbleCount = 4;
        for (int i = 0; i < bubbleCount; ++i) {
            double cycle = 2.2 + i * 0.35;
            double phase = ((t + i * 0.9) % cycle) / cycle;
            // (i * 7) % 16 plus 3 puts the columns at barX + 3, 10, 17 and 8.
            int bx = barX + 3 + (i * 7) % (BAR_WIDTH - 6);
            int by = barY + BAR_HEIGHT - (int) (phase * filledHeight);
            if (by >= barY + BAR_HEIGHT - filledHeight) {
                // Alpha follows sin(phase * π): zero at bottom and top and 180 halfway, so bubbles
                // fade in and out.
                int alpha = Math.round(180.0F * (float) Math.sin(phase * Math.PI));
                if (alpha > 0) {
                    int color = (alpha << 24) | 0x3CE0FF;
                    graphics.m_280509_(bx, by, bx + 1, by + 1, color);
                }
            }
        }
    }

    private void renderAttemptEffect(GuiGraphics graphics, int x, int y, long now) {
        // Expiry is checked and reset only here, so the effect ends while the background pass
        // runs. The center below is the middle of the 16 px artifact slot.
        if (effectStartMs == 0L) {
            return;
        }
        long elapsed = now - effectStartMs;
        if (elapsed >= EFFECT_DURATION_MS) {
            effectStartMs = 0L;
            sparks.clear();
            return;
        }
        float progress = elapsed / (float) EFFECT_DURATION_MS;
        int slotCx = x + ARTIFACT_SLOT_X + 8;
        int slotCy = y + SLOT_Y + 8;

        if (effectIsSuccess) {
            // Success: a gold ring grows from radius 12 to 38 while its brightness falls along 1 -
            // easeOutCubic, together with a 48 x 48 glow whose alpha falls linearly from 130.
            float fade = 1.0F - easeOutCubic(progress);
            int ringRadius = 12 + Math.round(progress * 26.0F);
            int ringColor = mixAlpha(SUCCESS_GOLD, fade * 0.9F);
            drawRingOutline(graphics, slotCx, slotCy, ringRadius, ringColor);
            int glowAlpha = Math.round(130.0F * (1.0F - progress));
            if (glowAlpha > 0) {
                int glow = (glowAlpha << 24) | 0x00FFD54A;
                graphics.m_280509_(slotCx - 24, slotCy - 24, slotCx + 24, slotCy + 24, glow);
            }
            for (Spark spark : sparks) {
                long sparkElapsed = elapsed - spark.delayMs;
                if (sparkElapsed < 0L) {
                    continue;
                }
                // Each spark fades over its own remaining window, 750 - delay + 1 ms, so a late
                // spark still reaches zero alpha at the end; with delay 200, at 750 ms st = 550 /
                // 551 and alpha rounds to 0.
                float st = Math.min(1.0F, sparkElapsed / (float) (EFFECT_DURATION_MS - spark.delayMs + 1L));
                // Position is velocity times elapsed ms times 0.1, plus a downward term of
                // 0.000018 * elapsed², which adds 4.5 px at 500 ms; each spark is 2 px wide.
                float px = slotCx + spark.vx * sparkElapsed * 0.1F;
                float py = slotCy + spark.vy * sparkElapsed * 0.1F + 0.0009F * sparkElapsed * sparkElapsed * 0.02F;
                int alpha = Math.round(255.0F * (1.0F - st));
                if (alpha <= 0) {
                    continue;
                }
                int color = (alpha << 24) | 0x00FFD54A;
                graphics.m_280509_((int) px, (int) py, (int) px + 1, (int) py + 1, color);
                graphics.m_280509_((int) px + 1, (int) py, (int) px + 2, (int) py + 1, color);
            }
        } else {
            // Fail: a red ring whose radius moves between 13 and 16 three times over the effect
            // (pulse of progress * 3 with a period of 1) while fading along 1 - easeOutCubic.
            float fade = 1.0F - easeOutCubic(progress);
            int ringColor = mixAlpha(FAIL_RED, fade);
            drawRingOutline(graphics, slotCx, slotCy,
                    13 + Math.round(pulse(progress * 3.0F, 1.0) * 3.0F), ringColor);
        }
    }

    /**
     * Computes 1 + (t - 1)³: 0 at 0, 0.875 at 0.5 and 1 at 1, so one minus it drops fast at first,
     * then slows.
     */
    private static float easeOutCubic(float t) {
        float f = t - 1.0F;
        return f * f * f + 1.0F;
    }

    private void drawRingOutline(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        // A dotted ellipse with at least 20 points, or two per pixel of radius (radius 38 gives
        // 76); the vertical radius is 0.9 of the horizontal one.
        int steps = Math.max(20, radius * 2);
        for (int i = 0; i < steps; ++i) {
            double angle = (Math.PI * 2.0) * i / steps;
            int px = cx + (int) Math.round(Math.cos(angle) * radius);
            int py = cy + (int) Math.round(Math.sin(angle) * radius * 0.9);
            graphics.m_280509_(px, py, px + 1, py + 1, color);
        }
    }

    private void updateDisplayedEnergy() {
        // The target is energy over max energy, passed through Mth.m_14036_ with bounds 0 and 1; a
        // max of 0 or less gives 0 and avoids dividing by it.
        int maxEnergy = this.f_97732_.getMaxEnergy();
        float real = maxEnergy > 0
                ? Mth.m_14036_((float) this.f_97732_.getEnergy() / maxEnergy, 0.0F, 1.0F)
                : 0.0F;
        targetEnergyRatio = real;
        if (displayedEnergyRatio < 0.0F) {
            displayedEnergyRatio = real;
            return;
        }
        float diff = targetEnergyRatio - displayedEnergyRatio;
        if (Math.abs(diff) < 0.001F) {
            displayedEnergyRatio = targetEnergyRatio;
            return;
        }
        // Each call covers 18 % of the remaining gap: from 0.2 toward 0.7 the next value is 0.2 +
        // 0.5 * 0.18 = 0.29. A gap under 0.001 snaps to the target so the value stops creeping.
        displayedEnergyRatio += diff * 0.18F;
    }

    /**
     * Cosine wave between 0 and 1: 1 at t = 0, 0 at half the period, back to 1 after a full
     * period.
     */
    private static float pulse(double t, double periodSeconds) {
        return (float) (0.5 + 0.5 * Math.cos(t / periodSeconds * Math.PI * 2.0));
    }

    /**
     * Scales red, green and blue by brightness, which is first limited to 0 to 1, and keeps alpha
     * unless it is 0, in which case alpha becomes 255 * brightness. 0xFFA55CFF at 0.5 gives red
     * 165 to 83, green 92 to 46 and blue 255 to 128; at 0 any opaque color becomes 0xFF000000.
     */
    private static int mixAlpha(int rgb, float brightness) {
        brightness = Mth.m_14036_(brightness, 0.0F, 1.0F);
        int a = (rgb >>> 24) & 0xFF;
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        int outA = a == 0 ? Math.round(255.0F * brightness) : a;
        r = Math.round(r * brightness);
        g = Math.round(g * brightness);
        b = Math.round(b * brightness);
        return (outA << 24) | (r << 16) | (g << 8) | b;
    }

    private void drawSweepHighlight(GuiGraphics graphics, int barX, int barY,
                                    int width, int height, double t, double periodSeconds) {
        // A 4 px band with alphas 80, 60, 40 and 20 crosses the area once per period. Traveling
        // width + 10 px from 5 px left lets it enter and leave past both edges, and columns
        // outside the area are skipped.
        double phase = (t % periodSeconds) / periodSeconds;
        int sweepX = barX + (int) (phase * (width + 10)) - 5;
        for (int i = 0; i < 4; ++i) {
            int lx = sweepX + i;
            if (lx >= barX && lx < barX + width) {
                int alpha = 80 - i * 20;
                if (alpha > 0) {
                    graphics.m_280509_(lx, barY, lx + 1, barY + height,
                            (Math.max(0, alpha) << 24) | 0x00FFFFFF);
                }
            }
        }
    }

    private void drawCornerAccents(GuiGraphics graphics, int x, int y, int w, int h) {
        // L-shaped 9 px marks in all four corners, each built from a horizontal and a vertical 1
        // px strip.
        int len = 9;
        int color = 0xFF454D5F;
        graphics.m_280509_(x, y, x + len, y + 1, color);
        graphics.m_280509_(x, y, x + 1, y + len, color);
        graphics.m_280509_(x + w - len, y, x + w, y + 1, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + len, color);
        graphics.m_280509_(x, y + h - 1, x + len, y + h, color);
        graphics.m_280509_(x, y + h - len, x + 1, y + h, color);
        graphics.m_280509_(x + w - len, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x + w - 1, y + h - len, x + w, y + h, color);
    }

    private void drawBevel(GuiGraphics graphics, int x, int y, int w, int h, int light, int dark) {
        // Light color on the top and left edges, dark on the right and bottom; the dark strips are
        // drawn last, so they cover the two corners the edges share.
        graphics.m_280509_(x, y, x + w, y + 1, light);
        graphics.m_280509_(x, y, x + 1, y + h, light);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, dark);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, dark);
    }

    private void drawSlot(GuiGraphics graphics, int x, int y, int ringColor) {
        // Three nested squares: a 1 px ring outside the 16 px slot, a 1 px inner border, then the
        // background fill.
        graphics.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, ringColor);
        graphics.m_280509_(x, y, x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER);
        graphics.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
    }

    private void drawBigSlot(GuiGraphics graphics, int x, int y, int ringColor, boolean occupied) {
        // Same layering as drawSlot on the 24 px frame, with a gradient fill that is lighter when
        // occupied and a faint white top and left inner edge.
        graphics.m_280509_(x - 1, y - 1, x + SLOT_VISUAL_SIZE + 1, y + SLOT_VISUAL_SIZE + 1, ringColor);
        graphics.m_280509_(x, y, x + SLOT_VISUAL_SIZE, y + SLOT_VISUAL_SIZE, SLOT_BORDER);
        int innerTop = occupied ? 0xFF20242E : 0xFF16181E;
        int innerBottom = occupied ? 0xFF14161C : 0xFF0E0F13;
        graphics.m_280024_(x + 1, y + 1, x + SLOT_VISUAL_SIZE - 1, y + SLOT_VISUAL_SIZE - 1,
                innerTop, innerBottom);
        graphics.m_280509_(x + 1, y + 1, x + SLOT_VISUAL_SIZE - 1, y + 2, 0x22FFFFFF);
        graphics.m_280509_(x + 1, y + 1, x + 2, y + SLOT_VISUAL_SIZE - 1, 0x22FFFFFF);
    }

    private int rarityColor(ArtifactRarity rarity) {
        // Maps each of the six rarity values to one opaque color for the artifact ring.
        switch (rarity) {
            case COMMON:
                return 0xFF8A8A8A;
            case UNCOMMON:
                return 0xFF55D65A;
            case SPECIAL:
                return 0xFF4FC3F7;
            case RARE:
                return 0xFF4A6CFF;
            case EXCEPTIONAL:
                return 0xFFC24AFF;
            case LEGENDARY:
                return 0xFFFFB020;
        }
        throw new IncompatibleClassChangeError();
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Both labels are drawn at x 8, panel-relative; the second takes its y from f_97731_, set
        // to 118 in the constructor.
        graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, TEXT_TITLE, false);
        graphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, TEXT_LABEL, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Calls m_280273_ before the superclass pass and m_280072_ after it, with
        // renderExtraTooltips last so these tooltips are drawn over everything else.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
        renderExtraTooltips(graphics, mouseX, mouseY);
    }

    private void renderExtraTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        // Checks three panel-relative areas in order (battery bar, energy gauge, sharpen button),
        // shows at most one tooltip, and returns after the first match.
        boolean hasBattery = !this.f_97732_.m_38853_(1).m_7993_().m_41619_();
        if (hasBattery && isHovering(BATTERY_SLOT_X - SLOT_INSET, SLOT_Y - SLOT_INSET + SLOT_VISUAL_SIZE + 3,
                SLOT_VISUAL_SIZE, 4, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237110_("dalterio.sharpener.battery_progress",
                    this.f_97732_.getBatteryProgressPercent()));
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
            return;
        }

        if (isHovering(BAR_X - 3, BAR_Y - 3, BAR_WIDTH + 6, BAR_HEIGHT + 6, mouseX, mouseY)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.m_237110_("dalterio.sharpener.energy_tooltip",
                    this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()));
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
            return;
        }

        if (isHovering(BUTTON_X, BUTTON_Y, BUTTON_W, BUTTON_H, mouseX, mouseY)) {
            // Repeats canSharpenNow's checks with more detail: the level step, the final chance
            // with one decimal (0.375 becomes "37.5"), essence, a pity line when failStreak > 0,
            // the cost, and a warning when energy falls short.
            ItemStack artifact = this.f_97732_.getArtifactStack();
            List<Component> lines = new ArrayList<>();
            if (artifact.m_41619_()) {
                lines.add(Component.m_237115_("dalterio.sharpener.no_artifact"));
            } else {
                int level = SharpenerBlockEntity.getSharpenLevel(artifact);
                if (level >= 15) {
                    lines.add(Component.m_237115_("dalterio.sharpener.max_level"));
                } else {
                    int nextLevel = level + 1;
                    ArtifactRarity rarity = ArtifactItem.getArtifactRarity(artifact);
                    boolean hasEssence = !this.f_97732_.getEssenceStack().m_41619_();
                    int failStreak = this.f_97732_.getFailStreak();
                    double chance = SharpeningConfig.getFinalChanceWithBonuses(nextLevel, rarity, hasEssence, failStreak);
                    long cost = SharpeningConfig.getAttemptCost(nextLevel);
                    lines.add(Component.m_237110_("dalterio.sharpener.attempt", level, nextLevel));
                    lines.add(Component.m_237110_("dalterio.sharpener.chance",
                            String.format("%.1f", chance * 100.0)));
                    if (hasEssence) {
                        lines.add(Component.m_237115_("dalterio.sharpener.essence_active"));
                    }
                    if (failStreak > 0) {
                        double pity = SharpeningConfig.getPityBonusPercent(failStreak);
                        lines.add(Component.m_237110_("dalterio.sharpener.pity_bonus",
                                failStreak, String.format("%.0f", pity)));
                    }
                    lines.add(Component.m_237110_("dalterio.sharpener.cost", cost));
                    if (this.f_97732_.getEnergy() < cost) {
                        lines.add(Component.m_237115_("dalterio.sharpener.not_enough_energy"));
                    }
                }
            }
            graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
        }
    }

    private boolean isHovering(int relX, int relY, int width, int height, int mouseX, int mouseY) {
        // Adds the unshaken centered origin to panel-relative coordinates; the right and bottom
        // edges are exclusive.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        return mouseX >= x + relX && mouseX < x + relX + width
                && mouseY >= y + relY && mouseY < y + relY + height;
    }

    /**
     * Fixed spark seed: velocity in pixels per 10 ms, since renderAttemptEffect multiplies it by
     * elapsed ms * 0.1, plus a start delay in ms.
     */
    private static final class Spark {
        final float vx;
        final float vy;
        final int delayMs;

        Spark(float vx, float vy, int delayMs) {
            this.vx = vx;
            this.vy = vy;
            this.delayMs = delayMs;
        }
    }
}
