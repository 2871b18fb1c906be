/*
 * Defines a mental anomaly that cycles through idle, charge and active phases, drawing particle
 * clouds that grow with charge progress and hitting targets within 3.6 blocks for light damage
 * plus status effects. The charge visuals and the rising hum both scale linearly with the progress
 * value passed in. Its artifacts come from the shared psi pool in AnomalyLootTables.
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
 * "Пси-морок" — ментальная аномалия: облака частиц, небольшой урон
 * и дебаффы, перегружающие сознание.
 */
public class PsiMorokAnomalyEntity extends AnomalyEntity {

    public PsiMorokAnomalyEntity(EntityType<? extends PsiMorokAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The 170-tick cooldown is long compared with the 16-tick active burst.
     */
    @Override protected int idleMinTicks() { return 100; }
    @Override protected int idleMaxTicks() { return 220; }
    @Override protected int chargeTicks() { return 5; }
    @Override protected int activeTicks() { return 16; }
    @Override protected int cooldownTicks() { return 170; }
    @Override protected double effectRadius() { return 3.6D; }

    /**
     * Uses the same psi pool as the funnel anomaly.
     */
    @Override protected List<Item> locationArtifactPool() {
        return AnomalyLootTables.psiArtifacts();
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Мелкий туман + редкие всполохи — намёк «здесь неспокойно».
        for (int i = 0; i < 4; i++) {
            // Angle and radius are both uniform, so the mist clusters toward the centre rather
            // than spreading evenly over the 1.1-block disc.
            double angle = random.m_188500_() * Math.PI * 2D;
            double r = random.m_188500_() * 1.1D;
            double px = this.m_20185_() + Math.cos(angle) * r;
            double pz = this.m_20189_() + Math.sin(angle) * r;
            this.addParticle(ParticleTypes.f_123760_, px, this.m_20186_() + random.m_188500_() * 0.8D, pz,
                    0.0D, 0.0D, 0.0D);
        }
        // Roughly one call in four adds a flash.
        if (random.m_188503_(4) == 0) {
            this.addParticle(ParticleTypes.f_235898_,
                    this.m_20185_() + (random.m_188500_() - 0.5D) * 0.8D,
                    this.m_20186_() + 0.2D + random.m_188500_() * 0.5D,
                    this.m_20189_() + (random.m_188500_() - 0.5D) * 0.8D,
                    0.0D, 0.01D, 0.0D);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Частицы стягиваются вокруг центра; всё заметно нарастает по мере зарядки.
        int portalCount = 6 + (int) (progress * 12);
        for (int i = 0; i < portalCount; i++) {
            double angle = random.m_188500_() * Math.PI * 2D;
            // The spawn disc widens from 0.4 to 1.8 blocks as the charge proceeds.
            double r = (0.4D + progress * 1.4D) * random.m_188500_();
            double px = this.m_20185_() + Math.cos(angle) * r;
            double pz = this.m_20189_() + Math.sin(angle) * r;
            this.addParticle(ParticleTypes.f_123760_, px, this.m_20186_() + random.m_188500_() * (0.6D + progress * 1.2D), pz,
                    0.0D, 0.0D, 0.0D);
        }
        // Иногда — всполох, чаще ближе к концу зарядки.
        if (random.m_188503_(Math.max(2, 6 - (int) (progress * 4))) == 0) {
            this.addParticle(ParticleTypes.f_235898_,
                    this.m_20185_() + (random.m_188500_() - 0.5D) * 1.2D,
                    this.m_20186_() + 0.2D + random.m_188500_() * 1.0D,
                    this.m_20189_() + (random.m_188500_() - 0.5D) * 1.2D,
                    0.0D, 0.02D, 0.0D);
        }
        // Звук звучит чаще и громче по мере зарядки.
        int interval = Math.max(6, 24 - (int) (progress * 18));
        // The sound plays on ticks that divide evenly by interval. The interval shrinks from 24 to
        // 15 to 6 as progress goes 0, 0.5, 1, while volume rises from 0.35 to 0.9 and pitch from
        // 0.7 to 0.9. The phase check limits it to the CHARGING phase.
        if (this.getPhase() == Phase.CHARGING && this.f_19797_ % interval == 0) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_215762_, SoundSource.HOSTILE,
                    0.35F + progress * 0.55F, 0.7F + progress * 0.2F);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // ACTIVE-фаза: плотное облако частиц в пределах радиуса.
        for (int i = 0; i < 20; i++) {
            double angle = random.m_188500_() * Math.PI * 2D;
            // Clouds stay within 80% of effectRadius, which is 2.88 blocks.
            double r = random.m_188500_() * effectRadius() * 0.8D;
            double px = this.m_20185_() + Math.cos(angle) * r;
            double pz = this.m_20189_() + Math.sin(angle) * r;
            this.addParticle(ParticleTypes.f_235898_, px,
                    this.m_20186_() + random.m_188500_() * 1.6D, pz,
                    0.0D, 0.06D, 0.0D);
            // Of the 20 iterations, seven (i = 0, 3, …, 18) add a ground particle and four (i = 0,
            // 5, 10, 15) add a rising one.
            if (i % 3 == 0) {
                this.addParticle(ParticleTypes.f_123760_, px, this.m_20186_() + 0.2D, pz, 0.0D, 0.0D, 0.0D);
            }
            if (i % 5 == 0) {
                this.addParticle(ParticleTypes.f_123771_, px, this.m_20186_() + 0.3D, pz, 0.0D, 0.05D, 0.0D);
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Слабый пси-урон + дебаффы, иногда ещё один дополнительный.
        this.hurt(target, this.m_9236_().m_269111_().m_269425_(), 3.5F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0));
        if (this.f_19796_.m_188503_(3) == 0) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
        }
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // CHARGING reuses the hum played in spawnChargeParticles; only CHARGING and ACTIVE have
        // sounds.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_215762_;
            case ACTIVE -> SoundEvents.f_215750_;
            default -> null;
        };
    }
}
