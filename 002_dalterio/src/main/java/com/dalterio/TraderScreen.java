/*
 * Draws and drives the trader window in one of two layouts, chosen once from the menu role. The
 * seller layout has a reputation row, a SELL bar, a 6x9 storage grid and a scrollbar. The buyer
 * layout has a showcase, a 4x9 basket and a BUY bar. Both sit above the player inventory. Grid and
 * inventory offsets come from static TraderMenu helpers, so the painted slot frames line up with
 * the menu's slots only while both use the same numbers. Bar clicks send TraderSellPacket or
 * TraderBuyPacket, scrollbar input goes through scrollTo, and each frame draws the background,
 * then the container, then a trade-price tooltip.
 */
package com.dalterio;

import com.dalterio.npc.TraderNpcEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Trader UI. Branches by role:
 *
 * <p><b>SELLER</b> — a reputation row and a SELL button under the header,
 * then a scrollable 6x9 trader storage area with a scrollbar on its right.
 *
 * <p><b>BUYER</b> — the shop showcase on top, a 4x9 purchase basket below it
 * and a BUY button that sends the purchase to the server.
 */
public class TraderScreen extends AbstractContainerScreen<TraderMenu> {

    // Slot pitch in pixels.
    private static final int SLOT_SIZE = 18;

    /**
     * The header strip ends at this y, and a 2-pixel rust accent follows it, so content below it
     * starts at HEADER_HEIGHT + 2.
     */
    private static final int HEADER_HEIGHT = 20;
    private static final int MARGIN_X = 8;
    /**
     * These two make a seller-only column to the right of the grid: a 4-pixel gap, then a 6-pixel
     * bar, adding 10 pixels to the panel width.
     */
    private static final int SCROLLBAR_WIDTH = 6;
    private static final int SCROLLBAR_GAP = 4;
    // Height of the SELL bar; gap below it.
    private static final int SELL_BAR_HEIGHT = 16;
    private static final int SELL_BAR_GAP = 4;
    // Reputation line sits in its own row under the header strip. Compact
    // (~2 lines tall) so it does not eat into the storage viewing area.
    private static final int REPUTATION_ROW_HEIGHT = 20;
    /**
     * Only a quarter of this is used (10 / 4 = 2 in integer division), as the offset that puts the
     * reputation text and the SELL bar just under the 2-pixel accent.
     */
    private static final int REPUTATION_LINE_GAP = 10;

    // ---------- Palette ----------
    private static final int PANEL_BG          = 0xFF201F1A;
    private static final int HEADER_BG         = 0xFF121110;
    private static final int BORDER_DARK       = 0xFF070706;
    private static final int BORDER_LIGHT      = 0xFF4A463A;
    private static final int SLOT_BG           = 0xFF171613;
    private static final int SLOT_BORDER       = 0xFF060605;
    private static final int ACCENT_RUST       = 0xFF8A5A2C;
    private static final int SCROLLBAR_TRACK   = 0xFF121110;
    private static final int SCROLLBAR_THUMB   = 0xFF4A463A;
    private static final int SCROLLBAR_THUMB_HOVER = 0xFFB5732E;
    private static final int TEXT_TITLE        = 0xFFD6CDAF;
    private static final int TEXT_LABEL        = 0xFFA39C82;
    private static final int TEXT_DIM          = 0xFF6B6656;
    private static final int TEXT_GOLD         = 0xFFC9A227;
    private static final int SELL_BTN_BG       = 0xFF332A1C;
    private static final int SELL_BTN_BG_HOVER = 0xFF4F3F26;
    private static final int SELL_BTN_TEXT     = 0xFFD6CDAF;
    // Reputation row colours.
    private static final int TEXT_REP_LEVEL    = 0xFF7A8F5A;
    private static final int TEXT_REP_PROGRESS = 0xFF6B6656;
    private static final int REPUTATION_ROW_BG = 0xFF17160F;

    /**
     * Fixed at construction from the menu role; layout, input handling and drawing all branch on
     * it, so one screen instance never switches role.
     */
    private final boolean isSeller;
    /**
     * Panel-relative y of the first storage row, and also the top of the scrollbar track, so the
     * track spans exactly the six painted rows.
     */
    private final int gridTop;
    /**
     * Panel-relative y of the first player inventory row; the panel height and the inventory label
     * position are both derived from it.
     */
    private final int playerInvY;

