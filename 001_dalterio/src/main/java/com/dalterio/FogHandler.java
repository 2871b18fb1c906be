package com.dalterio;

import com.dalterio.biome.ModBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only fog override that blends towards zone fog based on how much of the surrounding area
 * lies in each zone biome.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class FogHandler {

    /**
     * Дистанция, на которой туман плавно переходит от обычного к зоновскому
     * после вхождения в биом (и обратно после выхода).
     * 24 блока = полностью в тумане при ≥24 блоках в любую сторону от центра,
     * или полностью вне тумана при ≥24 блоках в любую сторону от границы.
     */
    private static final int TRANSITION_RADIUS     = 24;

    /** Количество точек по кругу, которые сэмплируются для оценки границ. */
    private static final int RING_SAMPLES          = 12;

    /** Как часто перевычисляем множители (тиков). */
    private static final int RECOMPUTE_INTERVAL_TICKS = 5;

    /**
     * MIN_VALUE marks "never computed" so the first call always computes, whatever the world time
     * is.
     */
    private static long  lastComputeTick = Long.MIN_VALUE;
    private static float bioFactor       = 0f;
    private static float thermoFactor    = 0f;
    private static float psiFactor       = 0f;

    private static void refreshFactorsIfNeeded(Level level, BlockPos pos) {
        long currentTick = level.m_46467_();
        // Both fog events call this each frame; the interval limits 13 biome lookups per zone to
        // once every 5 ticks.
        if (lastComputeTick != Long.MIN_VALUE
                && currentTick >= lastComputeTick
                && currentTick - lastComputeTick < RECOMPUTE_INTERVAL_TICKS) return;
        lastComputeTick = currentTick;

        bioFactor    = zoneFactor(level, pos, ModBiomes.BIO_ZONE);
        thermoFactor = zoneFactor(level, pos, ModBiomes.THERMO_ZONE);
        psiFactor    = zoneFactor(level, pos, ModBiomes.PSI_ZONE);
    }

    /**
     * Возвращает значение 0..1 ("насколько плотно зона присутствует в окрестности"):
     *  - 1.0 — центр игрока и все точки кольца внутри биома (полностью в зоне)
     *  - 0.0 — центр игрока и все точки кольца вне биома (полностью за пределами)
     * Промежуточные значения — игрок на границе зоны.
     */
    private static float zoneFactor(Level level, BlockPos center, ResourceKey<Biome> zone) {
        int inside = level.m_204166_(center).m_203565_(zone) ? 1 : 0;
        int total  = 1;

        for (int i = 0; i < RING_SAMPLES; i++) {
            double angle = 2.0 * Math.PI * i / RING_SAMPLES;
            // Twelve points every 30 degrees at radius 24, rounded; e.g. at 30 degrees dx = 21, dz
            // = 12.
            int dx = (int) Math.round(TRANSITION_RADIUS * Math.cos(angle));
            int dz = (int) Math.round(TRANSITION_RADIUS * Math.sin(angle));
            total++;
            if (level.m_204166_(new BlockPos(center.m_123341_() + dx, center.m_123342_(), center.m_123343_() + dz))
                    .m_203565_(zone)) inside++;
        }
        // 13 samples in total, so results move in steps of 1/13; e.g. 7 inside gives about 0.54.
        return (float) inside / total;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * Дистанция тумана.
     * Биологическая зона: плотный туман (4 / 55)
     * Термическая зона:   плотный красный туман (4 / 55)
     * Пси-зона:           лёгкий туман (6 / 104)
     */
    @SubscribeEvent
    public static void onFogDensity(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        BlockPos pos = mc.f_91074_.m_20183_();
        refreshFactorsIfNeeded(mc.f_91073_, pos);

        // Zones are applied in sequence, each lerping from the previous result, so where zones
        // overlap the later one dominates.
        float start = event.getNearPlaneDistance();
        float end   = event.getFarPlaneDistance();
        boolean touched = false;

        if (bioFactor > 0f) {
            start = lerp(start, 4f, bioFactor);
            end   = lerp(end,   55f, bioFactor);
            touched = true;
        }
        if (thermoFactor > 0f) {
            start = lerp(start, 4f, thermoFactor);
            end   = lerp(end,   55f, thermoFactor);
            touched = true;
        }
        if (psiFactor > 0f) {
            start = lerp(start, 6f,  psiFactor);
            end   = lerp(end,   104f, psiFactor);
            touched = true;
        }

        if (touched) {
            event.setNearPlaneDistance(start);
            event.setFarPlaneDistance(end);
            // Cancelling is needed for the changed distances to take effect, so it is done only
            // when some zone touched them.
            event.setCanceled(true);
        }
    }

    /** Цвет тумана — зеленовато-серый / красновато-чёрный / серый. Со сглаженным переходом. */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        BlockPos pos = mc.f_91074_.m_20183_();
        refreshFactorsIfNeeded(mc.f_91073_, pos);

        float r = event.getRed();
        float g = event.getGreen();
        float b = event.getBlue();

        if (bioFactor > 0f) {
            r = lerp(r, 0.45f, bioFactor);
            g = lerp(g, 0.48f, bioFactor);
            b = lerp(b, 0.42f, bioFactor);
        }
        if (thermoFactor > 0f) {
            r = lerp(r, 0.18f, thermoFactor);
            g = lerp(g, 0.12f, thermoFactor);
            b = lerp(b, 0.12f, thermoFactor);
        }
        if (psiFactor > 0f) {
            r = lerp(r, 0.72f, psiFactor);
            g = lerp(g, 0.72f, psiFactor);
            b = lerp(b, 0.72f, psiFactor);
        }

        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }
}
