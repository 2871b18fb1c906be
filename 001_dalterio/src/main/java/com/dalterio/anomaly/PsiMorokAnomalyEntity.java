/*
 * Supplies phase lengths, an effect radius of 3.6 and the psi artifact pool to AnomalyEntity, and
 * fills in the visuals for each phase: a few scattered particles at rest, a cloud that widens and
 * thickens as charge progress rises, and particles spread over most of the zone at the peak.
 * During charging the sound repeats faster and louder as progress grows. At the peak, each target
 * passed to applyActiveEffect takes 3.5 damage and two effects, and may get a third by chance.
 * phaseSound returns a sound only for the charging and active phases.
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
 * «Морок». На пике бьёт всех в радиусе, нанося урон и накладывая эффекты,
 * один из которых — с случайным шансом.
 */
public class PsiMorokAnomalyEntity extends AnomalyEntity {
    public PsiMorokAnomalyEntity(EntityType<? extends PsiMorokAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Idle length bounds in ticks are 100 to 220, while charging lasts only 5 ticks, so the
     * visible buildup is short.
     */
    @Override protected int idleMinTicks() { return 100; }
    @Override protected int idleMaxTicks() { return 220; }
    @Override protected int chargeTicks() { return 5; }
    @Override protected int activeTicks() { return 16; }
    @Override protected int cooldownTicks() { return 170; }
    @Override protected double effectRadius() { return 3.6D; }
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.psiArtifacts(); }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Редкие разбросанные частицы в радиусе ~1 — заметно, но не громко.
        for (int i = 0; i < 4; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The radius is a random factor scaled by 1.1, which keeps idle particles within about
            // 1.1 of the center horizontally.
            double r = random.m_188500_() * 1.1D;
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            addParticle(ParticleTypes.f_123760_, x, this.m_20186_() + random.m_188500_() * 0.8D, z, 0.0D, 0.0D, 0.0D);
        }
        // The extra particle appears only when the random draw from 4 gives 0, so most idle ticks
        // add just the four scattered particles.
        if (random.m_188503_(4) == 0) {
            addParticle(ParticleTypes.f_235898_,
                    this.m_20185_() + (random.m_188500_() - 0.5D) * 0.8D,
                    this.m_20186_() + 0.2D + random.m_188500_() * 0.5D,
                    this.m_20189_() + (random.m_188500_() - 0.5D) * 0.8D,
                    0.0D, 0.01D, 0.0D);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Частицы, разбросанные вокруг. Их число и радиус разброса растут с прогрессом.
        int portalCount = 6 + (int) (progress * 12.0F);
        for (int i = 0; i < portalCount; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The spread limit grows from 0.4 at the start of charging to 1.8 at full progress,
            // and the random factor places each particle inside it.
            double r = (0.4D + progress * 1.4D) * random.m_188500_();
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            addParticle(ParticleTypes.f_123760_, x, this.m_20186_() + random.m_188500_() * (0.6D + progress * 1.2D), z, 0.0D, 0.0D, 0.0D);
        }
        // Дополнительные частицы, тем чаще, чем выше прогресс.
        if (random.m_188503_(Math.max(2, 6 - (int) (progress * 4.0F))) == 0) {
            // The draw bound falls from 6 at progress 0 to 2 at full progress (6 - 4), so the
            // extra particle goes from one chance in six to one in two. The max call keeps the
            // bound at 2 or more.
            addParticle(ParticleTypes.f_235898_,
                    this.m_20185_() + (random.m_188500_() - 0.5D) * 1.2D,
                    this.m_20186_() + 0.2D + random.m_188500_() * 1.0D,
                    this.m_20189_() + (random.m_188500_() - 0.5D) * 1.2D,
                    0.0D, 0.02D, 0.0D);
        }
        // The sound interval is 24 ticks at progress 0, 15 at 0.5 (24 - 9) and 6 at full progress,
        // and the max call holds that floor.
        int interval = Math.max(6, 24 - (int) (progress * 18.0F));
        if (this.f_19797_ % interval == 0) {
            // Volume rises from 0.35 to 0.9 and pitch from 0.7 to 0.9 over the charge.
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_215762_, SoundSource.HOSTILE, 0.35F + progress * 0.55F, 0.7F + progress * 0.2F);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Частицы в случайных точках по всей зоне.
        for (int i = 0; i < 20; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The radius reaches at most 0.8 × 3.6 = 2.88, so active particles stay inside the
            // effect zone.
            double r = random.m_188500_() * effectRadius() * 0.8D;
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            addParticle(ParticleTypes.f_235898_, x, this.m_20186_() + random.m_188500_() * 1.6D, z, 0.0D, 0.06D, 0.0D);
            // Across the 20 iterations, i % 3 == 0 adds a second particle 7 times (0, 3, …, 18),
            // and i % 5 == 0 adds a third 4 times (0, 5, 10, 15).
            if (i % 3 == 0) {
                addParticle(ParticleTypes.f_123760_, x, this.m_20186_() + 0.2D, z, 0.0D, 0.0D, 0.0D);
            }
            if (i % 5 == 0) {
                addParticle(ParticleTypes.f_123771_, x, this.m_20186_() + 0.3D, z, 0.0D, 0.05D, 0.0D);
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Урон и два эффекта; третий эффект — с шансом 1 к 3.
        hurt(target, this.m_9236_().m_269111_().m_269425_(), 3.5F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0));
        // The roll uses the entity's own random source once per target, so each target in range
        // gets the third effect on its own one-in-three chance.
        if (this.f_19796_.m_188503_(3) == 0) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
        }
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Idle and cooldown fall to the default branch and return null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_215762_;
            case ACTIVE -> SoundEvents.f_215750_;
            default -> null;
        };
    }
}
