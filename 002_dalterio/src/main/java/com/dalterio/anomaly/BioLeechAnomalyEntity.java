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

/**
 * Bio leech anomaly: a blood-red patch that, after a short charge, latches onto everything in
 * range, drags it toward the centre and drains it with damage, hunger and weakness. Drops bio
 * artifacts.
 */
public class BioLeechAnomalyEntity extends AnomalyEntity {
    /**
     * Dark blood-red while idle, brighter and larger while charging and bursting.
     */
    private static final DustParticleOptions IDLE_DUST = new DustParticleOptions(new Vector3f(0.45f, 0.08f, 0.10f), 1.0F);
    private static final DustParticleOptions DRAIN_DUST = new DustParticleOptions(new Vector3f(0.75f, 0.10f, 0.12f), 1.5F);

    public BioLeechAnomalyEntity(EntityType<? extends BioLeechAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Tick counts at 20 ticks per second: 120–240 idle, 6 charge, 20 active, 160 cooldown.
     */
    @Override protected int idleMinTicks() { return 120; }
    @Override protected int idleMaxTicks() { return 240; }
    /**
     * With the longest idle, one full cycle is 240 + 6 + 20 + 160 = 426 ticks, about 21 seconds.
     */
    @Override protected int chargeTicks() { return 6; }
    @Override protected int activeTicks() { return 20; }
    @Override protected int cooldownTicks() { return 160; }
    /**
     * This radius also sizes the charge ring and the active particle disc.
     */
    @Override protected double effectRadius() { return 3.0; }

    @Override
    protected List<Item> locationArtifactPool() {
        return AnomalyLootTables.bioArtifacts();
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        for (int i = 0; i < 5; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 1.0;
            double y = m_20186_() + 0.05 + random.m_188500_() * 0.2;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 1.0;
            this.addParticle(IDLE_DUST, x, y, z, 0, 0.01, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Particles start at the edge of the radius and move inward, so the charge reads as the
        // leech reaching out; more of them as progress grows.
        int count = 4 + (int) (progress * 8);
        // Progress 0 gives 4 particles, 0.5 gives 8 and 1.0 gives 12. The int cast truncates, so
        // 0.99 still gives 11.
        for (int i = 0; i < count; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // Particles spawn between 60% and 100% of the radius, which is 1.8 to 3.0 blocks at
            // radius 3.
            double r = effectRadius() * (0.6 + random.m_188500_() * 0.4);
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            // The velocity is the negated unit direction times 0.08, so every particle heads back
            // toward the centre.
            this.addParticle(DRAIN_DUST, m_20185_() + dx * r, m_20186_() + 0.1, m_20189_() + dz * r,
                    -dx * 0.08, 0.01, -dz * 0.08);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        for (int i = 0; i < 16; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // The distance is uniform in radius rather than area, so particles crowd toward the
            // centre.
            double r = random.m_188500_() * effectRadius();
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            this.addParticle(DRAIN_DUST, x, m_20186_() + 0.1, z, 0, 0.08, 0);
            // Every fourth pass adds a second particle, which makes 4 extra per call.
            if (i % 4 == 0) {
                this.addParticle(ParticleTypes.f_123755_, x, m_20186_() + 0.3, z, 0, 0.05, 0);
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Latches on: a light pull toward the centre, then the drain itself.
        pullToward(target, 0.05);
        hurt(target, this.m_9236_().m_269111_().m_269425_(), 3.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 120, 1));
        // Both effects are rebuilt on every call with fixed durations of 120 and 100 ticks (6 and
        // 5 seconds) and amplifiers 1 and 0.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Only CHARGING and ACTIVE have a sound; other phases return null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_12470_;
            case ACTIVE -> SoundEvents.f_12384_;
            default -> null;
        };
    }
}
