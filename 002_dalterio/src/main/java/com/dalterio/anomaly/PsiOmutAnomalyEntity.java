/*
 * Defines a psi anomaly drawn as a spinning cone of particle rings whose size, height, density and
 * spin speed grow with charge progress. Every call to tickContinuousEffect pulls living entities
 * within 5.5 blocks toward the centre, harder in the ACTIVE and IDLE phases and closer in.
 * Anything within CORE_RADIUS takes maximal damage, and targets in a ring just outside the core
 * get two effects. The active strike adds a full-strength pull, and the artifacts come from the
 * shared psi pool.
 */
package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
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
import net.minecraft.world.phys.AABB;

/**
 * "Пси-омут" — вертикальная воронка частиц, разворачивающаяся спиралью
 * вверх-вокруг.
 *
 * <p>Форма — полый конус/спираль с расширением по высоте. Чем ближе цель
 * к центру — тем сильнее стягивание; внутри ядра — мгновенная смерть.
 */
public class PsiOmutAnomalyEntity extends AnomalyEntity {

    /** Радиус «чёрной дыры» ядра — внутри мгновенная смерть. */
    private static final double CORE_RADIUS = 1.0D;

    public PsiOmutAnomalyEntity(EntityType<? extends PsiOmutAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 160; }
    @Override protected int idleMaxTicks() { return 320; }
    @Override protected int chargeTicks() { return 4; }
    @Override protected int activeTicks() { return 20; }
    @Override protected int cooldownTicks() { return 260; }

    // Радиус действия воронки.
    @Override protected double effectRadius() { return 5.5D; }

    @Override protected List<Item> locationArtifactPool() {
        return AnomalyLootTables.psiArtifacts();
    }

    /**
     * No periodic damage is dealt; harm comes from the core check in tickContinuousEffect and from
     * applyActiveEffect.
     */
    @Override protected int constantDamageInterval() { return 0; }

    // ------------------------------------------------------------------
    // Воронка — общий helper: конус/спираль, растущая по высоте.
    // ------------------------------------------------------------------

    /**
     * Спавнит частицы полого конусного вихря с центром в позиции сущности.
     * Радиус растёт от {@code coreRadius} у земли до {@code outerRadius} у
     * {@code maxHeight} над землёй. Угол поворота зависит от тика (spin).
     */
    private void spawnFunnel(RandomSource random,
                             double coreRadius,
                             double outerRadius,
                             double maxHeight,
                             int rings,
                             int perRing,
                             double spinSpeed,
                             boolean intense) {
        // The entity tick counter drives the ring angle, so the funnel keeps rotating from one
        // call to the next.
        long t = this.f_19797_;
        for (int ring = 0; ring < rings; ring++) {
            // Rings are spread evenly from the ground up to maxHeight, so with 6 rings ring 3 sits
            // at 0.6. The guard avoids dividing by zero when only one ring is requested.
            double heightFrac = rings <= 1 ? 0.0 : (double) ring / (rings - 1);
            double y = this.m_20186_() + heightFrac * maxHeight;
            // Radius grows linearly with height; with the idle values 1.0 and 1.8, the ring at 0.6
            // has radius 1.48.
            double radius = coreRadius + (outerRadius - coreRadius) * heightFrac;
            // Спин: верхние кольца крутятся чуть быстрее нижних.
            double ringAngle = t * spinSpeed * (1.0D + heightFrac * 0.5D);
            for (int i = 0; i < perRing; i++) {
                // Particles in a ring are evenly spaced around the circle starting at the ring's
                // rotating angle, and each sits at 0.85 to 1.05 of the ring radius.
                double angle = ringAngle + Math.PI * 2D * i / perRing;
                double r = radius * (0.85D + random.m_188500_() * 0.2D);
                double px = this.m_20185_() + Math.cos(angle) * r;
                double pz = this.m_20189_() + Math.sin(angle) * r;
                // Скорость — касательная по кругу + вверх (чтобы частица поднималась).
                double tangentialX = -Math.sin(angle) * 0.06D;
                double tangentialZ =  Math.cos(angle) * 0.06D;
                double lift = 0.01D + heightFrac * 0.02D; // выше поднимаются чуть быстрее
                this.addParticle(pickBodyParticle(random, intense),
                        px, y, pz, tangentialX, lift, tangentialZ);
            }
        }
        // Частицы у основания внутри ядра.
        for (int i = 0; i < (intense ? 6 : 3); i++) {
            double angle = random.m_188500_() * Math.PI * 2D;
            double r = random.m_188500_() * CORE_RADIUS * 0.6D;
            double px = this.m_20185_() + Math.cos(angle) * r;
            double pz = this.m_20189_() + Math.sin(angle) * r;
            this.addParticle(ParticleTypes.f_123765_, px, this.m_20186_() + 0.1D, pz,
                    0.0D, 0.01D, 0.0D);
        }
        // Центральный «глаз» — частицы по краю ядра.
        if (random.m_188503_(intense ? 3 : 6) == 0) {
            double angle = random.m_188500_() * Math.PI * 2D;
            double px = this.m_20185_() + Math.cos(angle) * coreRadius;
            double pz = this.m_20189_() + Math.sin(angle) * coreRadius;
            this.addParticle(ParticleTypes.f_123789_, px, this.m_20186_() + 0.3D, pz, 0.0D, 0.02D, 0.0D);
        }
    }

