package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * A "rift" anomaly with a finite number of charges. Each drained charge
 * costs one unit; once the charges are spent the entity removes itself.
 *
 * <p>Visually the anomaly is a haze of particles with a swirling ring of
 * dust around it.</p>
 */
public abstract class AnomalousRiftEntity extends AnomalyEntity {

    /** How many charges a rift holds before it disappears. */
    public static final int TOTAL_CHARGES = 80;

    /**
     * Starts full for new rifts; loading a saved rift without the key also resets it to full.
     */
    private int chargesLeft = TOTAL_CHARGES;

    protected AnomalousRiftEntity(EntityType<? extends AnomalousRiftEntity> type, Level level) {
        super(type, level);
    }

    // ---- tuning: short phases so existence is dominated by IDLE ----
    @Override protected int idleMinTicks()     { return 200; }   // 10 s
    @Override protected int idleMaxTicks()     { return 400; }   // 20 s
    /**
     * With charge, active and cooldown each one tick long, a whole cycle lasts idle time plus
     * three ticks, so IDLE takes up nearly all of it.
     */
    @Override protected int chargeTicks()      { return 1;    }
    @Override protected int activeTicks()      { return 1;    }
    @Override protected int cooldownTicks()    { return 1;    }

    @Override protected double effectRadius()          { return 2.5; }
    /**
     * Every 40 ticks the base class applies the active effect to everything in range, whatever the
     * phase; the one-shot ACTIVE burst stays off because this is above zero.
     */
    @Override protected int constantDamageInterval()   { return 40;  }

    /** Applies a short effect and a light pull toward the rift. */
    @Override protected void applyActiveEffect(LivingEntity target) {
        // A 60-tick effect reapplied every 40 ticks overlaps, so a target standing inside the
        // radius keeps it without a break.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0));
        // Strength 0.02 is spread over the distance (at least 0.5), so the pull per application
        // stays small and never flips direction near the centre.
        pullToward(target, 0.02);
    }

    // ---- visual overrides ----

    @Override protected void spawnIdleParticles(RandomSource r) {
        spawnRiftHaze(r, 0.5f);
    }

    @Override protected void spawnChargeParticles(RandomSource r, float p) {
        spawnRiftHaze(r, 0.6f);
    }

    @Override protected void spawnActiveParticles(RandomSource r) {
        spawnRiftHaze(r, 1.0f);
    }

    /** Per-rift color tint for the haze. Each subclass picks its own. */
    protected abstract Vector3f hazeColor();

    /**
     * Cloud of particles floating in a roundish volume centered on the
     * entity, plus an orbiting dust ring. Density scales with intensity.
     */
    private void spawnRiftHaze(RandomSource r, float intensity) {
        Vector3f color = hazeColor();
        // Dust size grows with intensity, e.g. 1.25 at 0.5 and 1.5 at 1.0.
        DustParticleOptions dust = new DustParticleOptions(color, 1.0f + intensity * 0.5f);

        // Cloud haze: particles spawn across a 1.8 m tall volume and drift
        // slowly upward. Sparser at low intensity, denser at 1.0.
        int cloud = 3 + (int) (intensity * 4);
        for (int i = 0; i < cloud; i++) {
            // Angle and distance are drawn separately, so particles gather near the centre rather
            // than filling the disc evenly.
            double ang  = r.m_188500_() * Math.PI * 2.0;
            double dist = r.m_188500_() * 1.3;         // volumetric blob
            double px = this.m_20185_() + Math.cos(ang) * dist;
            double pz = this.m_20189_() + Math.sin(ang) * dist;
            double py = this.m_20186_() + r.m_188500_() * 1.8; // 0..1.8 above the entity
            addParticle(ParticleTypes.f_123760_, px, py, pz, 0, 0.01, 0);
        }

        // Orbital ring: gives the "swirl" silhouette.
        double phase = (this.f_19797_ + r.m_188500_()) * 0.05;
        // Ring count: 3 at intensity 0.5 or 0.6, 5 at 1.0; cloud count earlier: 5 at 0.5 or 0.6, 7
        // at 1.0.
        int ring = 2 + (int) (intensity * 3);
        for (int i = 0; i < ring; i++) {
            double ang = phase + (Math.PI * 2.0 * i / ring);
            double px = this.m_20185_() + Math.cos(ang) * 1.6;
            double pz = this.m_20189_() + Math.sin(ang) * 1.6;
            // Each ring particle bobs ±0.4 around 0.9 above the base, offset by its index so they
            // don't rise together.
            double py = this.m_20186_() + 0.9 + Math.sin(phase * 2 + i) * 0.4;
            addParticle(dust, px, py, pz, 0, 0, 0);
        }

        // Occasional spark at a random spot.
        if (r.m_188503_(6) == 0) {
            double px = this.m_20185_() + (r.m_188500_() - 0.5) * 1.0;
            double pz = this.m_20189_() + (r.m_188500_() - 0.5) * 1.0;
            double py = this.m_20186_() + r.m_188500_() * 1.8;
            addParticle(dust, px, py, pz, 0, 0.02, 0);
            addParticle(ParticleTypes.f_123810_, px, py, pz, 0, 0, 0);
        }
    }

    /**
     * A null result tells advanceTo to play nothing.
     */
    @Override protected SoundEvent phaseSound(Phase phase) {
        // Only chirp when returning to IDLE. Silent otherwise.
        return (phase == Phase.IDLE) ? SoundEvents.f_12286_ : null;
    }

    // ---- charge API ----

    public boolean isDepleted() { return chargesLeft <= 0; }
    public int getChargesLeft() { return chargesLeft; }

    /** Uses one charge. Returns false if the rift was already depleted. */
    public boolean drainOneCharge() {
        if (isDepleted()) return false;
        // The depletion check above keeps this from ever going below zero.
        chargesLeft--;
        if (chargesLeft <= 0) {
            // Removed on the same call that spends the last charge; it still returns true because
            // a charge was used.
            this.m_146870_();
        }
        return true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key means a full rift, not zero, so older saves don't vanish on load.
        chargesLeft = tag.m_128441_("ChargesLeft")
                ? tag.m_128451_("ChargesLeft")
                : TOTAL_CHARGES;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the charge count is added here; phase and drop state come from super.
        tag.m_128405_("ChargesLeft", chargesLeft);
    }

    /** Public access to the per-location artifact pool, for spawners. */
    public java.util.List<Item> locationArtifactPoolPublic() {
        // Exposes the protected pool to callers outside the class hierarchy without making the
        // abstract hook public.
        return locationArtifactPool();
    }
}
