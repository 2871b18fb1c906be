/*
 * Builds a bog anomaly whose danger grows during the charge phase. While CHARGING,
 * tickContinuousEffect finds living entities inside a sphere of radius 3.2 and counts each one's
 * consecutive calls in stuckTicks, keyed by m_19879_. It pushes them down faster as the count
 * grows, keeps an effect on them and damages them every 25 counts. Leaving the sphere, or any
 * other phase, drops the counts, so a new charge starts from zero. applyActiveEffect then gives
 * one hard downward pull and a 9-point hit. Ripple particles widen and darken as the charge
 * advances.
 */
package com.dalterio.anomaly;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

/**
 * Bio bog anomaly (weak). During the charge phase the ground turns into a
 * deepening bog: anything standing in it sinks, is slowed and takes growing
 * damage the longer it stays. On activation it drags targets down hard,
 * damages them and slows and blinds them. Drops bio artifacts.
 */
public class BioBogAnomalyEntity extends AnomalyEntity {
    /**
     * The dark variant is darker and larger. It is used once the charge passes halfway, and at
     * random during the burst.
     */
    private static final DustParticleOptions MUD_DUST = new DustParticleOptions(new Vector3f(0.22f, 0.16f, 0.08f), 1.2F);
    private static final DustParticleOptions MUD_DUST_DARK = new DustParticleOptions(new Vector3f(0.14f, 0.10f, 0.05f), 1.6F);

