/*
 * Tunes AnomalyEntity with fixed tick lengths, a 3.0 effect radius, a damage interval of 30 and
 * the radForestArtifacts pool. Its spawn hooks scatter dust around m_20185_() and m_20189_() using
 * the RandomSource passed in, with the widest spread in the active phase. Each target given to
 * applyActiveEffect takes 1.5 damage and then a 40-tick effect.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class RadHazeAnomalyEntity extends AnomalyEntity {

    /**
     * IDLE_DUST is smaller (size 1.0) than CHARGE_DUST (1.2). Both are static, so every instance
     * shares them.
     */
    private static final DustParticleOptions IDLE_DUST =
            new DustParticleOptions(new Vector3f(0.55f, 0.60f, 0.30f), 1.0f);
    private static final DustParticleOptions CHARGE_DUST =
            new DustParticleOptions(new Vector3f(0.60f, 0.65f, 0.25f), 1.2f);

    public RadHazeAnomalyEntity(EntityType<? extends RadHazeAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * With the interval of 30 marked as 1.5 seconds, 20 ticks make one second, so the cooldown of
     * 200 lasts 10 seconds.
     */
    @Override protected int idleMinTicks() { return 140; }
    @Override protected int idleMaxTicks() { return 260; }
    @Override protected int chargeTicks()  { return 8; }
    @Override protected int activeTicks()  { return 20; }
    @Override protected int cooldownTicks() { return 200; }
    @Override protected double effectRadius()           { return 3.0; }
    @Override protected int constantDamageInterval()    { return 30; } // 1.5 sec
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.radForestArtifacts(); }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        for (int i = 0; i < 3; i++) {
            // Subtracting 0.5 centres each offset. A draw of 0.9 gives (0.9 - 0.5) * 1.6 = 0.64
            // from m_20185_().
            double x = m_20185_() + (random.m_188500_() - 0.5) * 1.6;
            double y = m_20186_() + 0.05 + random.m_188500_() * 0.2;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 1.6;
            addParticle(IDLE_DUST, x, y, z, 0, 0.01, 0);
        }
        // This check is separate from the dust loop and adds one extra particle with zero
        // velocity, only when m_188503_(3) returns 0.
        if (random.m_188503_(3) == 0) {
            addParticle(ParticleTypes.f_123757_, m_20185_() + (random.m_188500_() - 0.5), m_20186_() + 0.05,
                    m_20189_() + (random.m_188500_() - 0.5), 0, 0, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // The count truncates toward zero. Progress 0.5 gives 3 + 2 = 5 particles, and progress
        // 1.0 gives 7.
        int count = 3 + (int)(progress * 4);
        for (int i = 0; i < count; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 2.0;
            double y = m_20186_() + 0.05 + random.m_188500_() * 0.25;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 2.0;
            addParticle(CHARGE_DUST, x, y, z, 0, 0.015, 0);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        for (int i = 0; i < 10; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            // A random angle with a radius of draw * effectRadius() spreads points over a disk. A
            // draw of 0.5 lands 1.5 from the centre.
            double r = random.m_188500_() * effectRadius();
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            addParticle(CHARGE_DUST, x, m_20186_() + 0.1, z, 0, 0.02, 0);
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Контактный урон + эффект.
        hurt(target, m_9236_().m_269111_().m_269425_(), 1.5f);
        // The effect lasts 40 ticks at amplifier 0 and is passed to target.m_7292_ after the hurt
        // call.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, 0));
    }

    /**
     * Returns null for every phase, so this anomaly names no phase sound of its own.
     */
    @Override protected SoundEvent phaseSound(Phase phase) { return null; }
}
