/*
 * On the client, it undoes the part of the speed-driven FOV widening caused by the movement-speed
 * modifier stored under EffectHandler.SPEED_UUID, leaving widening from other sources in place. It
 * returns early, leaving the FOV unchanged, when there is no player or modifier or when any
 * intermediate value is non-positive, NaN or infinite.
 */
package com.dalterio;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class SpeedFovFixHandler {

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        AttributeInstance speedAttr = mc.f_91074_.m_21051_(Attributes.f_22279_);
        if (speedAttr == null) return;

        AttributeModifier ourModifier = speedAttr.m_22111_(EffectHandler.SPEED_UUID);
        if (ourModifier == null) return;

        double currentSpeed = speedAttr.m_22135_();
        if (currentSpeed <= 0) return;

        // This treats the modifier as scaling the total by (1 + amount), so the ratio works out to
        // 1 + amount. With an amount of 0.3, an FOV of 91 and a base of 70, the result is 70 + 21
        // / 1.3 ≈ 86.15.
        double withoutOurBonus = currentSpeed / (1.0 + ourModifier.m_22218_());
        if (withoutOurBonus <= 0 || Double.isNaN(withoutOurBonus)) return;

        // If the amount is -1, the base becomes infinite and the ratio 0, so this check returns.
        double ratio = currentSpeed / withoutOurBonus;
        if (ratio <= 0 || Double.isNaN(ratio) || Double.isInfinite(ratio)) return;

        double fov = event.getFOV();
        // If the event did not use the configured FOV, 70 is taken as the base.
        double baseFov = event.usedConfiguredFov() ? mc.f_91066_.m_231837_().m_231551_() : 70.0;

        // Scale back the widening around the base FOV by the share our speed bonus contributes
        double neutralFov = baseFov + (fov - baseFov) / ratio;

        event.setFOV(neutralFov);
    }
}