    public BioBogAnomalyEntity(EntityType<? extends BioBogAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Tick counts at 20 ticks per second: 110–230 idle, 160 charge, 20 active, 170 cooldown. The
     * charge lasts as long as the sink takes to reach its full speed.
     */
    @Override protected int idleMinTicks() { return 110; }
    @Override protected int idleMaxTicks() { return 230; }
    @Override protected int chargeTicks() { return 160; }
    @Override protected int activeTicks() { return 20; }
    @Override protected int cooldownTicks() { return 170; }
    @Override protected double effectRadius() { return 3.2; }
    /** Zero: the drag and hit land once, on activation, and leave the charge's stuck counts alone. */
    @Override protected int constantDamageInterval() { return 0; }

    @Override
    protected List<Item> locationArtifactPool() {
        return AnomalyLootTables.bioArtifacts();
    }

    /**
     * Particles land in a thin band from 0.7 to 1.0 times the radius, so a ring is drawn rather
     * than a disc. For example, a radius of 1.3 gives distances from 0.91 to 1.3.
     */
    private void spawnRipple(RandomSource random, double radius, int count, boolean dark) {
        for (int i = 0; i < count; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = radius * (0.7 + random.m_188500_() * 0.3);
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            this.addParticle(dark ? MUD_DUST_DARK : MUD_DUST, x, m_20186_() + 0.05, z, 0, 0.01, 0);
        }
    }

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        spawnRipple(random, 1.3, 8, false);
        if (random.m_188503_(3) == 0) {
            this.addParticle(ParticleTypes.f_123772_,
                    m_20185_() + (random.m_188500_() - 0.5), m_20186_() + 0.05,
                    m_20189_() + (random.m_188500_() - 0.5), 0, 0.02, 0);
        }
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        // The ring grows from 0.6 at progress 0 to 3.8 at progress 1, which is 0.6 past
        // effectRadius. The count grows from 3 to 11, and the dark dust switches on above 0.5.
        double radius = 0.6 + progress * effectRadius();
        int count = 3 + (int) (progress * 8);
        spawnRipple(random, radius, count, progress > 0.5f);
        if (random.m_188503_(4) == 0) {
            this.addParticle(ParticleTypes.f_123772_,
                    m_20185_() + (random.m_188500_() - 0.5), m_20186_() + 0.05,
                    m_20189_() + (random.m_188500_() - 0.5), 0, 0.03, 0);
        }
        // The interval is 24 at progress 0 and 15 at 0.5. Because 24 − 18 is 6, the floor of 7
        // takes over once progress is about 0.944.
        int interval = Math.max(7, 24 - (int) (progress * 18));
        if (this.getPhase() == Phase.CHARGING && this.f_19797_ % interval == 0) {
            this.m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_215712_, SoundSource.HOSTILE, 0.5F + progress * 0.6F, 0.7F + progress * 0.3F);
        }
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        // Burst particles stay within 0.8 × 3.2 = 2.56, inside the damage radius.
        for (int i = 0; i < 20; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * effectRadius() * 0.8;
            double x = m_20185_() + Math.cos(angle) * r;
            double z = m_20189_() + Math.sin(angle) * r;
            this.addParticle(random.m_188499_() ? MUD_DUST_DARK : MUD_DUST, x, m_20186_() + 0.1, z, 0, 0.12, 0);
            if (i % 3 == 0) {
                this.addParticle(ParticleTypes.f_123772_, x, m_20186_() + 0.1, z, 0, 0.05, 0);
            }
        }
        // A single particle marks the centre on each call.
        this.addParticle(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 0.2, m_20189_(), 0, 0.05, 0);
    }

    /** Per-entity tick of being stuck in the bog (charge phase only). The longer
     * an entity remains, the faster they sink and the more damage they take. */
    private final Map<Integer, Integer> stuckTicks = new HashMap<>();

    @Override
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
        // Clearing here lets counts restart at 1 on the next charge, not continue from the last
        // one.
        if (phase != Phase.CHARGING) {
            if (!stuckTicks.isEmpty()) {
                stuckTicks.clear();
            }
            return;
        }
        // The box is a cube of half-size 3.2 around the block position, so its corners reach past
        // the radius. The squared-distance test below cuts it down to a sphere by comparing
        // against 10.24 without a square root.
        var area = new AABB(this.m_20183_()).m_82400_(effectRadius());
        List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, area,
                LivingEntity::m_6084_);
        Set<Integer> stillStuck = new HashSet<>();
        for (LivingEntity target : nearby) {
            if (target.m_20280_(this) > effectRadius() * effectRadius()) {
                continue;
            }
            int id = target.m_19879_();
            // merge stores 1 for a new id or adds 1 to the old count, and returns the updated
            // count.
            int ticks = stuckTicks.merge(id, 1, Integer::sum);
            stillStuck.add(id);
            // Sink accelerates with time stuck.
            double sink = 0.010 + Math.min(ticks, 160) * 0.00035;
            // Sink speed per call is 0.01035 at count 1 and 0.0255 at count 44, and it caps at
            // 0.066 from count 160 on.
            target.m_20256_(target.m_20184_().m_82520_(0, -sink, 0));
            target.f_19864_ = true;
            // The 30-tick effect at amplifier 1 is added only when it is missing, so it is renewed
            // after it runs out rather than on every call.
            if (!target.m_21023_(MobEffects.f_19597_)) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 1, false, false));
            }
            // Damage lands at counts 25, 50, 75 and so on: 2 at 25, 3 at 50 and 6 at 125. After
            // that the 5.0 cap holds it at 6.
            if (ticks % 25 == 0) {
                float damage = 1.0F + Math.min(ticks / 25.0F, 5.0F);
                hurt(target, this.m_9236_().m_269111_().m_269063_(), damage);
            }
        }
        // Ids not seen on this call are removed, so stepping out of the sphere even once resets
        // that entity's count.
        stuckTicks.keySet().retainAll(stillStuck);
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // Drag downward so targets drop into the bog, then damage immediately.
        target.m_20256_(target.m_20184_().m_82520_(0, -0.9, 0));
        target.f_19864_ = true;
        // The downward pull of 0.9 is far stronger than the charge's cap of 0.066. The hit is 9,
        // followed by effects of 100 ticks at amplifier 2 and 60 ticks at amplifier 0.
        hurt(target, this.m_9236_().m_269111_().m_269063_(), 9.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
        // This drops only the target's own count. The next tickContinuousEffect call outside
        // CHARGING clears the rest.
        stuckTicks.remove(target.m_19879_());
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Phases other than CHARGING and ACTIVE return null.
        return switch (phase) {
            case CHARGING -> SoundEvents.f_215708_;
            case ACTIVE -> SoundEvents.f_11968_;
            default -> null;
        };
    }
}
