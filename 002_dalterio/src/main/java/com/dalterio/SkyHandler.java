package com.dalterio;

import com.dalterio.biome.ModBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Атмосферные эффекты эмиссии и зон.
 *
 * Когда emissionActive = true, этот класс:
 *  1. Плавно окрашивает цвет тумана/неба в тёмно-красный
 *  2. Накладывает тёмно-красный полупрозрачный оверлей на весь экран
 *  3. Покачивает камеру (pitch / roll / yaw)
 *
 * Кроме того, в термо- и пси-зонах туман плавно окрашивается в красный
 * или серый цвет соответственно.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class SkyHandler {

    /** Флаг активной эмиссии */
    public static boolean emissionActive = false;

    // ── Текущая интенсивность эффектов (0.0 → 1.0) ───────────────────────────
    private static float intensity = 0f;
    private static float thermoIntensity = 0f;
    private static float psiIntensity = 0f;

    // ── Настройки ─────────────────────────────────────────────────────────────

    /** Целевой цвет неба/тумана при полной эмиссии */
    private static final float TARGET_R = 0.42f;
    private static final float TARGET_G = 0.06f;
    private static final float TARGET_B = 0.05f;

    /**
     * Максимальная альфа тёмно-красного оверлея.
     * 0xD2 = 210/255 ≈ 82% — сильное перекрытие экрана.
     */
    private static final int OVERLAY_MAX_ALPHA = 0xD2;

    /**
     * Прирост интенсивности за один вызов обработчика цвета тумана.
     */
    private static final float INTENSITY_RISE_PER_TICK = 0.00039339103f;

    /**
     * Максимальный диапазон тряски камеры в градусах.
     */
    private static final float SHAKE_MAX_DEGREES = 0.30f;

    /**
     * Перехватываем цвет тумана — именно он определяет фон неба и горизонт.
     */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // ── Плавное нарастание / угасание интенсивности ───────────────────────
        if (emissionActive) {
            // From 0 to 1 takes about 2542 calls. Fading out at 0.004 per call takes 250 calls.
            intensity = Math.min(intensity + INTENSITY_RISE_PER_TICK, 1f);
        } else {
            intensity = Math.max(intensity - 0.004f, 0f);
        }

        // Emission is blended first. The thermo and psi blends below tint the already-red result.
        if (intensity > 0f) {
            // Смешиваем текущий цвет тумана с тёмно-красным
            float t = intensity;
            event.setRed  (event.getRed()   * (1f - t) + TARGET_R * t);
            event.setGreen(event.getGreen() * (1f - t) + TARGET_G * t);
            event.setBlue (event.getBlue()  * (1f - t) + TARGET_B * t);
        }

        // ── Биом-зависимые эффекты ────────────────────────────────────────────
        BlockPos playerPos = mc.f_91074_.m_20183_();
        // Each zone intensity changes independently, so fading continues after the player leaves
        // the biome.
        boolean inThermoZone = mc.f_91073_.m_204166_(playerPos).m_203565_(ModBiomes.THERMO_ZONE);
        boolean inPsiZone = mc.f_91073_.m_204166_(playerPos).m_203565_(ModBiomes.PSI_ZONE);

        // Thermo override
        if (inThermoZone) {
            thermoIntensity = Math.min(thermoIntensity + 0.02f, 1f);
        } else {
            thermoIntensity = Math.max(thermoIntensity - 0.01f, 0f);
        }

        if (thermoIntensity > 0f) {
            float tt = thermoIntensity;
            float hotR = 0.25f, hotG = 0.04f, hotB = 0.04f;
            event.setRed   (event.getRed()   * (1f - tt) + hotR * tt);
            event.setGreen (event.getGreen() * (1f - tt) + hotG * tt);
            event.setBlue  (event.getBlue()  * (1f - tt) + hotB * tt);
        }

        // Psi override (монохром/серый)
        if (inPsiZone) {
            psiIntensity = Math.min(psiIntensity + 0.02f, 1f);
        } else {
            psiIntensity = Math.max(psiIntensity - 0.01f, 0f);
        }

        if (psiIntensity > 0f) {
            float tt = psiIntensity;
            // Grey is derived from the color after the earlier blends, so psi mutes any red
            // already applied.
            float lum = (event.getRed() + event.getGreen() + event.getBlue()) / 3f;
            float gray = lum * 0.6f + 0.28800002f; // немного приглушим серый
            event.setRed(event.getRed() * (1f - tt) + gray * tt);
            event.setGreen(event.getGreen() * (1f - tt) + gray * tt);
            event.setBlue(event.getBlue() * (1f - tt) + gray * tt);
        }
    }

    /**
     * Добавляет к углам камеры (pitch / roll / yaw) синусоидальное смещение,
     * пропорциональное интенсивности эмиссии.
     */
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Offsets follow wall-clock time, so shaking speed does not depend on frame rate.
        if (intensity <= 0f) return;
        long t = System.currentTimeMillis();
        float amt = intensity * SHAKE_MAX_DEGREES;
        // At full intensity the pitch offset stays within ±1.5 × 0.30 = ±0.45 degrees.
        float pitchOff = (float)(Math.sin(t * 0.024) + Math.sin(t * 0.041) * 0.5) * amt;
        float rollOff  = (float)(Math.sin(t * 0.031) + Math.sin(t * 0.019) * 0.5) * amt;
        float yawOff   = (float)(Math.sin(t * 0.037)) * amt * 0.4f;

        event.setPitch(event.getPitch() + pitchOff);
        event.setRoll(event.getRoll()   + rollOff);
        event.setYaw(event.getYaw()     + yawOff);
    }

    // ── GUI Overlay — тёмно-красная заливка поверх всего экрана ──────────────

    @SubscribeEvent
    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        if (intensity <= 0f) return;

        Minecraft mc = Minecraft.m_91087_();

        // Вычисляем альфу и цвет оверлея
        int alpha     = (int)(OVERLAY_MAX_ALPHA * intensity);
        // ARGB: 0xAARRGGBB, тёмно-красный R=0x6E, G=0x0A, B=0x08
        int color     = (alpha << 24) | 0x6E0000 | 0x000A00 | 0x000008;

        // Рисуем полноэкранный прямоугольник
        GuiGraphics gfx = event.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        // Covers the whole scaled GUI size, not raw pixels.
        gfx.m_280509_(0, 0, sw, sh, color);
    }

}
