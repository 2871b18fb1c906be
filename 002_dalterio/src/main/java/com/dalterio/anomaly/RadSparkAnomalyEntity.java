/*
 * Tunes AnomalyEntity as a fast variant: charge 2, active 6 and cooldown 140 ticks, radius 1.6,
 * damage interval 0, and triggersOnProximity returning true. Particles stay near the centre while
 * idle and charging, then burst across the radius when active. Each target then takes 1.0 damage
 * and a 30-tick effect. phaseSound maps only ACTIVE to a sound.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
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

import org.joml.Vector3f;

public class RadSparkAnomalyEntity extends AnomalyEntity {

    /**
     * BURST_DUST is larger (size 1.3) than IDLE_DUST (0.8), and it serves both the charge and the
     * active hooks.
     */
    private static final DustParticleOptions IDLE_DUST =
            new DustParticleOptions(new Vector3f(0.7f, 0.75f, 0.4f), 0.8f);
    private static final DustParticleOptions BURST_DUST =
            new DustParticleOptions(new Vector3f(0.85f, 0.90f, 0.50f), 1.3f);

    public RadSparkAnomalyEntity(EntityType<? extends RadSparkAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 100; }
    @Override protected int idleMaxTicks() { return 200; }
    @Override protected int chargeTicks()  { return 2; } // почти мгновенная
    @Override protected int activeTicks()  { return 6; }
    @Override protected int cooldownTicks() { return 140; }
    @Override protected double effectRadius() { return 1.6; }
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.radForestArtifacts(); }

    /**
     * Among these anomalies, this is the only override of triggersOnProximity.
     */
    @Override protected boolean triggersOnProximity() { return true; }
    @Override protected int constantDamageInterval() { return 0; }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Dust is added only when m_188503_(2) returns 0. The factor of 0.5 keeps a draw of 0.9
        // just 0.2 from the centre.
        if (random.m_188503_(2) == 0) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 0.5;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 0.5;
            addParticle(IDLE_DUST, x, m_20186_() + 0.05, z, 0, 0.005, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Быстрые мерцания перед ударом.
        for (int i = 0; i < 4; i++) {
            // Each call adds a fixed four particles, and progress is not used.
            double x = m_20185_() + (random.m_188500_() - 0.5) * 0.5;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 0.5;
            addParticle(BURST_DUST, x, m_20186_() + 0.05, z, 0, 0.02, 0);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        for (int i = 0; i < 10; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * effectRadius();
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            // Each iteration puts BURST_DUST and an f_123797_ particle at the same point, the
            // second 0.05 higher, so one call adds 20 particles.
            addParticle(BURST_DUST, x, m_20186_() + 0.1, z, 0, 0.05, 0);
            addParticle(ParticleTypes.f_123797_, x, m_20186_() + 0.15, z, 0, 0.05, 0);
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Быстрый разовый "удар тока".
        hurt(target, m_9236_().m_269111_().m_269425_(), 1.0f);
        // The effect lasts 30 ticks at amplifier 0 and follows the 1.0 hurt call.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 30, 0));
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // SoundEvents.f_12521_ is returned for ACTIVE, and every other phase falls through to
        // null.
        return switch (phase) {
            case ACTIVE -> SoundEvents.f_12521_;
            default -> null;
        };
    }
}
