/*
 * Defines a short-lived heat anomaly as a set of overrides on AnomalyEntity. It supplies fixed
 * tick lengths for each phase and a 4.5 block effect radius, and draws its thermo artifacts from
 * AnomalyLootTables. Particles are chosen per phase: a light ambient flicker while idle, a burst
 * that grows with charge progress, and a full-radius eruption while active. Each target the active
 * phase reaches takes damage, is set alight and is pushed away.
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

/** Quick, dangerous burst of thermo radiation. */
public class ThermoFlareAnomalyEntity extends AnomalyEntity {
    public ThermoFlareAnomalyEntity(EntityType<? extends ThermoFlareAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The charge phase lasts 4 ticks and the cooldown 160, so the wind-up is very brief compared
     * with the rest period.
     */
    @Override protected int idleMinTicks() { return 95; }
    @Override protected int idleMaxTicks() { return 210; }
    @Override protected int chargeTicks() { return 4; }
    @Override protected int activeTicks() { return 20; }
    @Override protected int cooldownTicks() { return 160; }
    /**
     * The same radius bounds the disc that spawnActiveParticles fills, so the visible eruption
     * matches the effect area.
     */
    @Override protected double effectRadius() { return 4.5D; }

    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.thermoArtifacts(); }

    @Override
    protected void spawnIdleParticles(RandomSource r) {
        // Five particles land in a 0.9-wide square (±0.45 on each horizontal axis) and up to 0.4
        // high, with a slight upward drift.
        for (int i = 0; i < 5; i++) {
            double x = m_20185_() + (r.m_188500_() - 0.5D) * 0.9D;
            double y = m_20186_() + r.m_188500_() * 0.4D;
            double z = m_20189_() + (r.m_188500_() - 0.5D) * 0.9D;
            addParticle(ParticleTypes.f_123756_, x, y, z, 0.0D, 0.02D, 0.0D);
        }
        for (int i = 0; i < 3; i++) {
            addParticle(ParticleTypes.f_123762_,
                m_20185_() + (r.m_188500_() - 0.5D) * 0.6D,
                m_20186_() + 0.15D,
                m_20189_() + (r.m_188500_() - 0.5D) * 0.6D,
                0.0D, 0.03D, 0.0D
            );
        }
        // The third particle type is added only on calls where r.m_188503_(2) returns 0.
        if (r.m_188503_(2) == 0) {
            addParticle(ParticleTypes.f_123744_,
                m_20185_() + (r.m_188500_() - 0.5D) * 0.5D,
                m_20186_() + 0.1D,
                m_20189_() + (r.m_188500_() - 0.5D) * 0.5D,
                0.0D, 0.02D, 0.0D
            );
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Build-up: spread, height and particle count all scale with
        // the progress fraction so the wind-up ramps up tangibly.
        int flameCount = 4 + (int) (progress * 10.0f);
        // flameCount runs from 4 at progress 0 to 9 at 0.5 and 14 at 1.0, and each pass adds two
        // particles at the same point, giving 8 to 28 particles per call.
        for (int i = 0; i < flameCount; i++) {
            // The horizontal spread widens from 0.8 to 2.0 (±0.4 to ±1.0) as progress goes from 0
            // to 1, while the height range grows from 0.3 to 1.1.
            double dx = (random.m_188500_() - 0.5D) * (0.8D + progress * 1.2D);
            double dy = random.m_188500_() * (0.3D + progress * 0.8D);
            double dz = (random.m_188500_() - 0.5D) * (0.8D + progress * 1.2D);
            addParticle(ParticleTypes.f_123756_, m_20185_() + dx, m_20186_() + dy, m_20189_() + dz, 0.0D, 0.03D, 0.0D);
            addParticle(ParticleTypes.f_123744_, m_20185_() + dx, m_20186_() + dy, m_20189_() + dz, 0.0D, 0.02D, 0.0D);
        }
        // The sound interval shrinks from 20 ticks at progress 0 to 13 at 0.5 and 5 at 1.0. The
        // floor of 5 matters only if progress goes above 1.
        int interval = Math.max(5, 20 - (int) (progress * 15));
        // The phase check keeps this sound to the charging phase even if the method runs at
        // another time, and the modulo on f_19797_ spaces the plays out by interval.
        if (getPhase() == Phase.CHARGING && f_19797_ % interval == 0) {
            // Volume rises from 0.4 to 1.0 and pitch from 0.7 to 1.0 as the charge fills.
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11702_, SoundSource.HOSTILE, 0.4f + progress * 0.6f, 0.7f + progress * 0.3f);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource r) {
        double radius = effectRadius();
        for (int i = 0; i < 32; i++) {
            double a = r.m_188500_() * Math.PI * 2.0D;
            // The angle is uniform, but the distance is taken linearly up to the radius rather
            // than by area, so points cluster toward the center.
            double rr = r.m_188500_() * radius;
            double x = m_20185_() + Math.cos(a) * rr;
            double z = m_20189_() + Math.sin(a) * rr;
            addParticle(ParticleTypes.f_123744_, x, m_20186_() + 0.1D, z, 0.0D, 0.2D, 0.0D);
            // Of the 32 points, the 16 with an even i also get a second particle, and the 11 with
            // i divisible by 3 get a third, giving 59 particles per call.
            if (i % 2 == 0) {
                addParticle(ParticleTypes.f_123755_, x, m_20186_() + 0.2D, z, 0.0D, 0.12D, 0.0D);
            }
            if (i % 3 == 0) {
                addParticle(ParticleTypes.f_123756_, x, m_20186_() + 0.1D, z, 0.0D, 0.1D, 0.0D);
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Damage, set on fire for 8 seconds, knock back.
        hurt(target, m_9236_().m_269111_().m_269549_(), 7.0f);
        target.m_20254_(8);
        // A push strength of 0.6 follows 7 damage and 8 from m_20254_.
        knockAwayFrom(target, 0.6D);
    }

    @Override
    protected net.minecraft.sounds.SoundEvent phaseSound(Phase phase) {
        // Only CHARGING and ACTIVE get a sound, and any other phase yields null. CHARGING reuses
        // the same event that spawnChargeParticles repeats.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_11702_;
            case ACTIVE -> SoundEvents.f_11874_;
            default -> null;
        };
    }
}
