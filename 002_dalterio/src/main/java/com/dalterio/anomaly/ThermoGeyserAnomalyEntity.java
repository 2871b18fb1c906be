/*
 * Defines a steam-column anomaly on top of AnomalyEntity that fires when something comes near,
 * rather than on its own timer alone. It returns tick lengths for each phase, a 3.5 block effect
 * radius, thermo artifacts from AnomalyLootTables, and 0 for the constant-damage interval. Its
 * particles rise from the center: a low plume while idle, a column that grows with charge
 * progress, and a tall jet while active. Targets hit in the active phase have their vertical speed
 * replaced, take damage and receive two timed effects.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Vertical steam column that launches players on proximity. */
public class ThermoGeyserAnomalyEntity extends AnomalyEntity {
    public ThermoGeyserAnomalyEntity(EntityType<? extends ThermoGeyserAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 100; }
    @Override protected int idleMaxTicks() { return 210; }
    @Override protected int chargeTicks() { return 4; }

    /**
     * Returning true lets proximity start the cycle for this anomaly.
     */
    @Override protected boolean triggersOnProximity() { return true; }

    @Override protected int activeTicks() { return 16; }
    @Override protected int cooldownTicks() { return 150; }
    @Override protected double effectRadius() { return 3.5D; }

    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.thermoArtifacts(); }

    /**
     * This returns 0 in place of a positive interval.
     */
    @Override protected int constantDamageInterval() { return 0; }

    @Override
    protected void spawnIdleParticles(RandomSource r) {
        // Steam rises within a narrow ±0.25 square and up to 1.6 high, which gives a thin, tall
        // idle plume.
        for (int i = 0; i < 4; i++) {
            double x = m_20185_() + (r.m_188500_() - 0.5D) * 0.5D;
            double z = m_20189_() + (r.m_188500_() - 0.5D) * 0.5D;
            double y = m_20186_() + r.m_188500_() * 1.6D;
            addParticle(ParticleTypes.f_123796_, x, y, z, 0.0D, 0.05D, 0.0D);
        }
        if (r.m_188503_(3) == 0) {
            addParticle(ParticleTypes.f_123778_, m_20185_(), m_20186_() + 0.1D, m_20189_(), 0.0D, 0.04D, 0.0D);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Pressure builds: the column grows taller and faster, and the
        // sound repeats at a shrinking interval as progress approaches 1.
        double columnHeight = 0.5D + progress * 3.5D;
        // The particle count climbs from 3 to 7 at progress 0.5 and 11 at 1.0. Their upward speed
        // goes from 0.05 to 0.13.
        int particleCount = 3 + (int) (progress * 8.0f);
        for (int i = 0; i < particleCount; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5D) * 0.5D;
            double z = m_20189_() + (random.m_188500_() - 0.5D) * 0.5D;
            double y = m_20186_() + random.m_188500_() * columnHeight;
            addParticle(ParticleTypes.f_123796_, x, y, z, 0.0D, 0.05D + progress * 0.08D, 0.0D);
        }
        // The sound spacing drops from 24 ticks at progress 0 to 15 at 0.5 and 6 at 1.0. The floor
        // of 6 only applies past progress 1.
        int interval = Math.max(6, 24 - (int) (progress * 18));
        if (getPhase() == Phase.CHARGING && f_19797_ % interval == 0) {
            // Volume goes from 0.35 to 0.9 and pitch from 0.8 to 1.1 over the charge.
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12030_, SoundSource.HOSTILE, 0.35f + progress * 0.55f, 0.8f + progress * 0.3f);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource r) {
        // Column shoots upward from the anomaly's center.
        double radius = 1.2D;
        for (int i = 0; i < 26; i++) {
            double a = r.m_188500_() * Math.PI * 2.0D;
            double rr = r.m_188500_() * radius;
            double x = m_20185_() + Math.cos(a) * rr;
            double z = m_20189_() + Math.sin(a) * rr;
            double py = 2.0D + r.m_188500_() * 3.0D;
            // The horizontal velocity is the offset from the center scaled by 0.02, so particles
            // fan outward, at most 0.024 at the rim. The vertical speed is 0.18 plus rand × 0.12 ×
            // py/3, and with py in [2, 5) it stays below about 0.38.
            addParticle(ParticleTypes.f_123796_, x, m_20186_(), z, (x - m_20185_()) * 0.02D, 0.18D + r.m_188500_() * 0.12D * py / 3.0D, (z - m_20189_()) * 0.02D);
            // A second particle is added at i = 0, 3, … 24, which is 9 of the 26 points.
            if (i % 3 == 0) {
                addParticle(ParticleTypes.f_123778_, x, m_20186_() + 0.2D, z, 0.0D, 0.15D, 0.0D);
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Launch upward: overwrite their velocity with a strong vertical kick.
        target.m_20334_(target.m_20184_().f_82479_, 1.5D, target.m_20184_().f_82481_);
        target.f_19864_ = true;
        hurt(target, m_9236_().m_269111_().m_269047_(), 6.0f);
        // These durations are in ticks, so 40 and 60 are 2 and 3 seconds at amplifier 0.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0));
    }

    @Override
    protected net.minecraft.sounds.SoundEvent phaseSound(Phase phase) {
        return switch (phase) {
            // Other phases return null, so only CHARGING and ACTIVE have a phase sound.
            case CHARGING -> SoundEvents.f_12032_;
            case ACTIVE -> SoundEvents.f_12031_;
            default -> null;
        };
    }
}
