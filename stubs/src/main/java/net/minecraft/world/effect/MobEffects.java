// Stand-in for the host's API: net.minecraft.world.effect.MobEffects (the vanilla effects the mod names).
package net.minecraft.world.effect;

import java.util.function.BiConsumer;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class MobEffects {
    /**
     * Effects registered with no action do nothing while active here, unlike the real ones;
     * slowness, for one, does not lower movement speed and weakness does not lower attack damage.
     */
    public static final MobEffect f_19597_ = register("slowness", MobEffectCategory.HARMFUL, 0x5A6C81, 0, null);
    public static final MobEffect f_19599_ = register("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217, 0, null);
    public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 0x551D4A, 0, null);
    public static final MobEffect f_19610_ = register("blindness", MobEffectCategory.HARMFUL, 0x1F1F23, 0, null);
    public static final MobEffect f_19612_ = register("hunger", MobEffectCategory.HARMFUL, 0x587653, 0, null);
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 0x484D48, 0, null);
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 0x4E9331, 25, (e, amp) -> {
        if (e.m_21223_() > 1.0F) e.m_6469_(new DamageSource("magic", null, null), 1.0F);
    });
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL, 0x352A27, 40,
            (e, amp) -> e.m_6469_(new DamageSource("wither", null, null), 1.0F));
    public static final MobEffect f_19620_ = register("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF, 0, null);
    public static final MobEffect f_216964_ = register("darkness", MobEffectCategory.HARMFUL, 0x292721, 0, null);

    private static MobEffect register(String name, MobEffectCategory category, int color, int interval,
                                      BiConsumer<LivingEntity, Integer> action) {
        MobEffect effect = new MobEffect(category, color, interval, action);
        effect.name = name;
        return effect;
    }
}
