/*
 * Tunes AnomalyEntity with idle bounds 180 and 320, charge 10, active 30 and cooldown 240 ticks,
 * radius 2.4, damage interval 60 and the radForestArtifacts pool. It uses only stock particle
 * types and no custom dust. Its active effect makes no hurt call and instead passes two 60-tick
 * MobEffectInstances to the target.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class RadRotAnomalyEntity extends AnomalyEntity {

    public RadRotAnomalyEntity(EntityType<? extends RadRotAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 180; }
    @Override protected int idleMaxTicks() { return 320; }
    @Override protected int chargeTicks()  { return 10; }
    @Override protected int activeTicks()  { return 30; }
    @Override protected int cooldownTicks() { return 240; }
    @Override protected double effectRadius()        { return 2.4; }
    @Override protected int constantDamageInterval() { return 60; } // 3 сек
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.radForestArtifacts(); }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // The m_188503_(4) and m_188503_(6) checks are independent, so one call may add no
        // particle, one, or both.
        if (random.m_188503_(4) == 0) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 1.8;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 1.8;
            addParticle(ParticleTypes.f_123757_, x, m_20186_() + 0.05, z, 0, 0, 0);
        }
        if (random.m_188503_(6) == 0) {
            // This particle starts 0.1 above m_20186_() and moves downward at -0.01.
            addParticle(ParticleTypes.f_175833_, m_20185_() + (random.m_188500_() - 0.5), m_20186_() + 0.1,
                    m_20189_() + (random.m_188500_() - 0.5), 0, -0.01, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Progress is ignored, so every call adds exactly two particles however far the charge has
        // gone.
        for (int i = 0; i < 2; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 2.0;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 2.0;
            addParticle(ParticleTypes.f_123757_, x, m_20186_() + 0.05, z, 0, 0, 0);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        for (int i = 0; i < 6; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // Six points land on a disk scaled by effectRadius(). A draw of 0.5 puts a point 1.2
            // from the centre.
            double r = random.m_188500_() * effectRadius();
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            addParticle(ParticleTypes.f_123757_, x, m_20186_() + 0.05, z, 0, 0, 0);
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Both effects run 60 ticks at amplifier 0, the same number as constantDamageInterval. No
        // damage is dealt directly.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
    }

    @Override protected SoundEvent phaseSound(Phase phase) { return null; }
}