    /** True while the user is dragging the scrollbar thumb. */
    private boolean draggingScrollbar = false;

    public TraderScreen(TraderMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.isSeller = menu.getRole() == TraderNpcEntity.Role.SELLER;
        this.gridTop = TraderMenu.gridTop(isSeller);
        this.playerInvY = TraderMenu.playerInvY(isSeller);

        // 9-wide grids (both seller and the showcase/basket section are 9 wide).
        int gridWidth = 9 * SLOT_SIZE;
        int scrollbarArea = isSeller ? (SCROLLBAR_GAP + SCROLLBAR_WIDTH) : 0;
        // Example: the seller panel is 8 + 162 + 10 + 8 = 188 pixels wide, and the buyer panel,
        // without the scrollbar column, is 178.
        this.f_97726_ = 2 * MARGIN_X + gridWidth + scrollbarArea;
        // The height covers three inventory rows (54), a 4-pixel gap, the hotbar (18) and a
        // 10-pixel bottom margin, that is playerInvY + 86.
        this.f_97727_ = playerInvY + 3 * SLOT_SIZE + 4 + SLOT_SIZE + 10;

        this.f_97729_ = 6;
        // Puts the inventory label 10 pixels above the first inventory row; the value 6 above puts
        // the title level with the balance text.
        this.f_97731_ = playerInvY - 10;
    }

    /** Y of the SELL button (seller only). */
    private int sellBarY(int windowY) {
        int headerInset = isSeller ? REPUTATION_ROW_HEIGHT : 0;
        // For the seller this is windowY + 20 + 20 + 2 = windowY + 42, just below the reputation
        // row; both callers only run when isSeller holds.
        return windowY + HEADER_HEIGHT + headerInset + REPUTATION_LINE_GAP / 4;
    }

    /** Y of the small reputation label row (seller only). */
    private int reputationRowY(int windowY) {
        // Gives windowY + 22, the first pixel under the accent; the two text lines sit at +22 and
        // +32.
        return windowY + HEADER_HEIGHT + REPUTATION_LINE_GAP / 4;
    }

    private boolean isOverSellButton(double mouseX, double mouseY, int windowX, int windowY) {
        int barY = sellBarY(windowY);
        // The hit area is the panel width minus the 1-pixel bevel on each side, by the 16-pixel
        // bar height: the same rectangle drawSellButton paints, so hover tint and click area
        // agree.
        return mouseX >= windowX + 1
                && mouseX < windowX + f_97726_ - 1
                && mouseY >= barY
                && mouseY < barY + SELL_BAR_HEIGHT;
    }

    /** Y of the BUY button (buyer only). */
    private int buyBarY(int windowY) {
        // The bar's offset is taken from TraderMenu rather than built from local constants as the
        // SELL bar's is.
        return windowY + TraderMenu.buyBarTop();
    }

    private boolean isOverBuyButton(double mouseX, double mouseY, int windowX, int windowY) {
        int barY = buyBarY(windowY);
        // Same test as the SELL button, reusing SELL_BAR_HEIGHT for the BUY bar.
        return mouseX >= windowX + 1
                && mouseX < windowX + f_97726_ - 1
                && mouseY >= barY
                && mouseY < barY + SELL_BAR_HEIGHT;
    }

    /** Scrollbar geometry */
    private int scrollbarX(int windowX) {
        // Example: windowX + 8 + 162 + 4 = windowX + 174, so the 6-pixel bar ends 8 pixels before
        // the edge of the 188-pixel seller panel.
        return windowX + MARGIN_X + 9 * SLOT_SIZE + SCROLLBAR_GAP;
    }
    private int scrollbarTrackHeight() {
        // The track is exactly the six visible storage rows, 108 pixels.
        return 6 * SLOT_SIZE;
    }
    private int scrollbarThumbHeight() {
        int maxScroll = f_97732_.getMaxScrollOffset();
        int trackH = scrollbarTrackHeight();
        // With nothing to scroll, the thumb fills the whole track.
        if (maxScroll <= 0) return trackH;
        // Base height = visible/total ratio, with a minimum so it stays draggable.
        int thumbH = Math.max(12, (trackH * 6)
                / (6 + maxScroll));
        // Example: maxScroll 3 gives 648 / 9 = 72 pixels; maxScroll 60 gives 648 / 66 = 9, raised
        // to 12. The min caps the result at the track height.
        return Math.min(trackH, thumbH);
    }
    private int scrollbarThumbY(int windowY) {
        int maxScroll = f_97732_.getMaxScrollOffset();
        int trackTop = windowY + gridTop;
        if (maxScroll <= 0) return trackTop;
        int travel = scrollbarTrackHeight() - scrollbarThumbHeight();
        // Maps the offset linearly onto the free travel. With a thumb of 72 the travel is 36, so
        // offset 1 of 3 puts the thumb 12 pixels down. The long product keeps travel times offset
        // from overflowing int.
        return trackTop + (int) ((long) travel * f_97732_.getScrollOffset() / maxScroll);
    }

