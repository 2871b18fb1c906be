/*
 * Tunes AnomalyEntity with idle bounds 90 and 200, charge 4, active 18 and cooldown 140 ticks,
 * radius 3.8, and the thermoArtifacts pool rather than the radForest one. Idle calls emit nine
 * particles plus an optional tenth. Charge calls scale count, spread, height and rise speed with
 * progress and play a sound on a shortening interval. Active calls fill a disk of effectRadius().
 * Each active target takes 5.0 damage from the m_269387_ source, and m_20254_(5) is then called on
 * it.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Thermo anomaly — "горячий вихрь".
 * <p>
 * IDLE:     струйки частиц на самом месте аномалии.
 * CHARGING: разогрев — частиц всё больше, звук нагнетания учащается.
 * ACTIVE:   разовый всплеск по всему радиусу: урон и поджог.
 * COOLDOWN: 7 сек.
 */
public class ThermoAnomalyEntity extends AnomalyEntity {

    public ThermoAnomalyEntity(EntityType<? extends ThermoAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 90; }
    @Override protected int idleMaxTicks() { return 200; }
    @Override protected int chargeTicks()  { return 4;  } // ~0.2 сек
    @Override protected int activeTicks()  { return 18; } // ~0.9 сек
    @Override protected int cooldownTicks() { return 140; }
    @Override protected double effectRadius() { return 3.8; }
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.thermoArtifacts(); }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Частицы поднимаются над аномалией.
        for (int i = 0; i < 6; i++) {
            // A draw of 0.9 gives an offset of 0.4 here, and the height adds up to 0.6 times a
            // draw.
            double x = m_20185_() + (random.m_188500_() - 0.5) * 1.0;
            double y = m_20186_() + random.m_188500_() * 0.6;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 1.0;
            addParticle(ParticleTypes.f_123777_, x, y, z, 0.0, 0.03, 0.0);
        }
        // Three more particles sit at a fixed height of 0.1, so every call adds at least nine.
        for (int i = 0; i < 3; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 0.7;
            double y = m_20186_() + 0.1;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 0.7;
            addParticle(ParticleTypes.f_175834_, x, y, z, 0.0, 0.02, 0.0);
        }
        // A tenth particle is added only when m_188503_(2) returns 0.
        if (random.m_188503_(2) == 0) {
            addParticle(ParticleTypes.f_123756_,
                    m_20185_() + (random.m_188500_() - 0.5) * 0.5,
                    m_20186_() + 0.1,
                    m_20189_() + (random.m_188500_() - 0.5) * 0.5,
                    0, 0.02, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Нарастающая интенсивность частиц, звук с растущей высотой.
        int count = 5 + (int)(progress * 10); // от 5 до 15
        // Spread width is 0.8 + progress * 1.4. At progress 0.5 the width is 1.5, so a draw of 1.0
        // would reach 0.75 each way.
        for (int i = 0; i < count; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * (0.8 + progress * 1.4);
            double y = m_20186_() + random.m_188500_() * (0.2 + progress * 0.7);
            double z = m_20189_() + (random.m_188500_() - 0.5) * (0.8 + progress * 1.4);
            addParticle(ParticleTypes.f_123756_, x, y, z, 0, 0.02, 0);
            // Each point gets a second particle 0.1 higher that rises at 0.04 + progress * 0.06,
            // which is 0.1 at progress 1.0. A count of 15 therefore yields 30 particles.
            addParticle(ParticleTypes.f_123762_, x, y + 0.1, z, 0, 0.04 + progress * 0.06, 0);
        }
        // Ускоряющийся звук нагнетания.
        int interval = Math.max(6, 22 - (int)(progress * 16));
        // The interval is 22 at progress 0, 14 at 0.5 and 6 at 1.0, and the floor keeps the modulo
        // divisor above zero. Volume climbs from 0.4 to 1.0 and pitch from 0.8 to 1.1 over the
        // same range.
        if (getPhase() == Phase.CHARGING && f_19797_ % interval == 0) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_11936_, SoundSource.HOSTILE, 0.4f + progress * 0.6f, 0.8f + progress * 0.3f);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Куча частиц за один тик по всему радиусу.
        for (int i = 0; i < 24; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * effectRadius();
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            // Every f_123744_ particle rises at 0.17. With r = draw * 3.8, a draw of 0.5 lands 1.9
            // from the centre.
            addParticle(ParticleTypes.f_123744_, x, m_20186_() + 0.1, z, 0, 0.17, 0);
            // i % 2 == 0 adds 12 f_123755_ particles, and i % 5 == 0 adds 5 f_123756_ particles,
            // for 41 particles per call.
            if (i % 2 == 0) addParticle(ParticleTypes.f_123755_, x, m_20186_() + 0.2, z, 0, 0.1, 0);
            if (i % 5 == 0) addParticle(ParticleTypes.f_123756_, x, m_20186_() + 0.1, z, 0, 0.08, 0);
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // В ACTIVE — жёсткий жар и поджог на 5 сек.
        hurt(target, m_9236_().m_269111_().m_269387_(), 5.0f);
        // This 5.0 damage is the highest of these anomalies, against 3.0, 1.5, 1.0 and none.
        target.m_20254_(5);
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        return switch (phase) {
            // CHARGING reuses SoundEvents.f_11936_, the same event that spawnChargeParticles plays
            // on its interval.
            case CHARGING -> SoundEvents.f_11936_;
            case ACTIVE   -> SoundEvents.f_11705_;
            default -> null;
        };
    }
}
