package com.dalterio;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * В открытом инвентаре (экраны с эффектами) рисует строку иконок активных
 * усиливающих баффов от еды справа от окна инвентаря.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class FoodBuffOverlay {

    /** Отступ строки от правого края окна инвентаря. */
    private static final int MARGIN_RIGHT_OF_INVENTORY = 8;

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        // Only inventory screens that show effects get the row; other container screens are
        // ignored.
        if (!(screen instanceof EffectRenderingInventoryScreen<?> containerScreen)) return;

        // Ошибка отрисовки иконок не должна ломать экран — только логируем.
        try {
            renderBuffIcons(event, containerScreen);
        } catch (Exception ex) {
            com.dalterio.DalteRioMod.LOGGER.error("FoodBuffOverlay: не удалось отрисовать иконки баффов", ex);
        }
    }

    private static void renderBuffIcons(ScreenEvent.Render.Post event, EffectRenderingInventoryScreen<?> screen) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        List<ClientFoodBuffData.DisplayEntry> buffs = ClientFoodBuffData.getDisplayEntries();
        if (buffs.isEmpty()) return;

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = mc.f_91062_;

        // Координаты окна инвентаря
        int leftPos = screen.getGuiLeft();
        int topPos = screen.getGuiTop();
        int imageWidth = screen.getXSize();
        int imageHeight = screen.getYSize();

        int screenW = event.getScreen().f_96543_;

        int totalWidth = FoodBuffIconRenderer.rowWidth(buffs.size());
        // Предпочитаем размещать строку справа от инвентаря, стартуя с leftPos + imageWidth + margin.
        // Если она не помещается на экране, прижимаем её к правому краю экрана.
        int startX = leftPos + imageWidth + MARGIN_RIGHT_OF_INVENTORY;
        // The extra 4 px keeps a margin from the screen edge; when even the clamped row is too
        // wide, startX stops at 4 and the row overflows to the right.
        if (startX + totalWidth + 4 > screenW) {
            startX = Math.max(4, screenW - totalWidth - 4);
        }

        // Выравниваем иконки по нижнему краю окна инвентаря.
        int y = topPos + imageHeight - FoodBuffIconRenderer.ICON_SIZE;

        FoodBuffIconRenderer.renderRowLeftAligned(graphics, font, startX, y, buffs);
    }
}
