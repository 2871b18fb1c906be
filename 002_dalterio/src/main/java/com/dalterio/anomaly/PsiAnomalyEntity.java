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
 * A swirling vortex that pulls in nearby living entities and grinds them with damage that
 * escalates the longer they stay caught. Its active pulse deals a single heavy hit.
 */
public class PsiAnomalyEntity extends AnomalyEntity {

    public PsiAnomalyEntity(EntityType<? extends PsiAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected int idleMinTicks() {
        return 120;
    }

    @Override
    protected int idleMaxTicks() {
        return 260;
    }

    @Override
    protected int chargeTicks() {
        return 4; // ~0.2 seconds
    }

    @Override
    protected int activeTicks() {
        return 14; // ~0.7 seconds
    }

    @Override
    protected int cooldownTicks() {
        return 180; // ~9 seconds
    }

    @Override
    protected double effectRadius() {
        // Also the radius of the continuous pull in tickContinuousEffect.
        return 5.0D;
    }

    @Override
    protected List<Item> locationArtifactPool() {
        return com.dalterio.anomaly.AnomalyLootTables.psiArtifacts();
    }

    @Override
    protected int constantDamageInterval() {
        // Damage over time is dealt by tickContinuousEffect (see below) instead, escalating
        // with how long the target has been caught.
        return 0;
    }

    // ======================================================================
    // Visuals — a swirling funnel that grows and spins faster as it charges up.
    // ======================================================================

    /**
     * Draws the vortex as a stack of swirling rings that widen from a narrow base to the full
     * radius at the top.
     */
    private void spawnFunnel(RandomSource random, double maxRadius, double maxHeight, int rings, int perRing, double spinSpeed, boolean intense) {
        long t = this.f_19797_;
        for (int ring = 0; ring < rings; ring++) {
            // A single ring has heightFrac 0, which avoids dividing by zero; otherwise rings run
            // evenly from the base (0) to the top (1).
            double heightFrac = rings <= 1 ? 0 : (double) ring / (rings - 1);
            double y = this.m_20186_() + heightFrac * maxHeight;
            // 0.3x of maxRadius at the base, widening to maxRadius at the top.
            double radius = maxRadius * (0.3 + 0.7 * heightFrac);
            double ringAngle = t * spinSpeed * (1.0 + heightFrac * 0.6); // tops spin slightly faster
            for (int i = 0; i < perRing; i++) {
                double angle = ringAngle + (Math.PI * 2 * i / perRing);
                // Radial jitter of 0.85–1.05 times the radius keeps each ring from looking like a
                // perfect circle.
                double r = radius * (0.85 + random.m_188500_() * 0.2);
                double x = this.m_20185_() + Math.cos(angle) * r;
                double z = this.m_20189_() + Math.sin(angle) * r;
                // Velocity pushes particles slightly up the column and around the spiral.
                double tangentialX = -Math.sin(angle) * 0.045;
                double tangentialZ = Math.cos(angle) * 0.045;
                double lift = 0.015 + heightFrac * 0.02;

                addParticle(pickBodyParticle(random, intense), x, y, z, tangentialX, lift, tangentialZ);
            }
        }
    }

    /**
     * Picks a particle for the funnel body. {@code intense} (late in the charge) makes the
     * rarest kind more common.
     */
    private ParticleOptions pickBodyParticle(RandomSource random, boolean intense) {
        // ~1/8 of the rare kind normally → ~1/5 when intense.
        int roll = random.m_188503_(intense ? 5 : 8);
        if (roll == 0) {
            return ParticleTypes.f_123755_;
        } else if (roll <= 3) {
            return ParticleTypes.f_123762_;
        } else {
            return ParticleTypes.f_123783_;
        }
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        // Idle passes intense=true, so the idle funnel shows the rare particle more often than the
        // early charge does.
        spawnFunnel(random, 1.6, 2.4, 5, 9, 0.08, true);
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // Taller, wider, faster-spinning as the charge progresses.
        double maxRadius = 1.1 + progress * 1.6;     // wider at peak
        double maxHeight = 1.6 + progress * 2.6;     // taller column at peak
        int rings = 4 + (int) (progress * 4);        // more rings = denser column at peak
        int perRing = 5 + (int) (progress * 7);      // more particles per ring too
        double spinSpeed = 0.09 + progress * 0.3;    // notably faster spin at peak
        spawnFunnel(random, maxRadius, maxHeight, rings, perRing, spinSpeed, progress > 0.55f);

        // Periodic sound, increasing in frequency as it nears the strike.
        int interval = Math.max(6, 26 - (int) (progress * 20));
        // The phase check keeps the sound to real charging, even if this method is called at
        // another time.
        if (getPhase() == Phase.CHARGING && f_19797_ % interval == 0) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_12232_, SoundSource.HOSTILE, 0.4f + progress * 0.6f, 0.6f + progress * 0.4f);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // A brief burst around the strike.
        for (int i = 0; i < 24; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * effectRadius() * 0.7;
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            addParticle(ParticleTypes.f_123755_, x, this.m_20186_() + random.m_188500_() * 1.5, z, 0.0D, 0.1, 0.0D);
            if (i % 3 == 0) {
                addParticle(ParticleTypes.f_123783_, x, this.m_20186_() + 0.2D, z, 0.0D, 0.06D, 0.0D);
            }
            if (i % 5 == 0) {
                addParticle(ParticleTypes.f_123762_, x, this.m_20186_() + 0.6D, z, 0.0D, 0.03D, 0.0D);
            }
        }
        addParticle(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_(), 0.0D, 0.0D, 0.0D);
    }

