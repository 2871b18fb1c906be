/*
 * Sets up a short-range burst anomaly by overriding AnomalyEntity's hooks. The idle gap is 100–220
 * ticks, the charge is 4 ticks, the burst is 15 ticks and the cooldown is 160 ticks, all within a
 * 3.2 radius. Particle size and density grow from the idle hook to the charge hook to the active
 * hook. Each affected target takes 4 damage and gets two effects. The CHARGING buzz is played both
 * by spawnChargeParticles and, through phaseSound, as the phase sound.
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
 * Bio anomaly: weak, short-range burst. After an idle phase it visibly charges,
 * then emits a short burst that afflicts only entities within a small radius
 * with damage and poison. Drops bio artifacts.
 */
public class BioAnomalyEntity extends AnomalyEntity {
    /**
     * The three dust options share a green tint, and their size rises 1.0, 1.4, 1.8 from the idle
     * to the charge to the burst stage, so the anomaly looks bigger as it nears the burst.
     */
    private static final DustParticleOptions IDLE_DUST = new DustParticleOptions(new Vector3f(0.45f, 0.70f, 0.20f), 1.0F);
    private static final DustParticleOptions CHARGE_DUST = new DustParticleOptions(new Vector3f(0.35f, 0.85f, 0.15f), 1.4F);
    private static final DustParticleOptions BURST_DUST = new DustParticleOptions(new Vector3f(0.55f, 0.95f, 0.10f), 1.8F);

    public BioAnomalyEntity(EntityType<? extends BioAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected int idleMinTicks() {
        return 100; // ~5s
    }

    @Override
    protected int idleMaxTicks() {
        return 220; // ~11s
    }

    @Override
    protected int chargeTicks() {
        return 4;
    }

    @Override
    protected int activeTicks() {
        return 15;
    }

    @Override
    protected int cooldownTicks() {
        return 160; // ~8s
    }

    @Override
    protected double effectRadius() {
        // This radius also bounds the burst particle disc in spawnActiveParticles.
        return 3.2;
    }

    @Override
    protected List<Item> locationArtifactPool() {
        return AnomalyLootTables.bioArtifacts();
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Six dust particles per call sit in a 1.2-wide square around the anomaly, 0.05 to 0.35
        // above its base, rising at 0.02.
        for (int i = 0; i < 6; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * 1.2;
            double y = m_20186_() + 0.05 + random.m_188500_() * 0.3;
            double z = m_20189_() + (random.m_188500_() - 0.5) * 1.2;
            this.addParticle(IDLE_DUST, x, y, z, 0, 0.02, 0);
        }
        // An extra particle spawns only when m_188503_(2) returns 0, so it appears on some calls
        // and not others.
        if (random.m_188503_(2) == 0) {
            this.addParticle(ParticleTypes.f_123772_,
                    m_20185_() + (random.m_188500_() - 0.5), m_20186_() + 0.05,
                    m_20189_() + (random.m_188500_() - 0.5), 0, 0.02, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Spread and density grow with charge progress: subtle at first, brighter/wider at finish.
        int count = 4 + (int) (progress * 8);
        // Worked values: at progress 0 there are 4 particles, a spread of 1.0 and an upward speed
        // of 0.03; at 0.5 there are 8, 1.3 and 0.06; at 1.0 there are 12, 1.6 and 0.09.
        for (int i = 0; i < count; i++) {
            double x = m_20185_() + (random.m_188500_() - 0.5) * (1.0 + progress * 0.6);
            double y = m_20186_() + 0.05 + random.m_188500_() * (0.3 + progress * 0.3);
            double z = m_20189_() + (random.m_188500_() - 0.5) * (1.0 + progress * 0.6);
            this.addParticle(CHARGE_DUST, x, y, z, 0, 0.03 + progress * 0.06, 0);
        }
        if (random.m_188503_(2) == 0) {
            this.addParticle(ParticleTypes.f_123772_,
                    m_20185_() + (random.m_188500_() - 0.5), m_20186_() + 0.1,
                    m_20189_() + (random.m_188500_() - 0.5), 0, 0.05, 0);
        }
        // Buzz gets more frequent as the burst nears (interval shrinks with progress).
        int interval = Math.max(6, 22 - (int) (progress * 16));
        // The interval is 22 at progress 0 and 14 at 0.5, and reaches the floor of 6 only at 1.0.
        // The phase check keeps the buzz to CHARGING even if this hook runs at other times. Volume
        // rises from 0.4 to 0.9 and pitch from 0.7 to 1.1.
        if (this.getPhase() == Phase.CHARGING && this.f_19797_ % interval == 0) {
            this.m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_12470_, SoundSource.HOSTILE, 0.4F + progress * 0.5F, 0.7F + progress * 0.4F);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Twenty points fall in a disc of effectRadius. Because r is drawn uniformly rather than
        // by area, the points bunch toward the centre. Iterations 0, 4, 8, 12 and 16 add a third
        // particle, which gives five higher-up particles per call.
        for (int i = 0; i < 20; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * effectRadius();
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            this.addParticle(BURST_DUST, x, m_20186_() + 0.1, z, 0, 0.10, 0);
            this.addParticle(ParticleTypes.f_123753_, x, m_20186_() + 0.1, z, 0, 0.07, 0);
            if (i % 4 == 0) {
                this.addParticle(ParticleTypes.f_123755_, x, m_20186_() + 0.3, z, 0, 0.05, 0);
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Weak, limited-range burst: a little damage plus poison.
        hurt(target, this.m_9236_().m_269111_().m_269425_(), 4.0F);
        // After the 4-point hit, the first effect lasts 100 ticks at amplifier 1 and the second
        // lasts 60 ticks at amplifier 0.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0));
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Phases other than CHARGING and ACTIVE return null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_12470_;
            case ACTIVE -> SoundEvents.f_12384_;
            default -> null;
        };
    }
}
