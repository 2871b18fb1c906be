/*
 * Adjusts client fog per frame: in the Valhalla and Klondike dimensions it forces fixed near and
 * far distances (and, for Valhalla, a fixed colour), and elsewhere it blends the incoming fog
 * toward per-zone targets. Each zone's weight is the share of sampled positions around the player
 * that lie in that zone's biome. Both handlers read four cached factors that
 * refreshFactorsIfNeeded updates at most every 5 ticks, so density and colour use the same
 * weights. Zones blend in a fixed order (bio, thermo, psi, red forest), each starting from the
 * previous result, so later zones win where they overlap.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;
import com.dalterio.klondike.KlondikeDimension;
import com.dalterio.valhalla.ValhallaDimension;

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
 * Управляет туманом в аномальных зонах (bio, thermo, psi, red forest)
 * и в измерениях Klondike и Valhalla.
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class FogHandler {

    /** Радиус в блоках, на котором границы зон размываются. */
    private static final int TRANSITION_RADIUS = 24;
    /** Количество выборок по окружности для относительных долей биомов. */
    private static final int RING_SAMPLES = 12;
    /** Пересчитываем доли не чаще чем каждые 5 тиков (0.25 сек). */
    private static final int RECOMPUTE_INTERVAL_TICKS = 5;

    /**
     * Fixed dimension fog distances in blocks; they replace the event values outright and ignore
     * the zone factors.
     */
    private static final float KLONDIKE_FOG_NEAR = 25.0f;
    private static final float KLONDIKE_FOG_FAR = 50.0f;
    private static final float VALHALLA_FOG_NEAR = 22.0f;
    private static final float VALHALLA_FOG_FAR = 70.0f;

    /**
     * Long.MIN_VALUE marks "never sampled" and forces the first refresh to compute.
     */
    private static long lastComputeTick = Long.MIN_VALUE;
    /**
     * Cached zone weights in [0,1], shared by both event handlers; they keep their last values
     * until the next recompute.
     */
    private static float bioFactor = 0f;
    private static float thermoFactor = 0f;
    private static float psiFactor = 0f;
    private static float redForestFactor = 0f;

    private static void refreshFactorsIfNeeded(Level level, BlockPos pos) {
        long now = level.m_46467_();
        // Время нового мира может оказаться меньше сохранённого — тогда пересчитываем сразу
        if (lastComputeTick != Long.MIN_VALUE && now >= lastComputeTick
                && now - lastComputeTick < RECOMPUTE_INTERVAL_TICKS) {
            // Skips when fewer than 5 ticks have passed. For example, with the last sample at 100,
            // a tick of 103 returns here, while 105 or a tick below 100 recomputes.
            return;
        }
        lastComputeTick = now;
        // Each zone costs 13 biome lookups, so one recompute does 52 lookups.
        bioFactor = zoneFactor(level, pos, ModBiomes.BIO_ZONE);
        thermoFactor = zoneFactor(level, pos, ModBiomes.THERMO_ZONE);
        psiFactor = zoneFactor(level, pos, ModBiomes.PSI_ZONE);
        redForestFactor = zoneFactor(level, pos, ModBiomes.RED_FOREST);
    }

    /**
     * Возвращает долю выборок в окружности вокруг pos, совпавших с нужным биомом.
     * 0 = снаружи зоны, 1 = внутри, промежуточное = у границы.
     */
    private static float zoneFactor(Level level, BlockPos pos, ResourceKey<Biome> zone) {
        // total always ends at 1 + RING_SAMPLES = 13, so the factor is a multiple of 1/13. For
        // example, the centre plus 5 ring points inside the zone gives 6/13 ≈ 0.46.
        int hits = 0;
        int total = 0;

        // Центральная точка
        total++;
        if (level.m_204166_(pos).m_203565_(zone)) hits++;

        // Точки по кольцу на радиусе TRANSITION_RADIUS
        for (int i = 0; i < RING_SAMPLES; i++) {
            // Steps of 2π/12, i.e. 30°, around the player.
            double angle = (2 * Math.PI / RING_SAMPLES) * i;
            // Offsets round to whole blocks. For i=1: cos30°·24 ≈ 20.78 → 21 and sin30°·24 = 12,
            // giving dx=21, dz=12.
            int dx = (int) Math.round(Math.cos(angle) * TRANSITION_RADIUS);
            int dz = (int) Math.round(Math.sin(angle) * TRANSITION_RADIUS);
            total++;
            // The ring stays at the player's Y, so only horizontal distance to a zone border
            // matters.
            if (level.m_204166_(new BlockPos(pos.m_123341_() + dx, pos.m_123342_(), pos.m_123343_() + dz))
                    .m_203565_(zone)) {
                hits++;
            }
        }

        return (float) hits / total;
    }

    private static float lerp(float a, float b, float t) {
        // t=0 returns a and t=1 returns b. A zone's factor therefore moves the value fully to its
        // target only when all 13 samples hit.
        return a + (b - a) * t;
    }

    @SubscribeEvent
    public static void onFogDensity(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        // With no world or player the event is left untouched.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Специальный туман для Valhalla dimension
        if (mc.f_91073_.m_46472_() == ValhallaDimension.LEVEL_KEY) {
            event.setNearPlaneDistance(VALHALLA_FOG_NEAR);
            event.setFarPlaneDistance(VALHALLA_FOG_FAR);
            // In Forge's RenderFog event the changed distances take effect only when the event is
            // cancelled.
            event.setCanceled(true);
            return;
        }

        // Специальный туман для Klondike dimension
        if (mc.f_91073_.m_46472_() == KlondikeDimension.LEVEL_KEY) {
            event.setNearPlaneDistance(KLONDIKE_FOG_NEAR);
            event.setFarPlaneDistance(KLONDIKE_FOG_FAR);
            event.setCanceled(true);
            return;
        }

        // Uses the player's block position as the sampling centre.
        refreshFactorsIfNeeded(mc.f_91073_, mc.f_91074_.m_20183_());

        float near = event.getNearPlaneDistance();
        float far = event.getFarPlaneDistance();
        boolean changed = false;

        // The blends chain. For example, with far=100 and bio 0.5 the value becomes 77.5, and a
        // further psi 0.5 then gives lerp(77.5, 104, 0.5) = 90.75.
        if (bioFactor > 0f) {
            near = lerp(near, 4f, bioFactor);
            far = lerp(far, 55f, bioFactor);
            changed = true;
        }
        if (thermoFactor > 0f) {
            near = lerp(near, 4f, thermoFactor);
            far = lerp(far, 55f, thermoFactor);
            changed = true;
        }
        if (psiFactor > 0f) {
            near = lerp(near, 6f, psiFactor);
            far = lerp(far, 104f, psiFactor);
            changed = true;
        }
        if (redForestFactor > 0f) {
            near = lerp(near, 5f, redForestFactor);
            far = lerp(far, 80f, redForestFactor);
            changed = true;
        }

        // The event is cancelled only when some zone contributed, so outside all zones the default
        // fog stays in effect.
        if (changed) {
            event.setNearPlaneDistance(near);
            event.setFarPlaneDistance(far);
            event.setCanceled(true);
        }
    }

    // Цвет тумана в Valhalla dimension.
    private static final float VALHALLA_FOG_RED   = 0.64f;
    private static final float VALHALLA_FOG_GREEN = 0.65f;
    private static final float VALHALLA_FOG_BLUE  = 0.60f;

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Valhalla dimension — hard-set, не блендим с оригинальным цветом
        if (mc.f_91073_.m_46472_() == ValhallaDimension.LEVEL_KEY) {
            // Only Valhalla has a fixed colour; Klondike has no branch here, so its colour passes
            // through the zone blending below.
            event.setRed(VALHALLA_FOG_RED);
            event.setGreen(VALHALLA_FOG_GREEN);
            event.setBlue(VALHALLA_FOG_BLUE);
            return;
        }

        // Whichever handler runs first after the interval does the sampling, and the other reuses
        // the cached factors.
        refreshFactorsIfNeeded(mc.f_91073_, mc.f_91074_.m_20183_());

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
        if (redForestFactor > 0f) {
            r = lerp(r, 0.55f, redForestFactor);
            g = lerp(g, 0.42f, redForestFactor);
            b = lerp(b, 0.36f, redForestFactor);
        }

        // The colour is always written back; with all factors at zero it is unchanged.
        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }
}