    // ======================================================================
    // Continuous effect: accumulating pull + grinding, buildup resets on release.
    // ======================================================================

    /** Per-entity tick count spent inside the radius since they last broke free (or got hit). */
    private final Map<Integer, Integer> caughtTicks = new HashMap<>();

    @Override
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
        // Cooldown empties the buildup map outright, so it has to rebuild from scratch.
        if (phase == Phase.COOLDOWN) {
            if (!caughtTicks.isEmpty()) {
                caughtTicks.clear();
            }
            return;
        }

        // This box is a cube around the block position; the squared-distance check below trims it
        // down to a true sphere.
        AABB area = new AABB(this.m_20183_()).m_82400_(effectRadius());
        List<LivingEntity> nearby = m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::m_6084_);
        Set<Integer> stillCaught = new HashSet<>();

        // Pull force is at full strength while idle or active, and ramps up with the charge.
        double effectiveProgress = phase == Phase.ACTIVE ? 1.0 : (phase == Phase.IDLE ? 1.0 : phaseProgress);
        double pullBase = 0.02 + effectiveProgress * 0.06;

        for (LivingEntity living : nearby) {
            if (living.m_20280_(this) > effectRadius() * effectRadius()) continue;
            int id = living.m_19879_();
            // merge starts a new entry at 1 and increments it each tick, so ticksCaught is the
            // number of consecutive ticks inside the radius.
            int ticksCaught = caughtTicks.merge(id, 1, Integer::sum);
            stillCaught.add(id);

            // The longer you stay caught, the harder it drags you.
            double pull = pullBase + Math.min(ticksCaught, 200) * 0.0006;
            pullToward(living, pull);

            // Steady, escalating damage the longer you stay caught, plus a short effect.
            if (ticksCaught % 15 == 0) {
                float damage = 1.0F + Math.min(ticksCaught / 20.0F, 7.0F); // ramps +1 → caps at 8/hit
                hurt(living, m_9236_().m_269111_().m_269425_(), damage);
                living.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 40, 0));
            }
        }

        // Anyone no longer inside the field drops out of the buildup map (broke free, died, left).
        caughtTicks.keySet().retainAll(stillCaught);
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // A single heavy hit plus two lingering effects; the target's buildup resets.
        pullToward(target, 1.0D);
        hurt(target, m_9236_().m_269111_().m_269425_(), 8.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        // After the heavy hit the buildup starts over. An entity still inside the radius is
        // counted again from 1 on the next continuous tick, though cooldown clears the map first
        // anyway.
        caughtTicks.remove(target.m_19879_());
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        return switch (phase) {
            case CHARGING -> SoundEvents.f_144243_;
            case ACTIVE -> SoundEvents.f_215771_;
            default -> null;
        };
    }
}
