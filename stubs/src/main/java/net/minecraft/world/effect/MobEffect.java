// Stand-in for the host's API: net.minecraft.world.effect.MobEffect.
package net.minecraft.world.effect;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    /** Ticks between applications at amplifier 0 (halved per level), 0 = no per-tick action. */
    private final int interval;
    private final BiConsumer<LivingEntity, Integer> action;
    /** The vanilla effect's id path (set by MobEffects), for the inventory's effect list. */
    String name;

    protected MobEffect(MobEffectCategory category, int color) { this(category, color, 0, null); }

    MobEffect(MobEffectCategory category, int color, int interval, BiConsumer<LivingEntity, Integer> action) {
        this.category = category;
        this.color = color;
        this.interval = interval;
        this.action = action;
    }

    public String name() { return name != null ? name : getClass().getSimpleName(); }

    void applyTick(LivingEntity entity, int duration, int amplifier) {
        if (action == null) return;
        int every = interval >> amplifier;
        if (every <= 0 || duration % every == 0) action.accept(entity, amplifier);
    }
}