    private void scrollTo(int newOffset) {
        f_97732_.setScrollOffset(newOffset);
        // Sends the offset read back from the menu after the set, so the server gets the value the
        // client now holds rather than the raw request.
        TraderNetwork.CHANNEL.sendToServer(new TraderScrollPacket(f_97732_.getScrollOffset()));
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (isSeller && f_97732_.getMaxScrollOffset() > 0) {
            // delta > 0 = wheel up = scroll toward start (smaller offset)
            scrollTo(f_97732_.getScrollOffset() - (int) Math.signum(delta));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // SELL button click (seller only).
        if (isSeller && button == 0) {
            // The panel origin is recomputed on each event from the screen size, with the same
            // centring the render method uses.
            int x0 = (f_96543_ - f_97726_) / 2;
            int y0 = (f_96544_ - f_97727_) / 2;
            if (isOverSellButton(mouseX, mouseY, x0, y0)) {
                // The request carries no data; the server decides what is sold.
                TraderNetwork.CHANNEL.sendToServer(new com.dalterio.TraderSellPacket());
                return true;
            }
        }
        // BUY button click (buyer only).
        if (!isSeller && button == 0) {
            int x0 = (f_96543_ - f_97726_) / 2;
            int y0 = (f_96544_ - f_97727_) / 2;
            if (isOverBuyButton(mouseX, mouseY, x0, y0)) {
                TraderNetwork.CHANNEL.sendToServer(new com.dalterio.TraderBuyPacket());
                return true;
            }
        }
        // Scrollbar drag (seller only).
        if (isSeller && button == 0 && f_97732_.getMaxScrollOffset() > 0) {
            int x = (f_96543_ - f_97726_) / 2;
            int y = (f_96544_ - f_97727_) / 2;
            int sbX = scrollbarX(x);
            if (mouseX >= sbX && mouseX < sbX + SCROLLBAR_WIDTH
                    && mouseY >= y + gridTop && mouseY < y + gridTop + scrollbarTrackHeight()) {
                // A click anywhere on the track, not only on the thumb, starts a drag and jumps
                // the thumb's centre to the pointer at once.
                draggingScrollbar = true;
                dragScrollbarTo((int) mouseY, y);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Once a drag has started, every move scrolls by pointer y, even when the pointer leaves
        // the track.
        if (draggingScrollbar) {
            int y = (f_96544_ - f_97727_) / 2;
            dragScrollbarTo((int) mouseY, y);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any button release ends a drag, which also drops the forced hover colour in
        // drawScrollbar.
        draggingScrollbar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    private void dragScrollbarTo(int mouseY, int windowY) {
        int maxScroll = f_97732_.getMaxScrollOffset();
        if (maxScroll <= 0) return;
        int trackTop = windowY + gridTop;
        int travel = scrollbarTrackHeight() - scrollbarThumbHeight();
        // This guard keeps the division below from ever dividing by zero.
        if (travel <= 0) return;
        // Subtracting half the thumb centres it on the pointer. Example: track top 0, thumb 72,
        // travel 36, maxScroll 3 and mouseY 54 give (54 - 36) / 36 = 0.5, then 0.5 * 3 = 1.5,
        // rounded to 2.
        float ratio = (mouseY - trackTop - scrollbarThumbHeight() / 2.0f) / travel;
        int newOffset = Math.round(ratio * maxScroll);
        scrollTo(newOffset);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;

        // Panel + bevel + header strip + accent
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, PANEL_BG);
        drawBevel(graphics, x, y, f_97726_, f_97727_);
        // The header fills y + 1 to y + 20 inside the bevel, and the accent takes the next two
        // pixels.
        graphics.m_280509_(x + 1, y + 1, x + f_97726_ - 1, y + HEADER_HEIGHT, HEADER_BG);
        graphics.m_280509_(x + 1, y + HEADER_HEIGHT, x + f_97726_ - 1, y + HEADER_HEIGHT + 2, ACCENT_RUST);

        // Balance, right-aligned in gold.
        String balanceText = "\u20bd " + NumberFormatUtil.format(ClientCurrencyData.get());
        // Right-aligned by subtracting its measured width, so it stays 8 pixels from the right
        // edge whatever the balance length.
        graphics.m_280056_(f_96547_, balanceText,
                x + f_97726_ - f_96547_.m_92895_(balanceText) - MARGIN_X, y + 6,
                TEXT_GOLD, false);

        // Drawn after the accent so the row renders against the dark panel.
        if (isSeller) {
            drawReputationLine(graphics, x, y);
            drawSellButton(graphics, x, y, mouseX, mouseY);

            // 6x9 trader storage area
            for (int row = 0; row < 6; row++) {
                for (int col = 0; col < 9; col++) {
                    // Exactly six rows of frames are drawn; the scroll offset never moves them.
                    drawSlot(graphics, x + MARGIN_X + col * SLOT_SIZE, y + gridTop + row * SLOT_SIZE);
                }
            }
            drawScrollbar(graphics, x, y, mouseX, mouseY);
        } else {
            // Buyer = top shop showcase + bottom purchase basket.
            int showcaseTop = TraderMenu.showcaseTop();
            for (int row = 0; row < TraderMenu.SHOWCASE_ROWS; row++) {
                for (int col = 0; col < 9; col++) {
                    drawSlot(graphics, x + MARGIN_X + col * SLOT_SIZE, y + showcaseTop + row * SLOT_SIZE);
                }
            }
            // Label above the basket.
            int basketTop = TraderMenu.basketTop();
            Component basketHint = net.minecraft.network.chat.Component
                    .m_237115_("gui.dalterio.trader_buyer.basket");
            // The basket label sits 10 pixels above the basket's first row.
            graphics.m_280056_(f_96547_, basketHint.getString(), x + MARGIN_X, y + basketTop - 10,
                    TEXT_LABEL, false);
            // The basket is fixed at four rows here, while the showcase row count comes from
            // TraderMenu.
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 9; col++) {
                    drawSlot(graphics, x + MARGIN_X + col * SLOT_SIZE, y + basketTop + row * SLOT_SIZE);
                }
            }
            drawBuyButton(graphics, x, y, mouseX, mouseY);
        }

        // Player inventory (three rows + hotbar)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(graphics, x + MARGIN_X + col * SLOT_SIZE, y + playerInvY + row * SLOT_SIZE);
            }
        }
        // The 4-pixel gap before the hotbar matches the one counted in the constructor's panel
        // height.
        int hotbarY = playerInvY + 3 * SLOT_SIZE + 4;
        for (int col = 0; col < 9; col++) {
            drawSlot(graphics, x + MARGIN_X + col * SLOT_SIZE, y + hotbarY);
        }
    }

