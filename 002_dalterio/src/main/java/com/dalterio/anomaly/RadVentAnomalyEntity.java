/*
 * Tunes AnomalyEntity with charge 20, active 8 and cooldown 220 ticks, radius 2.2, damage interval
 * 0 and the radForestArtifacts pool. Three static dust styles grow in size from 0.9 to 1.3 to 1.6.
 * While charging, spawnChargeParticles adds dust whose count, height and speed rise with progress,
 * and it plays its own sound on an interval that shortens with progress. Each active target takes
 * 3.0 damage and then a 60-tick effect.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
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

import org.joml.Vector3f;

/**
 * Rad Vent — "радиационная воронка".
 * <p>
 * IDLE:     изредка мелкие частицы из сердцевины.
 * CHARGING: частицы поднимаются всё быстрее и плотнее, нарастающий звук.
 * ACTIVE:   разовый выброс вверх, урон в радиусе.
 * COOLDOWN: 11 сек.
 */
public class RadVentAnomalyEntity extends AnomalyEntity {

    private static final DustParticleOptions IDLE_DUST =
            new DustParticleOptions(new Vector3f(0.50f, 0.55f, 0.35f), 0.9f);
    private static final DustParticleOptions CHARGE_DUST =
            new DustParticleOptions(new Vector3f(0.65f, 0.60f, 0.30f), 1.3f);
    private static final DustParticleOptions BURST_DUST =
            new DustParticleOptions(new Vector3f(0.75f, 0.70f, 0.35f), 1.6f);

    public RadVentAnomalyEntity(EntityType<? extends RadVentAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 160; }
    @Override protected int idleMaxTicks() { return 300; }
    @Override protected int chargeTicks()  { return 20; }   // 1 сек
    @Override protected int activeTicks()  { return 8;  }
    @Override protected int cooldownTicks() { return 220; }
    @Override protected double effectRadius() { return 2.2; }
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.radForestArtifacts(); }

    @Override protected int constantDamageInterval() { return 0; }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        if (random.m_188503_(2) == 0) {
            addParticle(IDLE_DUST,
                    m_20185_() + (random.m_188500_() - 0.5) * 0.4,
                    m_20186_() + 0.05,
                    m_20189_() + (random.m_188500_() - 0.5) * 0.4,
                    0, 0.01, 0);
        }
        // This check is independent of the dust check above, so one call may emit dust, the
        // centred puff, both, or neither.
        if (random.m_188503_(4) == 0) {
            // Тонкий выброс из сердцевины.
            addParticle(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 0.05, m_20189_(), 0, 0.015, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Чем дальше по фазе — быстрее и плотнее.
        int count = 2 + (int)(progress * 5);
        // count = 2 + (int)(progress * 5), so progress 0.5 gives 4 particles and progress 1.0
        // gives 7.
        for (int i = 0; i < count; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 0.6;
            // Height band and rise speed scale together. At progress 0 the band is 0.2 and the
            // speed 0.02; at progress 1.0 they are 0.5 and 0.05.
            double y = m_20186_() + random.m_188500_() * (0.2 + progress * 0.3);
            double z = m_20189_() + (random.m_188500_() - 0.5) * 0.6;
            double vy = 0.02 + progress * 0.03;
            addParticle(CHARGE_DUST, x, y, z, 0, vy, 0);
        }
        // Звук во время заряда — всё громче и чаще.
        int interval = Math.max(8, 24 - (int)(progress * 16));
        // The interval is 24 at progress 0, 16 at 0.5 and 8 at 1.0. The floor of 8 keeps the
        // modulo divisor positive, which 24 - (int)(progress * 16) alone would not do at progress
        // 1.5 or above. The phase check allows the sound only during CHARGING. Volume rises from
        // 0.2 to 0.4, and pitch stays at 1.6.
        if (getPhase() == Phase.CHARGING && f_19797_ % interval == 0) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_12030_, SoundSource.HOSTILE, 0.2f + progress * 0.2f, 1.6f);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Мощный разовый выброс вверх.
        for (int i = 0; i < 14; i++) {
            // This uses a square spread rather than a disk. (draw - 0.5) * 2.2 reaches at most 1.1
            // on each axis, half of effectRadius().
            double x = m_20185_() + (random.m_188500_() - 0.5) * effectRadius();
            double z = m_20189_() + (random.m_188500_() - 0.5) * effectRadius();
            addParticle(BURST_DUST, x, m_20186_() + 0.1, z, 0, 0.08, 0);
            // i % 3 == 0 holds for i = 0, 3, 6, 9 and 12, so five f_123777_ particles join the 14
            // dust particles.
            if (i % 3 == 0) addParticle(ParticleTypes.f_123777_, x, m_20186_() + 0.2, z, 0, 0.05, 0);
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Сильный урон в радиусе + эффект.
        hurt(target, m_9236_().m_269111_().m_269425_(), 3.0f);
        // The effect lasts 60 ticks at amplifier 0 and follows the 3.0 hurt call.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        return switch (phase) {
            // The CHARGING sound, SoundEvents.f_12030_, is the same event that
            // spawnChargeParticles plays on its interval.
            case CHARGING -> SoundEvents.f_12030_;
            case ACTIVE   -> SoundEvents.f_11916_;
            default -> null;
        };
    }
}
