/*
 * Sets up a wide spore anomaly with a 5.5 radius, the largest of the bio anomalies. It idles
 * 130–250 ticks, charges for 4, stays active for 30 and cools down for 200. During the charge a
 * spore ring grows out to just past the radius while motes drift near the core. On activation each
 * target takes 3 damage and three effects.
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

/**
 * Bio spore anomaly: wide-area spore cloud. During charge a ring of spores
 * spreads outward; on activation everyone nearby is damaged and afflicted.
 */
public class BioSporeAnomalyEntity extends AnomalyEntity {
    public BioSporeAnomalyEntity(EntityType<? extends BioSporeAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 130; }
    @Override protected int idleMaxTicks() { return 250; }
    @Override protected int chargeTicks() { return 4; }
    @Override protected int activeTicks() { return 30; }
    @Override protected int cooldownTicks() { return 200; }
    /**
     * The charge ring and the burst disc are both sized from this radius.
     */
    @Override protected double effectRadius() { return 5.5; }

    @Override
    protected List<Item> locationArtifactPool() {
        return AnomalyLootTables.bioArtifacts();
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Six particles fill a 2-wide square, 0.2 to 1.2 above the base, drifting up at 0.008. The
        // occasional second particle drifts down at 0.005.
        for (int i = 0; i < 6; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 2.0;
            double y = m_20186_() + 0.2 + random.m_188500_() * 1.0;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 2.0;
            this.addParticle(ParticleTypes.f_123785_, x, y, z, 0, 0.008, 0);
        }
        if (random.m_188503_(3) == 0) {
            this.addParticle(ParticleTypes.f_123784_,
                    m_20185_() + (random.m_188500_() - 0.5) * 1.4,
                    m_20186_() + 0.4 + random.m_188500_() * 0.8,
                    m_20189_() + (random.m_188500_() - 0.5) * 1.4,
                    0, -0.005, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // The ring radius runs from 0.8 to 6.3 as progress goes from 0 to 1. Distances stay within
        // 0.9 to 1.0 of it, and the count rises from 10 to 24.
        double radius = 0.8 + progress * effectRadius();
        int count = 10 + (int) (progress * 14);
        for (int i = 0; i < count; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = radius * (0.9 + random.m_188500_() * 0.1);
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            this.addParticle(ParticleTypes.f_123785_, x, m_20186_() + 0.15, z, 0, 0.01, 0);
        }
        // Drifting spore motes near the core as a tension indicator
        for (int i = 0; i < 2 + (int) (progress * 4); i++) {
            // The enclosing loop runs 2 + progress × 4 times, which is 2 at the start and 6 at
            // full charge.
            double x = m_20185_() + (random.m_188500_() - 0.5) * 2.0;
            double y = m_20186_() + 0.3 + random.m_188500_() * 1.2;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 2.0;
            this.addParticle(ParticleTypes.f_123784_, x, y, z, 0, -0.01, 0);
        }
        // The interval is 22 at progress 0 and 15 at 0.5, and it reaches the floor of 8 only at
        // 1.0.
        int interval = Math.max(8, 22 - (int) (progress * 14));
        if (this.getPhase() == Phase.CHARGING && this.f_19797_ % interval == 0) {
            this.m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_12130_, SoundSource.HOSTILE, 0.4F + progress * 0.5F, 0.6F + progress * 0.3F);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Forty points fill a disc of radius 5.5, up to 1.8 high. Iterations 0, 4, …, 36 add ten
        // more particles, each passing 0.45, 0.75 and 0.15 as its last three arguments.
        for (int i = 0; i < 40; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * effectRadius();
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            double y = m_20186_() + random.m_188500_() * 1.8;
            this.addParticle(ParticleTypes.f_123785_, x, y, z, 0, 0.01, 0);
            if (i % 4 == 0) {
                this.addParticle(ParticleTypes.f_123811_, x, y, z, 0.45, 0.75, 0.15);
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // The effects last 100, 160 and 100 ticks, all at amplifier 0.
        hurt(target, this.m_9236_().m_269111_().m_269425_(), 3.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Phases other than CHARGING and ACTIVE return null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_12130_;
            case ACTIVE -> SoundEvents.f_12553_;
            default -> null;
        };
    }
}
