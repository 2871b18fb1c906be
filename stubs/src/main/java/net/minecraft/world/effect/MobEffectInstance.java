// Stand-in for the host's API: net.minecraft.world.effect.MobEffectInstance (an effect with a duration that ticks down).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible);
    }

    public MobEffect m_19544_() { return effect; }

    public int m_19564_() { return amplifier; }

    public int duration() { return duration; }

    /** Merges a newly added instance of the same effect: a stronger one replaces, an equal one extends. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // A weaker, longer instance is dropped here; the game keeps it hidden and resumes it
        // later.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible) {
            ambient = other.ambient;
            visible = other.visible;
            changed = true;
        }
        return changed;
    }

    /** One tick on the entity; false once the effect has run out. */
    public boolean tick(LivingEntity entity) {
        if (duration <= 0) return false;
        effect.applyTick(entity, duration, amplifier);
        return --duration > 0;
    }
}