    private ParticleOptions pickBodyParticle(RandomSource random, boolean intense) {
        // Intense rolls 0–5 give weights of 1, 2, 2 and 1 across the four particles; non-intense
        // rolls 0–8 give 1, 2, 2 and 4, which favours the last type.
        int roll = random.m_188503_(intense ? 6 : 9);
        if (roll == 0)  return ParticleTypes.f_123765_;
        if (roll <= 2)  return ParticleTypes.f_123755_;
        if (roll <= 4)  return ParticleTypes.f_123777_;
        return ParticleTypes.f_123790_;
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // IDLE — невысокая воронка.
        spawnFunnel(random, 1.0D, 1.8D, 1.8D, 6, 10, 0.05D, true);
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // CHARGE — воронка расширяется и разгоняется: больше частиц, выше,
        // шире, быстрее спин.
        double coreRadius  = 0.8D + progress * 0.3D;
        double outerRadius = 1.6D + progress * 1.6D;
        double maxHeight   = 1.6D + progress * 2.2D;
        int rings          = 5 + (int) (progress * 5);
        int perRing        = 6 + (int) (progress * 7);
        double spinSpeed   = 0.07D + progress * 0.26D;
        this.spawnFunnel(random, coreRadius, outerRadius, maxHeight, rings, perRing, spinSpeed, progress > 0.5f);

        // Гул — растущий rate.
        int interval = Math.max(8, 34 - (int) (progress * 26));
        if (this.getPhase() == Phase.CHARGING && this.f_19797_ % interval == 0) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11880_, SoundSource.HOSTILE,
                    0.5F + progress * 0.7F, 0.4F + progress * 0.3F);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // ACTIVE — плотное облако частиц, поднимающихся вверх вокруг центра.
        for (int i = 0; i < 24; i++) {
            double angle = random.m_188500_() * Math.PI * 2D;
            // The rising cloud stays within 55% of effectRadius, about 3.0 blocks.
            double r = random.m_188500_() * effectRadius() * 0.55D;
            double px = this.m_20185_() + Math.cos(angle) * r;
            double pz = this.m_20189_() + Math.sin(angle) * r;
            this.addParticle(ParticleTypes.f_123755_, px,
                    this.m_20186_() + random.m_188500_() * 2.0D, pz,
                    0.0D, 0.12D, 0.0D);
            // Of the 24 iterations, eight add the first extra particle and six add the second.
            if (i % 3 == 0) {
                this.addParticle(ParticleTypes.f_123765_, px, this.m_20186_() + 0.2D, pz, 0.0D, 0.05D, 0.0D);
            }
            if (i % 4 == 0) {
                this.addParticle(ParticleTypes.f_123790_, px, this.m_20186_() + 0.2D, pz, 0.0D, 0.07D, 0.0D);
            }
        }
        // Вспышка в центре.
        this.addParticle(ParticleTypes.f_235902_, this.m_20185_(), this.m_20186_() + 0.6D, this.m_20189_(), 0.0D, 0.0D, 0.0D);
    }

    // ------------------------------------------------------------------
    // Continuous — сильный всасывающий подтяг + дезориентация в ядре
    // ------------------------------------------------------------------

    @Override
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
        // The box around the block position is a cube, so its corners reach past effectRadius; the
        // squared-distance check below trims the selection to a sphere.
        AABB area = new AABB(this.m_20183_()).m_82400_(effectRadius());
        List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::m_6084_);
        // The pull strength is full in ACTIVE and IDLE and follows phaseProgress in every other
        // phase.
        double phaseStrength = phase == Phase.ACTIVE ? 1.0D
                : phase == Phase.IDLE ? 1.0D : phaseProgress;
        for (LivingEntity target : nearby) {
            double distSq = target.m_20280_(this);
            if (distSq > effectRadius() * effectRadius()) continue;
            double dist = Math.sqrt(distSq);
            // Within one block the target takes Float.MAX_VALUE damage and skips the pull and the
            // effects.
            if (dist <= CORE_RADIUS) {
                // Чёрное ядро — мгновенно убивает (damage огромный).
                this.hurt(target, this.m_9236_().m_269111_().m_269341_(), Float.MAX_VALUE);
                continue;
            }
            // proximity runs from 0 at the edge to about 0.82 at the core boundary. Example: at
            // 2.75 blocks proximity is 0.5, so in IDLE pull = 0.02 + 0.035 + 0.04 = 0.095.
            double proximity = 1.0D - dist / effectRadius();
            double pull = 0.02D + phaseStrength * 0.035D + proximity * 0.08D;
            this.pullToward(target, pull);
            // Дезориентация на близком расстоянии.
            if (dist <= CORE_RADIUS * 1.8D) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
            }
        }
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // The pull strength here is 1.0, while the continuous pull never exceeds about 0.12.
        this.pullToward(target, 1.0D);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Only CHARGING has a sound, the same hum spawnChargeParticles repeats; ACTIVE and every
        // other phase return null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_11880_;
            case ACTIVE -> null;
            default -> null;
        };
    }
}
