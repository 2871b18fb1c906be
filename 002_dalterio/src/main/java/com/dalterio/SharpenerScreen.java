/*
 * Draws and drives a client-side container screen for a sharpening station: four large item slots
 * (artifact, battery, essence, proto), a sharpen button, a small restore button, an animated
 * energy column and the player inventory grid, all built from one- and two-colour rectangles
 * instead of a texture. Left clicks on an enabled button send SharpenRequestPacket or
 * RestoreRequestPacket over SharpenerNetwork.CHANNEL, and nothing visible changes until
 * onSharpenResult or onRestoreResult is called. Those callbacks arm a 750 ms effect (ring, glow
 * and sparks on success, a red ring plus horizontal shake on failure) that m_7286_ plays and then
 * clears. Button state, slot rings, bars and tooltips are recomputed every frame from getters
 * reached through f_97732_, and every animation runs on wall-clock milliseconds rather than ticks.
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
   /**
    * Layout values are pixel offsets from the panel's top-left corner. The drawing and tooltip
    * code repeats many of them as bare literals (32 - 4 for the artifact slot, 67 for both small
    * bars, 199 and 27 for the reactor frame), so moving an element means changing those literals
    * too.
    */
   private static final int SLOT_SIZE = 16;
   private static final int SLOT_VISUAL_SIZE = 24;
   private static final int SLOT_INSET = 4;
   private static final int HEADER_HEIGHT = 20;
   private static final int PLAYER_INV_Y = 138;
   private static final int PLAYER_INV_X = 46;
   private static final int ARTIFACT_SLOT_X = 32;
   private static final int BATTERY_SLOT_X = 66;
   private static final int ESSENCE_SLOT_X = 100;
   private static final int PROTO_SLOT_X = 134;
   private static final int SLOT_Y = 44;
   private static final int BUTTON_X = 28;
   private static final int BUTTON_Y = 88;
   private static final int BUTTON_W = 92;
   private static final int BUTTON_H = 22;
   private static final int RESTORE_BTN_X = 130;
   private static final int RESTORE_BTN_Y = 88;
   private static final int RESTORE_BTN_W = 24;
   private static final int RESTORE_BTN_H = 22;
   private static final int BAR_X = 202;
   private static final int BAR_Y = 30;
   private static final int BAR_WIDTH = 22;
   private static final int BAR_HEIGHT = 78;
   private static final int DURABILITY_BAR_Y = 67;
   private static final int DURABILITY_BAR_W = 24;
   /**
    * Colours are packed ints whose top byte mixAlpha reads as alpha. The same values also appear
    * as literals in the drawing methods, for example -13749184 in the panel fill equals PANEL_TOP.
    */
   private static final int PANEL_TOP = -13749184;
   private static final int PANEL_BOTTOM = -15328735;
   private static final int PANEL_BG_LIGHT = -13354167;
   private static final int HEADER_TOP = -14473160;
   private static final int HEADER_BOTTOM = -15460834;
   private static final int BORDER_DARK = -16316405;
   private static final int BORDER_LIGHT = -10853510;
   private static final int SLOT_BG = -15460836;
   private static final int SLOT_BORDER = -16382198;
   private static final int ACCENT_PURPLE = -5939969;
   private static final int ACCENT_PURPLE_DEEP = -9818161;
   private static final int ACCENT_CYAN = -12787457;
   private static final int TEXT_TITLE = -988929;
   private static final int TEXT_LABEL = -3946024;
   private static final int SUCCESS_GOLD = -10934;
   private static final int FAIL_RED = -45747;
   private static final int RESTORE_GREEN = -11348373;
   private static final int RESTORE_GREEN_DEEP = -14708932;
   /**
    * Origin for the time value t (in seconds) that every pulse and sweep animation is computed
    * from.
    */
   private final long openedAtMs = System.currentTimeMillis();
   /**
    * -1 means "not yet initialised": the first call to updateDisplayedEnergy snaps straight to the
    * real ratio instead of easing up from zero.
    */
   private float displayedEnergyRatio = -1.0F;
   private float targetEnergyRatio = 0.0F;
   /**
    * 0 means no effect is running. renderAttemptEffect resets it to 0 once 750 ms have passed,
    * which also ends the shake.
    */
   private long effectStartMs = 0L;
   /**
    * The two flags encode three effects: failure (false, false), sharpen success (true, false) and
    * restore success (true, true). Only failure shakes, and only sharpen success bounces the level
    * badge.
    */
   private boolean effectIsSuccess = false;
   private boolean effectIsRestore = false;
   /**
    * Filled only on success and cleared whenever an effect starts or ends, so stale sparks never
    * carry over.
    */
   private final List<SharpenerScreen.Spark> sparks = new ArrayList<>();
   private final Random random = new Random();
   /**
    * renderAttemptEffect uses this value, but also the literal 750L, so both must change together.
    */
   private static final long EFFECT_DURATION_MS = 750L;
   /**
    * Shake is shorter than the effect, so a failed attempt stops shaking at 260 ms while the red
    * ring keeps fading until 750 ms.
    */
   private static final long SHAKE_DURATION_MS = 260L;
   /**
    * Hover flags are written once per frame in m_7286_ and read by the draw helpers, so they lag
    * the mouse by at most one frame.
    */
   private boolean buttonHovered = false;
   private boolean buttonPressed = false;
   private long buttonPressStartMs = 0L;
   private boolean restoreButtonHovered = false;
   private boolean restoreButtonPressed = false;

   public SharpenerScreen(SharpenerMenu menu, Inventory playerInventory, Component title) {
      super(menu, playerInventory, title);
      // These values act as the panel's width and height: every centring calculation subtracts
      // them from f_96543_ and f_96544_ and halves the result.
      this.f_97726_ = 254;
      this.f_97727_ = 224;
      // Used by m_280003_ as the y of the second label, just above the player grid that starts at
      // 138.
      this.f_97731_ = 128;
      this.f_97729_ = 6;
   }

   @Override
   protected void m_7856_() {
      super.m_7856_();
   }

   private void onSharpenClicked() {
      // Only sends the request; the local effect waits for the server's answer to arrive through
      // onSharpenResult.
      SharpenerNetwork.CHANNEL.sendToServer(new SharpenRequestPacket());
   }

   private void onRestoreClicked() {
      SharpenerNetwork.CHANNEL.sendToServer(new RestoreRequestPacket());
   }

   public void onSharpenResult(SharpenerBlockEntity.SharpenResult result) {
      // Any result other than SUCCESS or FAIL is ignored, so no effect starts and any effect
      // already running continues.
      if (result != SharpenerBlockEntity.SharpenResult.SUCCESS && result != SharpenerBlockEntity.SharpenResult.FAIL) {
         return;
      }

      // Setting a new start time restarts the timeline from zero even if an earlier effect is
      // still playing.
      this.effectStartMs = System.currentTimeMillis();
      this.effectIsSuccess = result == SharpenerBlockEntity.SharpenResult.SUCCESS;
      this.effectIsRestore = false;
      this.sparks.clear();
      if (this.effectIsSuccess) {
         // nextInt(8) returns 0 to 7, giving 18 to 25 sparks.
         int count = 18 + this.random.nextInt(8);

         for (int i = 0; i < count; i++) {
            double angle = this.random.nextDouble() * Math.PI * 2.0;
            // Speed ranges from 0.45 up to (but not including) 1.75, in pixels per 10 ms, because
            // renderAttemptEffect scales elapsed milliseconds by 0.1.
            float speed = 0.45F + this.random.nextFloat() * 1.3F;
            // Subtracting 0.35 from vy biases sparks upward (screen y grows downward). Each
            // spark's start is delayed by 0 to 279 ms, which staggers the burst.
            this.sparks.add(new SharpenerScreen.Spark((float)Math.cos(angle) * speed, (float)Math.sin(angle) * speed - 0.35F, this.random.nextInt(280)));
         }
      }
   }

   public void onRestoreResult(SharpenerBlockEntity.RestoreResult result) {
      // Only SUCCESS plays an effect; a failed restore leaves the screen unchanged, with no shake
      // and no red ring.
      if (result != SharpenerBlockEntity.RestoreResult.SUCCESS) {
         return;
      }

      this.effectStartMs = System.currentTimeMillis();
      // effectIsSuccess must be true so the effect takes the burst branch and shakeOffsetX stays
      // at zero; effectIsRestore switches the colour and suppresses the badge bounce.
      this.effectIsSuccess = true;
      this.effectIsRestore = true;
      this.sparks.clear();
      int count = 18 + this.random.nextInt(8);

      for (int i = 0; i < count; i++) {
         double angle = this.random.nextDouble() * Math.PI * 2.0;
         float speed = 0.45F + this.random.nextFloat() * 1.3F;
         this.sparks.add(new SharpenerScreen.Spark((float)Math.cos(angle) * speed, (float)Math.sin(angle) * speed - 0.35F, this.random.nextInt(280)));
      }
   }

   private float shakeOffsetX(long now) {
      // Shake applies only while an effect is running and it is a failure.
      if (this.effectStartMs != 0L && !this.effectIsSuccess) {
         long elapsed = now - this.effectStartMs;
         if (elapsed >= SHAKE_DURATION_MS) {
            return 0.0F;
         } else {
            // Three sine periods over 260 ms, with amplitude falling linearly from 5 px. Example:
            // at 65 ms, progress is 0.25, the wave is sin(1.5π) = -1 and the decay is 0.75, giving
            // -3.75, which m_7286_ rounds to -4.
            float progress = (float)elapsed / SHAKE_DURATION_MS;
            float decay = 1.0F - progress;
            float wave = (float)Math.sin(progress * Math.PI * 6.0);
            return wave * 5.0F * decay;
         }
      } else {
         return 0.0F;
      }
   }

   private boolean canSharpenNow() {
      // The checks run in the same order as the sharpen tooltip branches: m_41619_ true, broken,
      // level 15 or more, then energy. That is why the tooltip can explain why the button is
      // disabled.
      ItemStack artifact = this.f_97732_.getArtifactStack();
      if (artifact.m_41619_()) {
         return false;
      } else if (ArtifactItem.isBroken(artifact)) {
         return false;
      } else {
         int level = SharpenerBlockEntity.getSharpenLevel(artifact);
         if (level >= 15) {
            return false;
         } else {
            // The cost is looked up for the level being attempted (level + 1), not the current
            // one.
            long cost = SharpeningConfig.getAttemptCost(level + 1);
            return this.f_97732_.getEnergy() >= cost;
         }
      }
   }

   private boolean canRestoreNow() {
      ItemStack artifact = this.f_97732_.getArtifactStack();
      if (artifact.m_41619_()) {
         return false;
      }
      ItemStack proto = this.f_97732_.getProtoStack();
      if (proto.m_41619_()) {
         return false;
      }
      // A broken artifact still qualifies here, since its durability is below 100; only full
      // durability blocks a restore.
      return ArtifactItem.getDurability(artifact) < 100.0;
   }

   @Override
   public boolean m_6375_(double mouseX, double mouseY, int button) {
      // Only the left button (0) is handled. A click on a disabled button falls through to super,
      // so it acts like a click on empty panel space.
      if (button == 0 && this.isOverButton(mouseX, mouseY) && this.canSharpenNow()) {
         this.buttonPressed = true;
         this.buttonPressStartMs = System.currentTimeMillis();
         this.onSharpenClicked();
         return true;
      } else if (button == 0 && this.isOverRestoreButton(mouseX, mouseY) && this.canRestoreNow()) {
         this.restoreButtonPressed = true;
         this.onRestoreClicked();
         return true;
      } else {
         return super.m_6375_(mouseX, mouseY, button);
      }
   }

   @Override
   public boolean m_6348_(double mouseX, double mouseY, int button) {
      // Releasing the left button clears both pressed flags wherever the mouse is, so dragging off
      // a button still releases it.
      if (button == 0) {
         this.buttonPressed = false;
         this.restoreButtonPressed = false;
      }

      return super.m_6348_(mouseX, mouseY, button);
   }

   private boolean isOverButton(double mouseX, double mouseY) {
      // Hit testing uses the centred origin without the shake offset, so the clickable area stays
      // still while the panel shakes.
      int x = (this.f_96543_ - this.f_97726_) / 2;
      int y = (this.f_96544_ - this.f_97727_) / 2;
      return mouseX >= x + BUTTON_X && mouseX < x + BUTTON_X + BUTTON_W && mouseY >= y + BUTTON_Y && mouseY < y + BUTTON_Y + BUTTON_H;
   }

   /** Пересечение с {@link #RESTORE_BTN_X}, {@link #RESTORE_BTN_Y}, {@link #RESTORE_BTN_W}, {@link #RESTORE_BTN_H}. */
   private boolean isOverRestoreButton(double mouseX, double mouseY) {
      int x = (this.f_96543_ - this.f_97726_) / 2;
      int y = (this.f_96544_ - this.f_97727_) / 2;
      return mouseX >= x + RESTORE_BTN_X && mouseX < x + RESTORE_BTN_X + RESTORE_BTN_W && mouseY >= y + RESTORE_BTN_Y && mouseY < y + RESTORE_BTN_Y + RESTORE_BTN_H;
   }

   /** Фоновый слой: панель, ячейки, слоты, кнопка, баланс. */
   @Override
   protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
      long now = System.currentTimeMillis();
      // t is seconds since the screen opened. Every pulse and sweep call below is a function of t,
      // so the animations restart when the screen is reopened.
      double t = (now - this.openedAtMs) / 1000.0;
      int baseX = (this.f_96543_ - this.f_97726_) / 2;
      int baseY = (this.f_96544_ - this.f_97727_) / 2;
      // Only x is shaken; y stays at the centred position.
      int shake = Math.round(this.shakeOffsetX(now));
      int x = baseX + shake;
      int y = baseY;
      this.buttonHovered = this.isOverButton(mouseX, mouseY);
      // A pressed flag is dropped as soon as its action becomes unavailable, so a button cannot
      // stay drawn pressed after a click uses up the energy or fills the durability.
      boolean buttonActive = this.canSharpenNow();
      if (!buttonActive) {
         this.buttonPressed = false;
      }

      this.restoreButtonHovered = this.isOverRestoreButton(mouseX, mouseY);
      boolean restoreActive = this.canRestoreNow();
      if (!restoreActive) {
         this.restoreButtonPressed = false;
      }

      // Must run before drawEnergyReactor reads displayedEnergyRatio in this frame.
      this.updateDisplayedEnergy();
      // The panel fill, accents and bevel are drawn first; everything after is painted over them.
      graphics.m_280024_(x, y, x + this.f_97726_, y + this.f_97727_, -13749184, -15328735);
      this.drawCornerAccents(graphics, x, y, this.f_97726_, this.f_97727_);
      this.drawBevel(graphics, x, y, this.f_97726_, this.f_97727_, -10853510, -16316405);
      graphics.m_280024_(x + 1, y + 1, x + this.f_97726_ - 1, y + 20, -14473160, -15460834);
      // headerPulse ranges from 0.6 to 1.0 over a 2.4 s cycle.
      float headerPulse = 0.6F + 0.4F * pulse(t, 2.4);
      graphics.m_280509_(x + 1, y + 20 - 2, x + this.f_97726_ - 1, y + 20 - 1, mixAlpha(-5939969, headerPulse));
      graphics.m_280509_(x + 1, y + 20 - 1, x + this.f_97726_ - 1, y + 20, -16316405);
      this.drawSweepHighlight(graphics, x + 1, y + 20 - 2, this.f_97726_ - 2, 1, t, 2.0);
      int zoneLeft = x + 7;
      int zoneTop = y + 20 + 5;
      int zoneRight = x + this.f_97726_ - 7;
      // The inner zone ends 8 px above the player grid at 138, and the separator at 124 sits
      // inside that gap.
      int zoneBottom = y + 138 - 8;
      graphics.m_280024_(zoneLeft, zoneTop, zoneRight, zoneBottom, -13354167, -14275786);
      this.drawBevel(graphics, zoneLeft, zoneTop, zoneRight - zoneLeft, zoneBottom - zoneTop, -12235425, -16316405);
      ItemStack artifact = this.f_97732_.getArtifactStack();
      boolean hasArtifact = !artifact.m_41619_();
      // With an artifact present the ring takes its rarity colour, and it pulses between 0.7 and
      // 1.0 brightness only while sharpening is possible.
      int artifactRingColor = hasArtifact ? this.rarityColor(ArtifactItem.getArtifactRarity(artifact)) : -16316405;
      if (hasArtifact && buttonActive) {
         float glow = 0.7F + 0.3F * pulse(t, 1.1);
         artifactRingColor = mixAlpha(artifactRingColor, glow);
      }

      // Subtracting 4 centres the 24 px big slot around the 16 px item position (16 + 4 + 4 = 24).
      this.drawBigSlot(graphics, x + 32 - 4, y + 44 - 4, artifactRingColor, hasArtifact);
      if (hasArtifact) {
         double durability = ArtifactItem.getDurability(artifact);
         boolean broken = durability <= 0.0;
         // Net effect after the override below: red at 30 or under (including broken), cyan above
         // 30. For example, 20 gives red and 45 gives cyan.
         int durColor = broken ? -45747 : (durability <= 30.0 ? -45747 : -10934);
         if (!broken && durability > 30.0) {
            durColor = -12787457;
         }
         int barX0 = x + 32 - 4;
         graphics.m_280509_(barX0, y + 67, barX0 + 24, y + 67 + 4, -15987440);
         // Width scales linearly with durability over 0 to 100. For example, 50 gives round(24 ×
         // 0.5) = 12 px, and 0 draws only the dark track.
         int filledWidth = Math.round(24.0F * (float)(durability / 100.0));
         if (filledWidth > 0) {
            graphics.m_280024_(barX0, y + 67, barX0 + filledWidth, y + 67 + 4, durColor, mixAlpha(durColor, 0.6F));
         }
      }

      // Battery presence is read from the menu's slot index 1 rather than through a named getter.
      boolean hasBattery = !this.f_97732_.m_38853_(1).m_7993_().m_41619_();
      int batteryRing = hasBattery ? mixAlpha(-12787457, 0.75F + 0.25F * pulse(t, 1.6)) : -16316405;
      this.drawBigSlot(graphics, x + 66 - 4, y + 44 - 4, batteryRing, hasBattery);
      if (hasBattery) {
         int progressPercent = this.f_97732_.getBatteryProgressPercent();
         // 44 - 4 + 24 + 3 = 67, the same row as the durability bar and the battery tooltip
         // region.
         int barY = y + 44 - 4 + 24 + 3;
         int barW = 24;
         graphics.m_280509_(x + 66 - 4, barY, x + 66 - 4 + barW, barY + 4, -15987440);
         // Progress is capped at 100 %, so 150 still draws 24 px. Negative values give a width of
         // 0 or less and skip the fill.
         int filledWidth = Math.round((float)barW * Math.min(1.0F, (float)progressPercent / 100.0F));
         if (filledWidth > 0) {
            graphics.m_280024_(x + 66 - 4, barY, x + 66 - 4 + filledWidth, barY + 4, -12787457, -14839896);
            this.drawSweepHighlight(graphics, x + 66 - 4, barY, filledWidth, 4, t, 1.3);
         }
      }

      boolean hasEssence = !this.f_97732_.getEssenceStack().m_41619_();
      int essenceRing = hasEssence ? mixAlpha(-10934, 0.75F + 0.25F * pulse(t, 1.9)) : -16316405;
      this.drawBigSlot(graphics, x + 100 - 4, y + 44 - 4, essenceRing, hasEssence);
      ItemStack proto = this.f_97732_.getProtoStack();
      boolean hasProto = !proto.m_41619_();
      // The proto ring uses the proto's own rarity colour, read through ProtoArtifactItem rather
      // than ArtifactItem.
      int protoRing = hasProto ? mixAlpha(this.rarityColor(ProtoArtifactItem.getArtifactRarity(proto)), 0.75F + 0.25F * pulse(t, 1.6)) : -16316405;
      this.drawBigSlot(graphics, x + 134 - 4, y + 44 - 4, protoRing, hasProto);
      this.drawRestoreButton(graphics, x + RESTORE_BTN_X, y + RESTORE_BTN_Y, RESTORE_BTN_W, RESTORE_BTN_H, restoreActive, t);
      // The divider sits 12 px left of the reactor column (202 - 12 = 190).
      int dividerX = x + 202 - 12;
      float dividerPulse = 0.4F + 0.3F * pulse(t, 3.0);
      graphics.m_280024_(dividerX, zoneTop + 4, dividerX + 1, zoneBottom - 4, mixAlpha(-5939969, 0.0F), mixAlpha(-5939969, dividerPulse));
      // The second strip redraws the lower half, so the line runs from brightness 0 at the top up
      // to dividerPulse at the middle and back to 0 at the bottom.
      graphics.m_280024_(dividerX, (zoneTop + zoneBottom) / 2, dividerX + 1, zoneBottom - 4, mixAlpha(-5939969, dividerPulse), mixAlpha(-5939969, 0.0F));
      this.drawEnergyReactor(graphics, x + BAR_X, y + BAR_Y, t);
      this.drawCustomButton(graphics, x + BUTTON_X, y + BUTTON_Y, BUTTON_W, BUTTON_H, buttonActive, now, t);
      // 138 - 14 = 124, between the inner zone's bottom (130) and the grid.
      int invSepY = y + 138 - 14;
      graphics.m_280509_(x + 8, invSepY, x + this.f_97726_ - 8, invSepY + 1, -12235425);

      for (int row = 0; row < 3; row++) {
         for (int col = 0; col < 9; col++) {
            // Three rows of nine at an 18 px pitch starting at (46, 138), matching PLAYER_INV_X
            // and PLAYER_INV_Y.
            this.drawSlot(graphics, x + 46 + col * 18, y + 138 + row * 18, -16316405);
         }
      }

      // 196 = 138 + 3 × 18 + 4, which leaves a 4 px gap between the main grid and the hotbar.
      int hotbarY = 196;

      for (int col = 0; col < 9; col++) {
         this.drawSlot(graphics, x + 46 + col * 18, y + hotbarY, -16316405);
      }

      if (hasArtifact) {
         int level = SharpenerBlockEntity.getSharpenLevel(artifact);
         // The badge text is centred at x + 40, the centre of the artifact slot (32 + 8).
         String text = "+" + level;
         int textWidth = this.f_96547_.m_92895_(text);
         int badgeX = x + 32 + 8;
         // 44 - 4 - 11 = 29, just above the big slot's top edge at 40.
         int badgeY = y + 44 - 4 - 11;
         int bounce = 0;
         if (this.effectStartMs != 0L && this.effectIsSuccess && !this.effectIsRestore) {
            long elapsed = now - this.effectStartMs;
            if (elapsed < EFFECT_DURATION_MS) {
               float progress = (float)elapsed / EFFECT_DURATION_MS;
               // A single hop of up to about 6 px that damps out. At progress 0.5, sin(π/2) × 6 ×
               // 0.5 = 3, so the badge is raised 3 px; at 0 and at 750 ms it sits in place.
               bounce = -Math.round((float)(Math.sin(progress * Math.PI) * 6.0 * (1.0 - progress)));
            }
         }

         badgeY += bounce;
         boolean maxed = level >= 15;
         int badgeTop = maxed ? -10934 : -12235425;
         int badgeBottom = maxed ? -3566561 : -14012614;
         graphics.m_280024_(badgeX - textWidth / 2 - 4, badgeY - 2, badgeX + textWidth / 2 + 4, badgeY + 9, badgeTop, badgeBottom);
         // mixAlpha clamps 1.3 to 1.0, so the bevel's light edge keeps the badge's top colour
         // unchanged.
         this.drawBevel(graphics, badgeX - textWidth / 2 - 4, badgeY - 2, textWidth + 8, 11, mixAlpha(badgeTop, 1.3F), -16316405);
         int textColor = maxed ? -12965376 : -2301460;
         graphics.m_280137_(this.f_96547_, text, badgeX, badgeY, textColor);
      }

      // Drawn last in the background pass, so rings and sparks appear over the slots and the
      // badge.
      this.renderAttemptEffect(graphics, x, y, now);
   }

   private void drawCustomButton(GuiGraphics graphics, int x, int y, int w, int h, boolean active, long now, double t) {
      // Hover and press count only while the button is active, so a disabled button never shows
      // either state.
      boolean pressed = active && this.buttonPressed;
      boolean hovered = active && this.buttonHovered;
      if (active) {
         float glowPulse = 0.35F + 0.35F * pulse(t, 1.3);
         int glowColor = mixAlpha(-5939969, glowPulse * 0.5F);
         graphics.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, glowColor);
      }

      int top;
      int bottom;
      // Priority order is disabled, pressed, hovered, idle; a pressed button that is also hovered
      // shows the pressed colours.
      if (!active) {
         top = -12960443;
         bottom = -14342356;
      } else if (pressed) {
         top = -9818161;
         bottom = -11919473;
      } else if (hovered) {
         top = -4489985;
         bottom = -5939969;
      } else {
         top = -5939969;
         bottom = -9818161;
      }

      // Pressing shifts the fill's top edge down 1 px while the bottom stays fixed, which makes
      // the button look pushed in.
      int offset = pressed ? 1 : 0;
      graphics.m_280024_(x, y + offset, x + w, y + h, top, bottom);
      this.drawBevel(graphics, x, y + offset, w, h - offset, pressed ? -16316405 : mixAlpha(-1, 0.5F), -16316405);
      if (active && !pressed) {
         this.drawSweepHighlight(graphics, x + 1, y, w - 2, h, t, 1.8);
      }

      String label = Component.m_237115_("dalterio.sharpener.button").getString();
      int textColor = active ? -1 : -8749432;
      // With h = 22 the label lands at y + 7 both when idle and when pressed, since (22 - 1) / 2
      // rounds down to 10.
      int textY = y + offset + (h - offset) / 2 - 4;
      graphics.m_280137_(this.f_96547_, label, x + w / 2 + (pressed ? 0 : 0), textY, textColor);
   }

   private void drawRestoreButton(GuiGraphics graphics, int x, int y, int w, int h, boolean active, double t) {
      // Same state logic and geometry as drawCustomButton, but with the green palette and no use
      // of the press time.
      boolean pressed = active && this.restoreButtonPressed;
      boolean hovered = active && this.restoreButtonHovered;
      if (active) {
         float glowPulse = 0.35F + 0.35F * pulse(t, 1.3);
         int glowColor = mixAlpha(-11348373, glowPulse * 0.5F);
         graphics.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, glowColor);
      }

      int top;
      int bottom;
      if (!active) {
         top = -12960443;
         bottom = -14342356;
      } else if (pressed) {
         top = -14708932;
         bottom = -15511265;
      } else if (hovered) {
         top = -7542628;
         bottom = -11348373;
      } else {
         top = -11348373;
         bottom = -14708932;
      }

      int offset = pressed ? 1 : 0;
      graphics.m_280024_(x, y + offset, x + w, y + h, top, bottom);
      this.drawBevel(graphics, x, y + offset, w, h - offset, pressed ? -16316405 : mixAlpha(-1, 0.5F), -16316405);
      if (active && !pressed) {
         this.drawSweepHighlight(graphics, x + 1, y, w - 2, h, t, 1.8);
      }

      // The label is a fixed string rather than a translation key, unlike the sharpen button.
      String label = "^";
      int textColor = active ? -1 : -8749432;
      int textY = y + offset + (h - offset) / 2 - 4;
      graphics.m_280137_(this.f_96547_, label, x + w / 2, textY, textColor);
   }

   private void drawEnergyReactor(GuiGraphics graphics, int x, int y, double t) {
      // The outer bevel spans 28 × 84 from (x - 3, y - 3); renderExtraTooltips tests exactly this
      // box at (199, 27).
      this.drawBevel(graphics, x - 3, y - 3, 28, 84, -16316405, -10853510);
      graphics.m_280509_(x - 2, y - 2, x + 22 + 2, y + 78 + 2, -16382198);
      graphics.m_280024_(x, y, x + 22, y + 78, -16119026, -15197664);
      // Guards against the -1 sentinel in case the ratio was never initialised.
      float ratio = this.displayedEnergyRatio < 0.0F ? 0.0F : this.displayedEnergyRatio;
      int filledHeight = Math.round(BAR_HEIGHT * ratio);
      if (filledHeight > 0) {
         graphics.m_280024_(x, y + 78 - filledHeight, x + 22, y + 78, -5939969, -12787457);

         for (int seg = 1; seg < 6; seg++) {
            // Separators sit at sixths of the 78 px height. For example, seg 1 gives y + 65 (78 -
            // 13). A separator is drawn only inside the filled part.
            int segY = y + 78 - 78 * seg / 6;
            if (segY >= y + 78 - filledHeight) {
               graphics.m_280509_(x, segY, x + 22, segY + 1, 855638016);
            }
         }

         float shimmer = 0.5F + 0.5F * pulse(t, 1.4);
         int highlightAlpha = Math.round(170.0F * shimmer);
         // The 1 px surface line pulses between alpha 85 and 170, with all low 24 bits set as its
         // colour.
         graphics.m_280509_(x, y + 78 - filledHeight, x + 22, y + 78 - filledHeight + 1, highlightAlpha << 24 | 16777215);
         this.drawEnergyBubbles(graphics, x, y, filledHeight, t);
      }

      // The percentage comes from the eased ratio, so the figure counts up or down with the
      // animation rather than jumping.
      String percentText = Math.round(ratio * 100.0F) + "%";
      graphics.m_280137_(this.f_96547_, percentText, x + 11, y + 78 + 6, -3946024);
   }

   private void drawEnergyBubbles(GuiGraphics graphics, int barX, int barY, int filledHeight, double t) {
      int bubbleCount = 4;

      for (int i = 0; i < bubbleCount; i++) {
         // The four bubbles use cycles of 2.2, 2.55, 2.9 and 3.25 s and staggered phases, so they
         // never rise in step.
         double cycle = 2.2 + i * 0.35;
         double phase = (t + i * 0.9) % cycle / cycle;
         // i * 7 % 16 gives offsets of 0, 7, 14 and 5, so the x positions are 3, 10, 17 and 8
         // inside the 22 px bar.
         int bx = barX + 3 + i * 7 % 16;
         int by = barY + 78 - (int)(phase * filledHeight);
         if (by >= barY + 78 - filledHeight) {
            // Alpha follows sin(phase·π): 0 at the bottom and the top of each rise, peaking at 180
            // halfway up.
            int alpha = Math.round(180.0F * (float)Math.sin(phase * Math.PI));
            if (alpha > 0) {
               int color = alpha << 24 | 3979775;
               graphics.m_280509_(bx, by, bx + 1, by + 1, color);
            }
         }
      }
   }

   private void renderAttemptEffect(GuiGraphics graphics, int x, int y, long now) {
      // A value of 0 means no effect is armed.
      if (this.effectStartMs == 0L) {
         return;
      }

      long elapsed = now - this.effectStartMs;
      if (elapsed >= 750L) {
         // Expiry is handled here during drawing, so the effect clears only if the screen keeps
         // rendering.
         this.effectStartMs = 0L;
         this.sparks.clear();
         return;
      }

      float progress = (float)elapsed / EFFECT_DURATION_MS;
      // The centre of the artifact slot's 16 px item area, at (40, 52) from the panel origin.
      int slotCx = x + 32 + 8;
      int slotCy = y + 44 + 8;
      if (this.effectIsSuccess) {
         int effectColor = this.effectIsRestore ? -11348373 : -10934;
         float fade = 1.0F - easeOutCubic(progress);
         // The ring grows from 12 to 38 px while its brightness falls along 1 - easeOutCubic.
         int ringRadius = 12 + Math.round(progress * 26.0F);
         int ringColor = mixAlpha(effectColor, fade * 0.9F);
         this.drawRingOutline(graphics, slotCx, slotCy, ringRadius, ringColor);
         int glowAlpha = Math.round(130.0F * (1.0F - progress));
         if (glowAlpha > 0) {
            // The box's alpha falls linearly from 130; only the RGB of the effect colour is kept.
            int glow = glowAlpha << 24 | effectColor & 16777215;
            graphics.m_280509_(slotCx - 24, slotCy - 24, slotCx + 24, slotCy + 24, glow);
         }

         for (SharpenerScreen.Spark spark : this.sparks) {
            long sparkElapsed = elapsed - spark.delayMs;
            if (sparkElapsed >= 0L) {
               // st is the fraction of the spark's own remaining lifetime; the +1 avoids dividing
               // by zero. For example, with a 250 ms delay and 250 ms elapsed since its start, st
               // = 250 / 501 ≈ 0.5, giving alpha 128.
               float st = Math.min(1.0F, (float)sparkElapsed / (float)(750L - spark.delayMs + 1L));
               float px = slotCx + spark.vx * (float)sparkElapsed * 0.1F;
               // The extra term adds a downward pull of 1.8e-5 px per ms squared. At 500 ms it has
               // moved the spark 4.5 px lower.
               float py = slotCy + spark.vy * (float)sparkElapsed * 0.1F + 9.0E-4F * (float)sparkElapsed * (float)sparkElapsed * 0.02F;
               int alpha = Math.round(255.0F * (1.0F - st));
               if (alpha > 0) {
                  int color = alpha << 24 | effectColor & 16777215;
                  graphics.m_280509_((int)px, (int)py, (int)px + 1, (int)py + 1, color);
                  graphics.m_280509_((int)px + 1, (int)py, (int)px + 2, (int)py + 1, color);
               }
            }
         }
      } else {
         float fade = 1.0F - easeOutCubic(progress);
         int ringColor = mixAlpha(-45747, fade);
         // The failure ring's radius oscillates between 13 and 16 through three pulse cycles,
         // starting at 16 because pulse(0) is 1.
         this.drawRingOutline(graphics, slotCx, slotCy, 13 + Math.round(pulse((double)(progress * 3.0F), 1.0) * 3.0F), ringColor);
      }
   }

   private static float easeOutCubic(float t) {
      float f = t - 1.0F;
      // Fast at the start and slow at the end. For example, t = 0.5 gives f = -0.5 and -0.125 + 1
      // = 0.875.
      return f * f * f + 1.0F;
   }

   private void drawRingOutline(GuiGraphics graphics, int cx, int cy, int radius, int color) {
      // At least 20 dots, or two per pixel of radius. A radius of 38 gives 76 dots.
      int steps = Math.max(20, radius * 2);

      for (int i = 0; i < steps; i++) {
         double angle = Math.PI * 2 * i / steps;
         int px = cx + (int)Math.round(Math.cos(angle) * radius);
         // Vertical distances are scaled by 0.9, so the ring is slightly flattened.
         int py = cy + (int)Math.round(Math.sin(angle) * radius * 0.9);
         graphics.m_280509_(px, py, px + 1, py + 1, color);
      }
   }

   private void updateDisplayedEnergy() {
      int maxEnergy = this.f_97732_.getMaxEnergy();
      // A max of zero or less yields 0 instead of dividing by it; otherwise the ratio is clamped
      // to the range 0 to 1.
      float real = maxEnergy > 0 ? Mth.m_14036_((float)this.f_97732_.getEnergy() / maxEnergy, 0.0F, 1.0F) : 0.0F;
      this.targetEnergyRatio = real;
      if (this.displayedEnergyRatio < 0.0F) {
         this.displayedEnergyRatio = real;
      } else {
         float diff = this.targetEnergyRatio - this.displayedEnergyRatio;
         if (Math.abs(diff) < 0.001F) {
            this.displayedEnergyRatio = this.targetEnergyRatio;
         } else {
            // Each frame closes 18 % of the gap. For example, going from 0.2 to 0.7 gives 0.2 +
            // 0.5 × 0.18 = 0.29. Because the step runs per rendered frame, the easing speed
            // follows the frame rate.
            this.displayedEnergyRatio += diff * 0.18F;
         }
      }
   }

   private static float pulse(double t, double periodSeconds) {
      // Returns a value from 0 to 1 that is 1 at t = 0 and 0 at half a period. For example,
      // pulse(1.2, 2.4) is 0.
      return (float)(0.5 + 0.5 * Math.cos(t / periodSeconds * Math.PI * 2.0));
   }

   private static int mixAlpha(int rgb, float brightness) {
      brightness = Mth.m_14036_(brightness, 0.0F, 1.0F);
      int a = rgb >>> 24 & 0xFF;
      int r = rgb >> 16 & 0xFF;
      int g = rgb >> 8 & 0xFF;
      int b = rgb & 0xFF;
      // A colour with zero alpha gets alpha from the brightness (0.5 gives round(127.5) = 128);
      // otherwise the alpha is kept and only RGB is scaled.
      int outA = a == 0 ? Math.round(255.0F * brightness) : a;
      r = Math.round(r * brightness);
      g = Math.round((float)g * brightness);
      b = Math.round((float)b * brightness);
      return outA << 24 | r << 16 | g << 8 | b;
   }

   private void drawSweepHighlight(GuiGraphics graphics, int barX, int barY, int width, int height, double t, double periodSeconds) {
      double phase = t % periodSeconds / periodSeconds;
      // The sweep travels from 5 px left of the bar to 5 px past its right end over one period.
      // For example, width 20 at phase 0.5 gives a start 10 px into the bar.
      int sweepX = barX + (int)(phase * (width + 10)) - 5;

      for (int i = 0; i < 4; i++) {
         int lx = sweepX + i;
         if (lx >= barX && lx < barX + width) {
            // The four columns have alphas 80, 60, 40 and 20, and any column outside the bar is
            // skipped.
            int alpha = 80 - i * 20;
            if (alpha > 0) {
               graphics.m_280509_(lx, barY, lx + 1, barY + height, Math.max(0, alpha) << 24 | 16777215);
            }
         }
      }
   }

   private void drawCornerAccents(GuiGraphics graphics, int x, int y, int w, int h) {
      // Draws 9 px L-shaped marks in each of the four corners, one horizontal and one vertical
      // strip per corner.
      int len = 9;
      int color = -12235425;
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
      // The top and left edges use light, then the right and bottom edges use dark, so the dark
      // colour wins at the two shared corners.
      graphics.m_280509_(x, y, x + w, y + 1, light);
      graphics.m_280509_(x, y, x + 1, y + h, light);
      graphics.m_280509_(x + w - 1, y, x + w, y + h, dark);
      graphics.m_280509_(x, y + h - 1, x + w, y + h, dark);
   }

   private void drawSlot(GuiGraphics graphics, int x, int y, int ringColor) {
      // The ring adds 1 px around a 16 px cell, so each slot covers 18 px, matching the 18 px grid
      // pitch.
      graphics.m_280509_(x - 1, y - 1, x + 16 + 1, y + 16 + 1, ringColor);
      graphics.m_280509_(x, y, x + 16, y + 16, -16382198);
      graphics.m_280509_(x + 1, y + 1, x + 16 - 1, y + 16 - 1, -15460836);
   }

   private void drawBigSlot(GuiGraphics graphics, int x, int y, int ringColor, boolean occupied) {
      // Same structure as drawSlot at 24 px, with lighter inner colours when occupied and a 1 px
      // highlight along the inner top and left edges.
      graphics.m_280509_(x - 1, y - 1, x + 24 + 1, y + 24 + 1, ringColor);
      graphics.m_280509_(x, y, x + 24, y + 24, -16382198);
      int innerTop = occupied ? -14670802 : -15329250;
      int innerBottom = occupied ? -15460836 : -15855853;
      graphics.m_280024_(x + 1, y + 1, x + 24 - 1, y + 24 - 1, innerTop, innerBottom);
      graphics.m_280509_(x + 1, y + 1, x + 24 - 1, y + 2, 587202559);
      graphics.m_280509_(x + 1, y + 1, x + 2, y + 24 - 1, 587202559);
   }

   private int rarityColor(ArtifactRarity rarity) {
      // The switch expression has no default, so it must cover every ArtifactRarity constant to
      // compile. A null rarity throws NullPointerException.
      return switch (rarity) {
         case COMMON -> -7697782;
         case UNCOMMON -> -11151782;
         case SPECIAL -> -11549705;
         case RARE -> -11899649;
         case EXCEPTIONAL -> -4044033;
         case LEGENDARY -> -20448;
         case UNIQUE -> -11665409;
      };
   }

   /** Подписи — как в vanilla. */
   @Override
   protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
      // The title is drawn at (8, 6) and the second label at (8, f_97731_), which the constructor
      // sets to 128.
      graphics.m_280614_(this.f_96547_, this.f_96539_, 8, 6, -988929, false);
      graphics.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, -3946024, false);
   }

   /** Обычный рендер: фон → super → vanilla tooltip → custom tooltips для баков/кнопки. */
   @Override
   public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      this.m_280273_(graphics);
      super.m_88315_(graphics, mouseX, mouseY, partialTick);
      this.m_280072_(graphics, mouseX, mouseY);
      // Drawn last so it lands above everything drawn earlier this frame.
      this.renderExtraTooltips(graphics, mouseX, mouseY);
   }

   /** Tooltip-и для нестандартных элементов (battery bar, proto slot, durability bar, energy, button, restore button). */
   private void renderExtraTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
      boolean hasBattery = !this.f_97732_.m_38853_(1).m_7993_().m_41619_();
      // Regions are tested in a fixed order and the first match returns, so only one tooltip shows
      // even where regions touch.
      if (hasBattery && this.isHovering(62, 67, 24, 4, mouseX, mouseY)) {
         List<Component> lines = new ArrayList<>();
         lines.add(Component.m_237110_("dalterio.sharpener.battery_progress", new Object[]{this.f_97732_.getBatteryProgressPercent()}));
         graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
         return;
      }

      ItemStack proto = this.f_97732_.getProtoStack();
      // The proto hint appears only while the proto slot holds nothing; an occupied slot falls
      // through to later checks.
      if (proto.m_41619_() && this.isHovering(130, 40, 24, 24, mouseX, mouseY)) {
         List<Component> lines = new ArrayList<>();
         lines.add(Component.m_237115_("dalterio.sharpener.proto_slot_hint"));
         lines.add(Component.m_237115_("dalterio.sharpener.proto_slot_empty"));
         graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
         return;
      }

      ItemStack artifactForBar = this.f_97732_.getArtifactStack();
      // Same 24 × 4 box as the durability bar at (28, 67), and shown only when an artifact is
      // present.
      if (!artifactForBar.m_41619_() && this.isHovering(28, 67, 24, 4, mouseX, mouseY)) {
         List<Component> lines = new ArrayList<>();
         lines.add(
            Component.m_237110_("dalterio.tooltip.durability", new Object[]{String.format("%.1f", ArtifactItem.getDurability(artifactForBar))})
         );
         graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
         return;
      }

      // The box matches the reactor's outer bevel (BAR_X - 3, BAR_Y - 3, 28 × 84) and shows raw
      // energy and max rather than the eased percentage.
      if (this.isHovering(199, 27, 28, 84, mouseX, mouseY)) {
         List<Component> lines = new ArrayList<>();
         lines.add(
            Component.m_237110_(
               "dalterio.sharpener.energy_tooltip", new Object[]{this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()}
            )
         );
         graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
         return;
      }

      // The branches mirror canSharpenNow, so a disabled button's tooltip names the first reason
      // that applies.
      if (this.isHovering(28, 88, 92, 22, mouseX, mouseY)) {
         ItemStack artifact = this.f_97732_.getArtifactStack();
         List<Component> lines = new ArrayList<>();
         if (artifact.m_41619_()) {
            lines.add(Component.m_237115_("dalterio.sharpener.no_artifact"));
         } else if (ArtifactItem.isBroken(artifact)) {
            lines.add(Component.m_237115_("dalterio.sharpener.restore_hint_broken"));
         } else {
            int level = SharpenerBlockEntity.getSharpenLevel(artifact);
            if (level >= 15) {
               lines.add(Component.m_237115_("dalterio.sharpener.max_level"));
            } else {
               int nextLevel = level + 1;
               ArtifactRarity rarity = ArtifactItem.getArtifactRarity(artifact);
               boolean hasEssence = !this.f_97732_.getEssenceStack().m_41619_();
               int failStreak = this.f_97732_.getFailStreak();
               // The chance is a fraction formatted as a percentage with one decimal. For example,
               // 0.4567 shows as "45.7".
               double chance = SharpeningConfig.getFinalChanceWithBonuses(nextLevel, rarity, hasEssence, failStreak);
               long cost = SharpeningConfig.getAttemptCost(nextLevel);
               lines.add(Component.m_237110_("dalterio.sharpener.attempt", new Object[]{level, nextLevel}));
               lines.add(Component.m_237110_("dalterio.sharpener.chance", new Object[]{String.format("%.1f", chance * 100.0)}));
               if (hasEssence) {
                  lines.add(Component.m_237115_("dalterio.sharpener.essence_active"));
               }

               if (failStreak > 0) {
                  // Pity appears only after at least one failure, formatted with no decimals.
                  double pity = SharpeningConfig.getPityBonusPercent(failStreak);
                  lines.add(Component.m_237110_("dalterio.sharpener.pity_bonus", new Object[]{failStreak, String.format("%.0f", pity)}));
               }

               lines.add(Component.m_237110_("dalterio.sharpener.cost", new Object[]{cost}));
               // The same energy test canSharpenNow uses to disable the button.
               if (this.f_97732_.getEnergy() < cost) {
                  lines.add(Component.m_237115_("dalterio.sharpener.not_enough_energy"));
               }
            }
         }

         graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
         return;
      }

      // The last region has no return, since nothing is tested after it.
      if (this.isHovering(130, 88, 24, 22, mouseX, mouseY)) {
         ItemStack artifact = this.f_97732_.getArtifactStack();
         ItemStack protoStack = this.f_97732_.getProtoStack();
         List<Component> lines = new ArrayList<>();
         lines.add(Component.m_237115_("dalterio.sharpener.restore_button"));
         if (artifact.m_41619_()) {
            lines.add(Component.m_237115_("dalterio.sharpener.result.restore_no_artifact"));
         } else if (protoStack.m_41619_()) {
            lines.add(Component.m_237115_("dalterio.sharpener.result.restore_no_proto"));
         } else {
            double durability = ArtifactItem.getDurability(artifact);
            if (durability >= 100.0) {
               lines.add(Component.m_237115_("dalterio.sharpener.result.restore_already_full"));
            } else {
               ArtifactRarity targetRarity = ArtifactItem.getArtifactRarity(artifact);
               ArtifactRarity protoRarity = ProtoArtifactItem.getArtifactRarity(protoStack);
               double restorePercent = ArtifactRarity.getRestorePercent(protoRarity, targetRarity);
               // The preview caps at 100. For example, durability 80 with a 35 % restore shows
               // 35.0, 80.0 and 100.0.
               double restored = Math.min(100.0, durability + restorePercent);
               lines.add(
                  Component.m_237110_(
                     "dalterio.sharpener.restore_preview",
                     new Object[]{String.format("%.1f", restorePercent), String.format("%.1f", durability), String.format("%.1f", restored)}
                  )
               );
            }
         }

         graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
      }
   }

   private boolean isHovering(int relX, int relY, int width, int height, int mouseX, int mouseY) {
      int x = (this.f_96543_ - this.f_97726_) / 2;
      int y = (this.f_96544_ - this.f_97727_) / 2;
      // Ranges are half-open, with the left and top edges inside and the right and bottom edges
      // outside, and they use the unshaken origin like the click hit tests.
      return mouseX >= x + relX && mouseX < x + relX + width && mouseY >= y + relY && mouseY < y + relY + height;
   }

   /**
    * Holds one particle's fixed velocity (pixels per 10 ms) and start delay; its position is
    * recomputed from elapsed time each frame rather than stored.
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
