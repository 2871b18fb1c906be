/*
 * Fits the general anomaly lifecycle in AnomalyEntity to a heat burst. It supplies the phase
 * durations, a 4-block effect radius, the thermo loot pool, and the particle, sound and per-target
 * hooks that the base class calls. The charge window is only 4 ticks, against 110 to 230 ticks of
 * idling and 170 of cooldown. So the burst follows its cue almost at once, and the charge particle
 * count grows with the float p handed to the charge hook.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * Heat anomaly: a short charge followed by a burst that damages, ignites and knocks back living
 * entities within its effect radius. Drops from the thermo artifact pool.
 */
public class ThermoPopAnomalyEntity extends AnomalyEntity {

    public ThermoPopAnomalyEntity(EntityType<? extends ThermoPopAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks()     { return 110; }
    @Override protected int idleMaxTicks()     { return 230; }
    @Override protected int chargeTicks()      { return 4; }
    @Override protected int activeTicks()      { return 10; }
    @Override protected int cooldownTicks()    { return 170; }
    /**
     * This value also bounds the scatter of the active-phase particles below, so the visual burst
     * covers the same disc as the effect radius.
     */
    @Override protected double effectRadius()  { return 4.0; }

    @Override
    protected List<Item> locationArtifactPool() {
        return AnomalyLootTables.thermoArtifacts();
    }

    @Override
    protected void spawnIdleParticles(RandomSource r) {
        for (int i = 0; i < 4; i++) {
            double dx = (r.m_188500_() - 0.5) * 0.7;
            double dz = (r.m_188500_() - 0.5) * 0.7;
            addParticle(ParticleTypes.f_123762_, m_20185_() + dx, m_20186_() + 0.1, m_20189_() + dz, 0, 0.02, 0);
        }
        addParticle(ParticleTypes.f_123777_, m_20185_(), m_20186_() + 0.1, m_20189_(), 0, 0.03, 0);
        if (r.m_188503_(2) == 0) {
            addParticle(ParticleTypes.f_123756_, m_20185_() + (r.m_188500_() - 0.5) * 0.5, m_20186_() + 0.05,
                    m_20189_() + (r.m_188500_() - 0.5) * 0.5, 0, 0.015, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource r, float p) {
        // With p at 0 this gives 8 particles, and at 1.0 it gives 8 + 14 = 22; the int cast
        // truncates, so p = 0.5 gives 8 + 7 = 15.
        int n = 8 + (int) (p * 14);
        for (int i = 0; i < n; i++) {
            double dx = (r.m_188500_() - 0.5) * 0.9;
            double dy = r.m_188500_() * 0.4;
            double dz = (r.m_188500_() - 0.5) * 0.9;
            addParticle(ParticleTypes.f_123756_, m_20185_() + dx, m_20186_() + dy, m_20189_() + dz, 0, 0.04, 0);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource r) {
        for (int i = 0; i < 30; i++) {
            double angle = r.m_188500_() * Math.PI * 2;
            // The radius is drawn uniformly rather than by square root, so the 30 particles crowd
            // toward the centre of the 4-block disc instead of spreading evenly over its area.
            double radius = r.m_188500_() * effectRadius();
            double px = m_20185_() + Math.cos(angle) * radius;
            double pz = m_20189_() + Math.sin(angle) * radius;
            addParticle(ParticleTypes.f_123744_, px, m_20186_() + 0.1, pz, 0, 0.15, 0);
            // Only even i adds this second, slightly higher particle, so 15 of the 30 points get
            // two particles.
            if (i % 2 == 0) addParticle(ParticleTypes.f_123755_, px, m_20186_() + 0.2, pz, 0, 0.1, 0);
        }
        addParticle(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 0.3, m_20189_(), 0, 0, 0);
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // The damage source comes from the level's damage sources with a null cause argument, and
        // the base class's hurt helper applies 6.0 damage.
        hurt(target, m_9236_().m_269111_().m_269093_(null), 6.0f);
        target.m_20254_(3);
        // Knockback runs last, after damage and ignition, with a strength of 1.1 passed to the
        // base class helper.
        knockAwayFrom(target, 1.1);
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Only the charging and active phases have a sound; every other phase yields null, so
        // whatever calls phaseSound must cope with null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_12512_;
            case ACTIVE   -> SoundEvents.f_11913_;
            default -> null;
        };
    }
}
