package com.dalterio;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/**
 * Рисует строку иконок активных баффов от еды с таймером и стрелкой.
 * Переиспользуется HUD'ом и экраном инвентаря.
 *
 * Вид иконки:
 *   - 30×30 px область.
 *   - Фоновая плашка с 1px рамкой.
 *   - Центр: ванильный рендер ItemStack 16×16.
 *   - Нижняя полоса (h=10): фон + текст таймера "M:SS", центрирован.
 *   - Стрелка "↑" в правом верхнем углу (только визуально — нет интерактивности).
 */
public final class FoodBuffIconRenderer {

    public static final int ICON_SIZE = 30;           // сторона квадратной иконки
    public static final int ICON_GAP = 4;

    private static final int TIMER_BAR_HEIGHT = 10;
    private static final int BG_COLOR = 0xB0101010;   // полупрозрачная тёмная плашка
    private static final int BORDER_COLOR = 0xFF3DDC5B;
    private static final int TIMER_BG_COLOR = 0xC0000000;
    private static final int TIMER_TEXT_COLOR = 0xFFFFFFFF;
    private static final int ARROW_COLOR = 0xFF3DDC5B;

    private FoodBuffIconRenderer() {}

    /** Полная ширина строки из {@code count} иконок с gap'ами между ними. */
    public static int rowWidth(int count) {
        // Zero or negative counts give width 0, so right alignment then starts at the right edge
        // itself.
        if (count <= 0) return 0;
        // e.g. 3 icons: 3*30 + 2*4 = 98 px; no gap after the last icon.
        return count * ICON_SIZE + (count - 1) * ICON_GAP;
    }

    /** Рисует строку, стартуя с левого края {@code startX}, верхний край — {@code y}. */
    public static void renderRowLeftAligned(GuiGraphics graphics, Font font, int startX, int y, List<ClientFoodBuffData.DisplayEntry> buffs) {
        int x = startX;
        for (ClientFoodBuffData.DisplayEntry buff : buffs) {
            drawIcon(graphics, font, x, y, buff);
            x += ICON_SIZE + ICON_GAP;
        }
    }

    /** Рисует строку, заканчивающуюся на {@code rightEdgeX}. */
    public static void renderRowRightAligned(GuiGraphics graphics, Font font, int rightEdgeX, int y, List<ClientFoodBuffData.DisplayEntry> buffs) {
        // The row ends exactly at rightEdgeX; the 1-px border of the last icon reaches one pixel
        // beyond it.
        int startX = rightEdgeX - rowWidth(buffs.size());
        renderRowLeftAligned(graphics, font, startX, y, buffs);
    }

    /**
     * The border is a filled rectangle one pixel larger on every side, and the background is drawn
     * over it, leaving a 1-px frame.
     */
    private static void drawIcon(GuiGraphics graphics, Font font, int x, int y, ClientFoodBuffData.DisplayEntry entry) {
        // Рамка (1px)
        graphics.m_280509_(x - 1, y - 1, x + ICON_SIZE + 1, y + ICON_SIZE + 1, BORDER_COLOR);
        // Фон
        graphics.m_280509_(x, y, x + ICON_SIZE, y + ICON_SIZE, BG_COLOR);

        // Предмет 16×16 — по центру по горизонтали, с зазором сверху.
        ItemStack stack = new ItemStack(entry.item);
        // (30 - 16) / 2 = 7, so the item sits at x+7..x+23.
        int itemX = x + (ICON_SIZE - 16) / 2;
        int itemY = y + 2;
        graphics.m_280480_(stack, itemX, itemY);

        // Полоса таймера внизу
        int timerY = y + ICON_SIZE - TIMER_BAR_HEIGHT;
        graphics.m_280509_(x, timerY, x + ICON_SIZE, y + ICON_SIZE, TIMER_BG_COLOR);

        String time = formatTime(entry.remainingTicks);
        int textW = font.m_92895_(time);
        int textX = x + (ICON_SIZE - textW) / 2;
        // Centres the font line within the 10-px bar; the +1 shifts it down one pixel.
        int textY = timerY + (TIMER_BAR_HEIGHT - font.f_92715_) / 2 + 1;
        graphics.m_280056_(font, time, textX, textY, TIMER_TEXT_COLOR, true);

        // Стрелка в правом верхнем углу (визуальная, не кликабельная)
        graphics.m_280056_(font, "\u2191", x + ICON_SIZE - 7, y + 1, ARROW_COLOR, true);
    }

    private static String formatTime(int remainingTicks) {
        // Negative ticks clamp to 0; 20 ticks per second, so 2450 ticks is 122 s and formats as
        // "2:02".
        int totalSeconds = Math.max(0, remainingTicks) / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }
}
