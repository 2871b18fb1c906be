package com.dalterio.anomaly;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
 * «Психический вихрь». Воронка из частиц, которая непрерывно притягивает живых существ
 * в радиусе к центру аномалии и периодически наносит им урон.
 */
public class PsiAnomalyEntity extends AnomalyEntity {
    public PsiAnomalyEntity(EntityType<? extends PsiAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected int idleMinTicks() { return 120; }
    @Override protected int idleMaxTicks() { return 260; }
    @Override protected int chargeTicks() { return 4; }
    @Override protected int activeTicks() { return 14; }
    @Override protected int cooldownTicks() { return 180; }
    @Override protected double effectRadius() { return 5.0D; }
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.psiArtifacts(); }
    /** Без постоянного урона по интервалу — урон наносится в непрерывном эффекте и на пике. */
    @Override protected int constantDamageInterval() { return 0; }

    // ---------- Вспомогательные ----------

    /** Воронка из колец частиц: радиус расширяется к верху, кольца вращаются со временем. */
    private void spawnFunnel(RandomSource random, double maxRadius, double maxHeight, int rings,
                             int perRing, double spinSpeed, boolean intense) {
        long t = this.f_19797_;
        for (int ring = 0; ring < rings; ring++) {
            // With a single ring the height fraction is fixed at 0 instead of dividing by zero;
            // otherwise rings run from the base (0) to the top (1).
            double heightFrac = rings <= 1 ? 0.0D : (double) ring / (double) (rings - 1);
            double y = this.m_20186_() + heightFrac * maxHeight;
            // The radius goes from 30% of maxRadius at the bottom ring to 100% at the top, which
            // gives the funnel shape; e.g. maxRadius 1.6 gives 0.48 at the base and 1.6 at the
            // top.
            double radius = maxRadius * (0.30D + 0.70D * heightFrac);
            // Upper rings spin up to 1.6 times faster than the base, so the funnel twists as it
            // turns.
            double ringAngle = t * spinSpeed * (1.0D + heightFrac * 0.6D);
            for (int i = 0; i < perRing; i++) {
                double angle = ringAngle + (Math.PI * 2.0D) * i / perRing;
                // Each particle's radius is scaled by a factor in [0.85, 1.05), so the ring edge
                // is uneven rather than a perfect circle.
                double r = radius * (0.85D + random.m_188500_() * 0.20D);
                double x = this.m_20185_() + Math.cos(angle) * r;
                double z = this.m_20189_() + Math.sin(angle) * r;
                // This velocity is the tangent to the circle at this angle, so particles drift
                // along the ring's direction of rotation.
                double tangentialX = -Math.sin(angle) * 0.045D;
                double tangentialZ = Math.cos(angle) * 0.045D;
                double lift = 0.015D + heightFrac * 0.020D;
                addParticle(pickBodyParticle(random, intense), x, y, z, tangentialX, lift, tangentialZ);
            }
        }
    }

    /** Выбор частицы для тела воронки. */
    private ParticleOptions pickBodyParticle(RandomSource random, boolean intense) {
        // В режиме intense первый вид частиц выпадает чаще.
        int roll = random.m_188503_(intense ? 5 : 8);
        if (roll == 0) return ParticleTypes.f_123755_;
        if (roll <= 3) return ParticleTypes.f_123762_;
        return ParticleTypes.f_123783_;
    }

    // ---------- Фазы ----------

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Покой — небольшая медленно вращающаяся воронка.
        spawnFunnel(random, 1.6D, 2.4D, 5, 9, 0.08D, true);
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Воронка растёт по прогрессу: шире, выше, гуще, вращается быстрее.
        double maxRadius = 1.1D + progress * 1.6D;
        double maxHeight = 1.6D + progress * 2.6D;
        // The int casts truncate, so rings go from 4 to 8 and perRing from 5 to 12 across progress
        // 0..1; e.g. progress 0.5 gives 6 rings of 8.
        int rings = 4 + (int) (progress * 4.0F);
        int perRing = 5 + (int) (progress * 7.0F);
        double spinSpeed = 0.09D + progress * 0.30D;
        // The intense particle mix is used only past 55% progress.
        spawnFunnel(random, maxRadius, maxHeight, rings, perRing, spinSpeed, progress > 0.55F);

