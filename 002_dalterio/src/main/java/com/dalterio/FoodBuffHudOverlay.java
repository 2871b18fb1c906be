package com.dalterio;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Иконки активных усиливающих эффектов от еды: крупные, с таймером
 * и стрелкой. Рисуются у правого края экрана, по центру по вертикали.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class FoodBuffHudOverlay {

    private static final int MARGIN_RIGHT = 6;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawn once per frame, after the hotbar overlay rather than after every overlay.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Нет игрока или интерфейс скрыт (F1)
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        List<ClientFoodBuffData.DisplayEntry> buffs = ClientFoodBuffData.getDisplayEntries();
        if (buffs.isEmpty()) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenW = event.getWindow().m_85445_();
        int screenH = event.getWindow().m_85446_();

        int rightEdgeX = screenW - MARGIN_RIGHT;
        // Иконки высотой 30 — центрируем их по вертикали экрана.
        int y = (screenH / 2) - 15;

        FoodBuffIconRenderer.renderRowRightAligned(graphics, mc.f_91062_, rightEdgeX, y, buffs);
    }
}