    /** Reputation level and markup line, with the progress to the next level below it. */
    private void drawReputationLine(GuiGraphics graphics, int windowX, int windowY) {
        int level = f_97732_.getReputationLevel();
        long totalEarned = f_97732_.getReputationTotalEarned();
        // Rounding absorbs floating error: a multiplier of 1.15 gives about 14.99999, which rounds
        // to 15 percent.
        int markupPercent = (int) Math.round((TraderReputation.markupMultiplierForLevel(level) - 1.0) * 100.0);

        String levelLine = Component.m_237110_(
                "gui.dalterio.trader.reputation_level", level, markupPercent).getString();

        long nextThreshold = TraderReputation.nextThresholdForEarned(totalEarned);
        String progressLine;
        // A negative threshold is read as no further level, so the max-level text is shown instead
        // of a remaining amount.
        if (nextThreshold < 0) {
            progressLine = Component.m_237115_("gui.dalterio.trader.reputation_max").getString();
        } else {
            // Example: a next threshold of 50000 with 32000 earned shows 18000 remaining.
            long remaining = nextThreshold - totalEarned;
            progressLine = Component.m_237110_(
                    "gui.dalterio.trader.reputation_progress", NumberFormatUtil.format(remaining)).getString();
        }

        int rowY = reputationRowY(windowY);
        // The band runs from the pixel under the accent (header + 2) to header + 20, behind both
        // text lines.
        graphics.m_280509_(windowX + 1, windowY + HEADER_HEIGHT + 2,
                windowX + f_97726_ - 1, windowY + HEADER_HEIGHT + REPUTATION_ROW_HEIGHT,
                REPUTATION_ROW_BG);
        graphics.m_280056_(f_96547_, levelLine, windowX + MARGIN_X, rowY, TEXT_REP_LEVEL, false);
        graphics.m_280056_(f_96547_, progressLine, windowX + MARGIN_X, rowY + 10, TEXT_REP_PROGRESS, false);
    }