        // Звук учащается и становится громче по мере заряда.
        int interval = Math.max(6, 26 - (int) (progress * 20.0F));
        if (this.f_19797_ % interval == 0) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12232_, SoundSource.HOSTILE, 0.4F + progress * 0.6F, 0.6F + progress * 0.4F);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Пик — частицы, разбросанные по зоне вокруг центра.
        for (int i = 0; i < 24; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0D;
            double r = random.m_188500_() * effectRadius() * 0.7D;
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            addParticle(ParticleTypes.f_123755_, x, this.m_20186_() + random.m_188500_() * 1.5D, z, 0.0D, 0.10D, 0.0D);
            if (i % 3 == 0) {
                addParticle(ParticleTypes.f_123783_, x, this.m_20186_() + 0.2D, z, 0.0D, 0.06D, 0.0D);
            }
            if (i % 5 == 0) {
                addParticle(ParticleTypes.f_123762_, x, this.m_20186_() + 0.6D, z, 0.0D, 0.03D, 0.0D);
            }
        }
        addParticle(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 0.0D, 0.0D, 0.0D);
    }

    /** Сколько тиков подряд каждая сущность (по id) находится в зоне. */
    private final Map<Integer, Integer> caughtTicks = new HashMap<>();

    /**
     * Непрерывное притягивание к центру вне перезарядки: тяга растёт с прогрессом заряда
     * и со временем пребывания в зоне, каждые 15 тиков в зоне — урон, растущий с этим временем.
     */
    @Override
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
        // During cooldown the counters are cleared, so time in the zone builds up again from zero
        // on the next cycle.
        if (phase == Phase.COOLDOWN) {
            if (!caughtTicks.isEmpty()) caughtTicks.clear();
            return;
        }
        // В покое и на пике — полная сила, при заряде — по прогрессу.
        AABB area = new AABB(this.m_20183_()).m_82400_(effectRadius());
        List<LivingEntity> nearby = this.m_9236_()
                .m_6443_(LivingEntity.class, area, LivingEntity::m_6084_);
        Set<Integer> stillCaught = new HashSet<>();
        // Charging is the only phase where pull scales with progress; idle and active both use
        // full strength.
        double effectiveProgress = phase == Phase.ACTIVE ? 1.0D
                : phase == Phase.IDLE ? 1.0D : phaseProgress;
        double pullBase = 0.02D + effectiveProgress * 0.06D;
        for (LivingEntity target : nearby) {
            if (target.m_20280_(this) > effectRadius() * effectRadius()) continue;
            int id = target.m_19879_();
            // The count starts at 1 on a target's first tick in the zone, so the first damage tick
            // is the 15th.
            int ticksCaught = caughtTicks.merge(id, 1, Integer::sum);
            stillCaught.add(id);
            // Тяга нарастает со временем под аномалией.
            double pull = pullBase + Math.min(ticksCaught, 200) * 0.0006D;
            pullToward(target, pull);
            // Каждые 15 тиков — урон, который тоже растёт со временем в зоне.
            if (ticksCaught % 15 == 0) {
                // Damage grows by 1 per 20 ticks and is capped at +7: tick 15 gives 1.75, tick 60
                // gives 4, and from tick 140 on it stays at 8.
                float damage = 1.0F + Math.min(ticksCaught / 20.0F, 7.0F);
                hurt(target, this.m_9236_().m_269111_().m_269425_(), damage);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 40, 0));
            }
        }
        // Drops counters for targets that left the zone or died this tick, so coming back starts
        // from zero and the map doesn't grow without bound.
        caughtTicks.keySet().retainAll(stillCaught);
    }

    /** Пик — сильный рывок к центру, разовый урон и эффекты; счётчик времени в зоне сбрасывается. */
    @Override
    protected void applyActiveEffect(LivingEntity target) {
        pullToward(target, 1.0D);
        hurt(target, this.m_9236_().m_269111_().m_269425_(), 8.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        // Resets the target's time-in-zone after the peak hit, so continuous damage and pull start
        // building again from the base values.
        caughtTicks.remove(target.m_19879_());
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        return switch (phase) {
            case CHARGING -> SoundEvents.f_144243_;
            case ACTIVE -> SoundEvents.f_215771_;
            // No sound for the other phases.
            default -> null;
        };
    }
}
