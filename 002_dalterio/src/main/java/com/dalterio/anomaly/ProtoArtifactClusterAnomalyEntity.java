package com.dalterio.anomaly;

import com.dalterio.ModItems;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
 * A small yellow haze containing proto-artifacts. It holds {@link #TOTAL_CHARGES} (80)
 * charges, one of which is drained per extracted artifact. When it runs dry it goes inert
 * for {@link #COOLDOWN_TICKS} ticks (about an hour of real time), then it refills to 80 on
 * its own.
 */
public class ProtoArtifactClusterAnomalyEntity extends AnomalyEntity {

    /** How many proto-artifacts the cluster holds before it has to be left to recover. */
    public static final int TOTAL_CHARGES = 80;

    /** ~60 minutes of real time — the time before a spent cluster refills. */
    public static final int COOLDOWN_TICKS = 72000;

    private static final Vector3f HAZE_COLOR = new Vector3f(1.0f, 0.82f, 0.15f); // yellow haze

    /** Charges left. Starts at {@link #TOTAL_CHARGES}; ticks down by 1 per collected item. */
    private int chargesLeft = TOTAL_CHARGES;

    /** Once true, the cluster can't be drained until the cooldown ends. */
    private boolean depleted = false;

    /** Counts down from {@link #COOLDOWN_TICKS} once depleted; auto-refills when it reaches 0. */
    private int cooldownTicksLeft = 0;

    public ProtoArtifactClusterAnomalyEntity(EntityType<? extends ProtoArtifactClusterAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected int idleMinTicks() {
        return 200;
    }

    @Override
    protected int idleMaxTicks() {
        return 400; // ~10–20 seconds
    }

    @Override
    protected int chargeTicks() {
        // With one-tick charge, active and cooldown phases, the cycle is almost entirely idle; the
        // haze exists for ambience and extraction, not for a pulse.
        return 1;
    }

    @Override
    protected int activeTicks() {
        return 1;
    }

    @Override
    protected int cooldownTicks() {
        return 1;
    }

    @Override
    protected double effectRadius() {
        return 2.5D;
    }

    @Override
    protected int constantDamageInterval() {
        // Small continuous effect — enough to punish standing in the haze, not enough to be dangerous.
        return 40; // every 2 seconds
    }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // The haze only applies a short effect and a gentle pull — it never hands out artifacts.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0));
        // The 0.02 pull is gentle and, with a 40-tick interval, works as a nudge rather than a
        // trap.
        pullToward(target, 0.02D);
    }

    @Override
    protected List<Item> locationArtifactPool() {
        // The cluster holds proto-artifacts.
        return List.of(ModItems.PROTO_ARTIFACT.get());
    }

    /** The artifacts that can be pulled out of this cluster. */
    public List<Item> extractableArtifactPool() {
        // Exposes the protected pool so outside extraction code draws from the same list as
        // location loot.
        return locationArtifactPool();
    }

    // ======================================================================
    // Visuals — a yellow cloud, denser as it charges.
    // ======================================================================

    @Override
    protected void spawnIdleParticles(RandomSource random) {
        spawnClusterHaze(random, 0.5f);
    }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) {
        spawnClusterHaze(random, 0.6f);
    }

    @Override
    protected void spawnActiveParticles(RandomSource random) {
        spawnClusterHaze(random, 1.0f);
    }

    private void spawnClusterHaze(RandomSource random, float intensity) {
        var dust = new DustParticleOptions(HAZE_COLOR, 1.0f + intensity * 0.5f);
        // Intensity 0.5 gives 3 + 2 = 5 wisps per call, and 1.0 gives 7.
        int count = 3 + (int) (intensity * 4);
        for (int i = 0; i < count; i++) {
            double angle = random.m_188500_() * Math.PI * 2;
            double r = random.m_188500_() * 1.3;
            double x = this.m_20185_() + Math.cos(angle) * r;
            double z = this.m_20189_() + Math.sin(angle) * r;
            double y = this.m_20186_() + random.m_188500_() * 1.8; // up to head height
            // Drifting wisps rising through the haze.
            addParticle(ParticleTypes.f_123760_, x, y, z, 0, 0.01, 0);
        }

        // Slowly rotating ring of tighter motes hugging the cluster at a mid height.
        double ringPhase = (this.f_19797_ + random.m_188500_()) * 0.05;
        // Intensity 0.5 gives 2 + 1 = 3 ring motes, and 1.0 gives 5.
        int ringCount = 2 + (int) (intensity * 3);
        for (int i = 0; i < ringCount; i++) {
            double angle = ringPhase + (Math.PI * 2 * i / ringCount);
            double x = this.m_20185_() + Math.cos(angle) * 1.6;
            double z = this.m_20189_() + Math.sin(angle) * 1.6;
            double y = this.m_20186_() + 0.9 + Math.sin(ringPhase * 2 + i) * 0.4;
            addParticle(dust, x, y, z, 0, 0, 0);
        }

        // Occasional wisp welling up from inside the haze.
        if (random.m_188503_(6) == 0) {
            double x = this.m_20185_() + (random.m_188500_() - 0.5) * 1.0;
            double z = this.m_20189_() + (random.m_188500_() - 0.5) * 1.0;
            double y = this.m_20186_() + random.m_188500_() * 1.8;
            addParticle(dust, x, y, z, 0, 0.02, 0);
            addParticle(ParticleTypes.f_123810_, x, y, z, 0, 0, 0);
        }
    }

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Only the idle phase has a sound.
        return phase == Phase.IDLE ? SoundEvents.f_12286_ : null;
    }

    // ======================================================================
    // State: charges remaining, depleted flag, cooldown ticks left.
    // ======================================================================

    @Override
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
        // Nothing needs to happen here while charges remain; this method only runs the refill
        // countdown.
        if (!depleted) {
            return;
        }
        // While cooling down, count off. When it expires, the cluster comes back full.
        if (cooldownTicksLeft > 0) {
            // At 72000 ticks and 20 ticks per second, this countdown is the hour stated on
            // COOLDOWN_TICKS.
            cooldownTicksLeft--;
            return;
        }
        // The refill happens on the tick after the counter reaches 0, and it always restores the
        // full 80 charges.
        depleted = false;
        chargesLeft = TOTAL_CHARGES;
        cooldownTicksLeft = 0;
        // The sound is played only on the server side, so it is not played twice on a client that
        // runs this tick as well.
        if (!m_9236_().f_46443_) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    SoundEvents.f_11736_, SoundSource.AMBIENT, 0.6f, 1.4f);
        }
    }

    /** True once the cluster has spent all {@link #TOTAL_CHARGES} and is waiting to refill. */
    public boolean isDepleted() {
        return depleted;
    }

    /** True if this entity is alive and not currently on cooldown — i.e. worth using right now. */
    public boolean isAvailable() {
        return m_6084_() && !depleted;
    }

    public int getChargesLeft() {
        return chargesLeft;
    }

    public int getCooldownTicksLeft() {
        return cooldownTicksLeft;
    }

    /**
     * Consumes one charge for a successful collection. Updates state and starts the refill
     * cooldown when it runs dry. Caller is responsible for actually spawning/dispensing the item.
     *
     * @return true if a charge was available and consumed
     */
    public boolean drainOneCharge() {
        // Once depleted, further drains are refused until the cooldown refills the charges, so the
        // caller gets false and must not hand out an item.
        if (depleted) {
            return false;
        }
        chargesLeft--;
        // Using <= together with the clamp below keeps the count from ever being saved as
        // negative.
        if (chargesLeft <= 0) {
            chargesLeft = 0;
            depleted = true;
            // Restarts the full countdown, which tickContinuousEffect counts down while depleted
            // is true.
            cooldownTicksLeft = COOLDOWN_TICKS;
            if (!m_9236_().f_46443_) {
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_11738_, SoundSource.AMBIENT, 0.6f, 0.7f);
            }
        }
        return true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Tags written before ChargesLeft existed load as a full cluster, not as 0, which would
        // look empty while depleted is still false.
        chargesLeft = tag.m_128441_("ChargesLeft") ? tag.m_128451_("ChargesLeft") : TOTAL_CHARGES;
        depleted = tag.m_128471_("Depleted");
        // A missing key reads as 0, so an old depleted cluster refills on the next tick.
        cooldownTicksLeft = tag.m_128451_("CooldownTicksLeft");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ChargesLeft", chargesLeft);
        tag.m_128379_("Depleted", depleted);
        tag.m_128405_("CooldownTicksLeft", cooldownTicksLeft);
    }
}
