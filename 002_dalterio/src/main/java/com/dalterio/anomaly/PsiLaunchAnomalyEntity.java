/*
 * Configures AnomalyEntity with short phases, including a one-tick charge, with triggering by
 * proximity and a constant-damage interval of 0. At rest it draws a faint aura close to the
 * center. During charging, particles rise from the center and their count, spread and upward speed
 * all grow with progress. At the peak it sprays particles upward within 1 of the center.
 * applyActiveEffect throws each target upward, deals 3 damage and applies three effects.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * «Выброс». Срабатывает при приближении и подбрасывает цели высоко вверх,
 * нанося урон и накладывая эффекты.
 */
public class PsiLaunchAnomalyEntity extends AnomalyEntity {
    public PsiLaunchAnomalyEntity(EntityType<? extends PsiLaunchAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 90; }
    @Override protected int idleMaxTicks() { return 180; }
    @Override protected int chargeTicks() { return 1; }
    @Override protected int activeTicks() { return 14; }
    @Override protected int cooldownTicks() { return 150; }
    @Override protected double effectRadius() { return 2.6D; }
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.psiArtifacts(); }
    /** Срабатывает при приближении к аномалии. */
    @Override protected boolean triggersOnProximity() { return true; }
    /** Без постоянного урона — только на активе. */
    @Override protected int constantDamageInterval() { return 0; }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Слабая аура из частиц у центра.
        for (int i = 0; i < 5; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // Aura particles stay within 0.6 of the center horizontally and between 0.1 and 0.6
            // above it.
            double r = random.m_188500_() * 0.6D;
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            addParticle(ParticleTypes.f_123796_, x, this.m_20186_() + 0.10D + random.m_188500_() * 0.5D, z, 0.0D, 0.02D, 0.0D);
        }
        if (random.m_188503_(3) == 0) {
            addParticle(ParticleTypes.f_123790_, this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(), 0.0D, 0.03D, 0.0D);
        }
    }

    /**
     * Заряд — частицы вокруг центра, их число и радиус разброса растут по прогрессу.
     */
    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // The count runs from 6 at progress 0 to 13 at 0.5 and 20 at full progress, since the cast
        // truncates.
        int count = 6 + (int) (progress * 14.0F);
        for (int i = 0; i < count; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The spread limit grows from 0.3 to 1.3 over the charge.
            double r = (0.3D + progress * 1.0D) * random.m_188500_();
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            // Скорость подъёма частиц растёт по прогрессу.
            addParticle(ParticleTypes.f_123796_, x, this.m_20186_() + 0.1D, z, 0.0D, 0.08D + progress * 0.10D, 0.0D);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Выброс частиц вверх из центра.
        for (int i = 0; i < 22; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            double r = random.m_188500_() * 1.0D;
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            // Each main particle gets an upward speed between 0.2 and 0.5, which varies the height
            // of the spray.
            double lift = 0.20D + random.m_188500_() * 0.30D;
            addParticle(ParticleTypes.f_123796_, x, this.m_20186_(), z, 0.0D, lift, 0.0D);
            // Of the 22 iterations, 8 add this particle (every third i) and 6 add the next one
            // (every fourth i: 0, 4, …, 20).
            if (i % 3 == 0) {
                addParticle(ParticleTypes.f_123810_, x, this.m_20186_() + 0.2D, z, 0.0D, 0.12D, 0.0D);
            }
            if (i % 4 == 0) {
                addParticle(ParticleTypes.f_123790_, x, this.m_20186_() + 0.1D, z, 0.0D, 0.08D, 0.0D);
            }
        }
        addParticle(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.4D, this.m_20189_(), 0.0D, 0.0D, 0.0D);
    }

    /**
     * Разовый импульс вверх, урон и короткая левитация с другими эффектами.
     */
    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Only the vertical velocity is replaced, with 1.6. Horizontal motion is kept, and any
        // downward speed is discarded, so a falling target is thrown up just as hard.
        target.m_20334_(target.m_20184_().f_82479_, 1.6D, target.m_20184_().f_82481_);
        target.f_19864_ = true;
        hurt(target, this.m_9236_().m_269111_().m_269425_(), 3.0F);
        // This effect lasts 30 ticks at amplifier 1, one level above the other two effects, which
        // use amplifier 0.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 30, 1));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0));
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Only charging and active phases have a sound; idle and cooldown return null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_144243_;
            case ACTIVE -> SoundEvents.f_11898_;
            default -> null;
        };
    }
}