    private void drawSellButton(GuiGraphics graphics, int windowX, int windowY, int mouseX, int mouseY) {
        int barY = sellBarY(windowY);
        boolean hovered = isOverSellButton(mouseX, mouseY, windowX, windowY);
        graphics.m_280509_(windowX + 1, barY,
                windowX + f_97726_ - 1, barY + SELL_BAR_HEIGHT,
                hovered ? SELL_BTN_BG_HOVER : SELL_BTN_BG);

        Component buttonLabel = Component.m_237115_("gui.dalterio.trader_seller.sell_all");
        long pendingTotal = f_97732_.getPendingSaleTotal();
        String totalText = "\u20bd " + NumberFormatUtil.format(pendingTotal);

        // (16 - 8) / 2 = 4 centres the 8-pixel-high text vertically in the bar.
        int textY = barY + (SELL_BAR_HEIGHT - 8) / 2;
        int labelWidth = f_96547_.m_92895_(buttonLabel.getString());
        int totalWidth = f_96547_.m_92895_(totalText);
        int gap = 6;
        int contentWidth = labelWidth + gap + totalWidth;
        // Centres the label and the total as one block. Example: label 40, gap 6 and total 30 make
        // 76; on the 188-pixel panel, startX = windowX + 94 - 38 = windowX + 56.
        int startX = windowX + f_97726_ / 2 - contentWidth / 2;
        graphics.m_280056_(f_96547_, buttonLabel.getString(), startX, textY, SELL_BTN_TEXT, false);
        graphics.m_280056_(f_96547_, totalText, startX + labelWidth + gap, textY, TEXT_GOLD, false);
    }

    /** Buyer BUY button, drawn the same way as the SELL button. */
    private void drawBuyButton(GuiGraphics graphics, int windowX, int windowY, int mouseX, int mouseY) {
        int barY = buyBarY(windowY);
        boolean hovered = isOverBuyButton(mouseX, mouseY, windowX, windowY);
        graphics.m_280509_(windowX + 1, barY,
                windowX + f_97726_ - 1, barY + SELL_BAR_HEIGHT,
                hovered ? SELL_BTN_BG_HOVER : SELL_BTN_BG);

        Component buttonLabel = Component.m_237115_("gui.dalterio.trader_buyer.buy_all");
        // Same as drawSellButton apart from the bar position, the label key and this pending
        // purchase total.
        long pendingTotal = f_97732_.getPendingPurchaseTotal();
        String totalText = "\u20bd " + NumberFormatUtil.format(pendingTotal);

        int textY = barY + (SELL_BAR_HEIGHT - 8) / 2;
        int labelWidth = f_96547_.m_92895_(buttonLabel.getString());
        int totalWidth = f_96547_.m_92895_(totalText);
        int gap = 6;
        int contentWidth = labelWidth + gap + totalWidth;
        int startX = windowX + f_97726_ / 2 - contentWidth / 2;
        graphics.m_280056_(f_96547_, buttonLabel.getString(), startX, textY, SELL_BTN_TEXT, false);
        graphics.m_280056_(f_96547_, totalText, startX + labelWidth + gap, textY, TEXT_GOLD, false);
    }

    private void drawScrollbar(GuiGraphics graphics, int windowX, int windowY, int mouseX, int mouseY) {
        int sbX = scrollbarX(windowX);
        int trackTop = windowY + gridTop;
        int trackH = scrollbarTrackHeight();

        // Track background
        graphics.m_280509_(sbX, trackTop, sbX + SCROLLBAR_WIDTH, trackTop + trackH, SCROLLBAR_TRACK);

        // Thumb
        int thumbH = scrollbarThumbHeight();
        int thumbY = scrollbarThumbY(windowY);
        // While dragging, the thumb keeps the hover colour even after the pointer has left it.
        boolean hovered = draggingScrollbar || (mouseX >= sbX && mouseX < sbX + SCROLLBAR_WIDTH && mouseY >= thumbY && mouseY < thumbY + thumbH);
        graphics.m_280509_(sbX, thumbY, sbX + SCROLLBAR_WIDTH, thumbY + thumbH,
                hovered ? SCROLLBAR_THUMB_HOVER : SCROLLBAR_THUMB);
    }

    // ---------- Helpers ----------

    private void drawBevel(GuiGraphics g, int x, int y, int w, int h) {
        // These are one-pixel light top and left edges and dark right and bottom edges, which is
        // why the header and button fills start one pixel in.
        g.m_280509_(x, y, x + w, y + 1, BORDER_LIGHT);
        g.m_280509_(x, y, x + 1, y + h, BORDER_LIGHT);
        g.m_280509_(x + w - 1, y, x + w, y + h, BORDER_DARK);
        g.m_280509_(x, y + h - 1, x + w, y + h, BORDER_DARK);
    }

    private void drawSlot(GuiGraphics g, int x, int y) {
        // Three nested layers: a dark frame one pixel outside the 18-pixel cell, the cell itself,
        // then a 16-pixel background inset by one pixel.
        g.m_280509_(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, BORDER_DARK);
        g.m_280509_(x,     y,     x + SLOT_SIZE, y + SLOT_SIZE, SLOT_BORDER);
        g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, SLOT_BG);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel: the title at (8, 6) and the inventory label
        // at the y set in the constructor.
        g.m_280614_(f_96547_, this.f_96539_, 8, 6, TEXT_TITLE, false);
        g.m_280614_(f_96547_, this.f_169604_, 8, this.f_97731_, TEXT_LABEL, false);
    }

    /**
     * Build the hover tooltip for any slot. For seller storage the price line
     * is replaced (or inserted) with the actual unit price; for buyer
     * showcase and basket slots the shop's unit price is appended in gold.
     */
    private List<Component> buildTradeTooltip(ItemStack stack) {
        // Copied into an ArrayList because the list is edited below with set and add.
        List<Component> tooltip = new ArrayList<>(Screen.m_280152_(this.f_96541_, stack));
        if (isSeller && f_97734_ != null && f_97732_.isTraderStorageSlot(f_97734_)) {
            Long actualPrice = f_97732_.getActualUnitPrice(stack);
            if (actualPrice != null) {
                Component actualLine = Component.m_237113_(
                        "\u20bd " + NumberFormatUtil.format(actualPrice)).m_130940_(ChatFormatting.GOLD);
                int priceLineIndex = -1;
                for (int i = 0; i < tooltip.size(); i++) {
                    // The first line that starts with the currency prefix used for every price in
                    // this class is taken as the existing price line.
                    if (tooltip.get(i).getString().startsWith("\u20bd ")) {
                        priceLineIndex = i;
                        break;
                    }
                }
                if (priceLineIndex >= 0) {
                    tooltip.set(priceLineIndex, actualLine);
                } else {
                    // Without a price line, the actual price goes in second, right after the first
                    // line.
                    tooltip.add(1, actualLine);
                }
            }
        }
        // Buyer side: both the showcase and the basket show the shop price.
        if (!isSeller && f_97734_ != null
                && (f_97732_.isShowcaseSlot(f_97734_) || f_97732_.isBasketSlot(f_97734_))) {
            // Buyer prices are appended at the end rather than replacing a line; items with no
            // shop price get no extra line.
            Long unitPrice = f_97732_.getShopUnitPrice(stack);
            if (unitPrice != null) {
                Component priceLine = Component.m_237113_(
                        "\u20bd " + NumberFormatUtil.format(unitPrice)).m_130940_(ChatFormatting.GOLD);
                tooltip.add(priceLine);
            }
        }
        return tooltip;
    }

    @Override
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        // Only a hovered slot that holds an item gets a tooltip.
        if (f_97734_ != null && f_97734_.m_6657_()) {
            ItemStack stack = f_97734_.m_7993_();
            // Each Component is turned into a FormattedCharSequence, the form this tooltip call
            // takes.
            List<FormattedCharSequence> visualLines = buildTradeTooltip(stack).stream()
                    .map(Component::m_7532_)
                    .collect(Collectors.toList());
            g.m_280245_(this.f_96547_, visualLines, mouseX, mouseY);
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Order matters: backdrop first, then the container and its slots, then the tooltip last
        // so it draws over the items.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
