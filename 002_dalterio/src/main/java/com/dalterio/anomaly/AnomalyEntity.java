package com.dalterio.anomaly;

import com.dalterio.ArtifactItem;
import com.dalterio.ArtifactRarity;
import com.dalterio.EmissionHandler;
import com.dalterio.ModItems;
import com.dalterio.klondike.KlondikeDimension;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared base for all anomaly hazards in the Zone. Subclasses define a handful
 * of timing knobs and one overridable {@link #applyActiveEffect} hook; the base
 * handles the phase cycle (stationary entity), AoE targeting, particles and
 * sound callbacks, and drives artifact drops on a randomized schedule while the
 * artifact window is active.
 *
 * <p>State machine: IDLE -> CHARGING -> ACTIVE -> COOLDOWN -> IDLE.
 * The constant-danger pass hits targets in the radius every few ticks in every
 * phase; anomalies with constant danger disabled fire once on entering ACTIVE.
 * CHARGING and COOLDOWN are the warning/recovery windows. IDLE is the wait
 * before the next charge. Artifact checks run independently of the phase.</p>
 */
public abstract class AnomalyEntity extends Entity {

    public enum Phase { IDLE, CHARGING, ACTIVE, COOLDOWN }

    private static final EntityDataAccessor<Byte> DATA_PHASE =
            SynchedEntityData.m_135353_(AnomalyEntity.class, EntityDataSerializers.f_135027_);

    // -- Shared drop / random-effect tuning --------------------------------

    /** Guaranteed artifact drops per anomaly per artifact window in the base zone. */
    private static final int MIN_ARTIFACTS_PER_WINDOW = 3;
    // Per-check chance of a drop when one is not forced by the guaranteed minimum.
    private static final float BASE_DROP_CHANCE = 0.15F;
    /** 1 in N artifact checks in the base zone also drops an ATOM. */
    private static final int ATOM_BONUS_CHANCE = 24;

    /** Minimum spacing between artifact checks, ~1 minute. */
    private static final int ARTIFACT_CHECK_MIN_TICKS = 1200;
    /** Maximum spacing between artifact checks, ~3 minutes. */
    private static final int ARTIFACT_CHECK_MAX_TICKS = 3600;

    // -- Klondike artifact tuning ------------------------------------------

    /** Guaranteed drops per artifact window in the Klondike. */
    private static final int KLONDIKE_MIN_ARTIFACTS_PER_WINDOW = 1;
    /** Per-check drop chance in the Klondike when one is not forced. */
    private static final float KLONDIKE_BASE_DROP_CHANCE = 0.07F;
    /** Per-roll chance of a unique artifact in the Klondike. */
    private static final float KLONDIKE_UNIQUE_CHANCE = 0.002F;

    private static boolean isInKlondike(Level level) {
        return level.m_46472_() == KlondikeDimension.LEVEL_KEY;
    }

    /**
     * Cumulative thresholds for the Klondike tier roll after the unique gate;
     * anything above the last threshold is UNCOMMON.
     */
    private static final float KLONDIKE_LEGENDARY_THRESHOLD = 0.005F;
    /**
     * Thresholds must stay in ascending order, because each tier takes the slice between the
     * previous threshold and its own.
     */
    private static final float KLONDIKE_EXCEPTIONAL_THRESHOLD = 0.02F;
    private static final float KLONDIKE_RARE_THRESHOLD = 0.05F;
    private static final float KLONDIKE_SPECIAL_THRESHOLD = 0.1F;

    /**
     * The unique gate is rolled first on its own draw, so UNIQUE is about 0.2% overall and every
     * other tier is scaled by the remaining 99.8%. For example, LEGENDARY is 0.005 of the second
     * draw, RARE is 0.05 - 0.02 = 3%, and UNCOMMON is 90%.
     */
    private static ArtifactRarity rollKlondikeRarity(RandomSource r) {
        if (r.m_188501_() < KLONDIKE_UNIQUE_CHANCE) return ArtifactRarity.UNIQUE;
        float x = r.m_188501_();
        if (x < KLONDIKE_LEGENDARY_THRESHOLD) return ArtifactRarity.LEGENDARY;
        if (x < KLONDIKE_EXCEPTIONAL_THRESHOLD) return ArtifactRarity.EXCEPTIONAL;
        if (x < KLONDIKE_RARE_THRESHOLD) return ArtifactRarity.RARE;
        if (x < KLONDIKE_SPECIAL_THRESHOLD) return ArtifactRarity.SPECIAL;
        return ArtifactRarity.UNCOMMON;
    }

    private int phaseTicks = 0;
    // Randomized IDLE length, rolled once per cycle (stable across save/load).
    private int idleTarget = -1;
    // How many artifact drops this anomaly has produced in the current artifact
    // window. Reset whenever the global window id changes, so the per-window
    // guarantee (base: 3, klondike: 1) applies per window.
    private int artifactsDroppedThisWindow = 0;
    // The window id we last saw; a change resets the guarantee counter.
    private int lastSeenArtifactWindowId = -1;
    // Ticks remaining until the next artifact-check roll inside the current window.
    // -1 means the countdown is uninitialized and must be re-rolled on the next tick.
    private int artifactCheckTicks = -1;

    protected AnomalyEntity(EntityType<? extends AnomalyEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // noPhysics: anomalies sit, they do not fall or bump
        this.m_20242_(true);  // no gravity
        this.f_19850_ = false; // does not block block placement
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, (byte) Phase.IDLE.ordinal());
    }

    public Phase getPhase() {
        // Indexes by ordinal, so reordering or inserting Phase constants would change the meaning
        // of both synced and saved values.
        return Phase.values()[this.f_19804_.m_135370_(DATA_PHASE)];
    }

    private void setPhase(Phase phase) {
        this.f_19804_.m_135381_(DATA_PHASE, (byte) phase.ordinal());
    }

    // -- Subclass knobs -----------------------------------------------------

    protected abstract int idleMinTicks();

    protected abstract int idleMaxTicks();

    protected abstract int chargeTicks();

    protected abstract int activeTicks();

    protected abstract int cooldownTicks();

    protected abstract double effectRadius();

    /**
     * Whether IDLE should auto-charge on its randomized timer. When false, an
     * anomaly with {@link #triggersOnProximity()} waits until something comes
     * within range.
     */
    protected boolean idleAutoTriggerEnabled() {
        return true;
    }

    /** Artifacts this anomaly may drop while its window is active. */
    protected abstract List<Item> locationArtifactPool();

    protected abstract void spawnIdleParticles(RandomSource random);

    /** {@code progress} runs 0..1 across the CHARGING phase. */
    protected abstract void spawnChargeParticles(RandomSource random, float progress);

    protected abstract void spawnActiveParticles(RandomSource random);

    /** Applied to each target inside the radius, by the constant-danger pass or the one-shot trigger. */
    protected abstract void applyActiveEffect(LivingEntity target);

    /**
     * Called every server tick in EVERY phase, regardless of constantDamage.
     * Continuous-presence effects (a vacuum holding items, anything held by a
     * force field) belong here. Default does nothing.
     */
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
    }

    // -- Behaviour knobs (all default to the auto-cycle flavor) ------------

    /**
     * Ticks between constant-danger passes. default 20; 0 or less disables
     * the constant tick entirely (effect only runs on ACTIVE entry instead).
     */
    protected int constantDamageInterval() {
        return 20;
    }

    /** Played when entering a phase; randomly pitched server-side. Default silent. */
    protected SoundEvent phaseSound(Phase phase) {
        return null;
    }

    /**
     * If true, IDLE charges as soon as a living entity comes within
     * effectRadius(). Trap-like flavor.
     */
    protected boolean triggersOnProximity() {
        return false;
    }

    /**
     * Trap flavor only: the ACTIVE burst hits only the mobs that were inside
     * the radius when the trap caught something, not whoever is there later.
     */
    protected boolean stickyTrigger() {
        return false;
    }

    /** Sticky-trigger snapshot, taken when proximity fires; empty otherwise. */
    private final List<LivingEntity> stickyTargets = new ArrayList<>();

    private List<LivingEntity> nearbyTargets() {
        AABB area = new AABB(this.m_20183_()).m_82400_(this.effectRadius());
        double rSq = this.effectRadius() * this.effectRadius();
        List<LivingEntity> result = new ArrayList<>();
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::m_6084_)) {
            if (e.m_20280_(this) <= rSq) result.add(e);
        }
        return result;
    }

    private boolean hasNearbyTarget() {
        AABB area = new AABB(this.m_20183_()).m_82400_(this.effectRadius());
        double rSq = this.effectRadius() * this.effectRadius();
        List<LivingEntity> nearby =
                this.m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::m_6084_);
        for (LivingEntity e : nearby) {
            if (e.m_20280_(this) <= rSq) return true;
        }
        return false;
    }

    // -- Tick ---------------------------------------------------------------

    /**
     * Client particles are only spawned while a player is within this
     * distance of the anomaly.
     */
    private static final double PARTICLE_CULL_DISTANCE = 40.0;

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20256_(Vec3.f_82478_); // stationary
        if (this.m_9236_().f_46443_) {
            this.clientTick();
        } else {
            this.serverTick();
        }
    }

    /** Client only: the phase seen on the previous client tick, so the FX counter restarts with it. */
    private Phase lastClientPhase = null;

    private void clientTick() {
        Phase phase = this.getPhase();
        if (phase != this.lastClientPhase) {
            this.lastClientPhase = phase;
            this.phaseTicks = 0;
        }
        this.phaseTicks++;
        Player near = this.m_9236_().m_45930_(this, PARTICLE_CULL_DISTANCE);
        if (near == null) return;
        // Only every other tick, to halve the particle count.
        if ((this.f_19797_ % 2) != 0) return;
        RandomSource r = this.f_19796_;
        switch (phase) {
            // IDLE and COOLDOWN reuse the charge particles at a fixed 0.6 progress.
            // spawnIdleParticles is not called from here.
            case IDLE -> this.spawnChargeParticles(r, 0.6f);
            case CHARGING -> this.spawnChargeParticles(r, (float) this.phaseTicks / Math.max(1, this.chargeTicks()));
            case ACTIVE -> this.spawnActiveParticles(r);
            case COOLDOWN -> this.spawnChargeParticles(r, 0.6f); // fading energy
        }
    }

    private void serverTick() {
        Phase phase = this.getPhase();
        this.phaseTicks++;
        // For IDLE, currentPhaseLength uses idleTarget, which is -1 until rolled or while a trap
        // waits. The max(1, ...) clamps it, so progress is then just phaseTicks.
        this.tickContinuousEffect(phase, (float) this.phaseTicks / Math.max(1, this.currentPhaseLength(phase)));
        this.tickConstantDanger();
        this.tickArtifactDrop();

        switch (phase) {
            case IDLE -> {
                if (this.triggersOnProximity() && this.hasNearbyTarget()) {
                    // Resetting here means the next IDLE rolls a fresh fuse, rather than reusing
                    // one left over from before the trap fired.
                    this.idleTarget = -1; // consume whatever the timer rolled
                    if (this.stickyTrigger()) {
                        this.stickyTargets.clear();
                        this.stickyTargets.addAll(this.nearbyTargets()); // trip the wire under THIS crowd
                    }
                    this.advanceTo(Phase.CHARGING);
                } else if (this.triggersOnProximity() && !this.idleAutoTriggerEnabled()) {
                    // Trap holds until something touches it; no randomized fuse
                } else {
                    // Rolled lazily and then persisted, so a reload resumes the same fuse instead
                    // of re-rolling it. The +1 makes idleMaxTicks inclusive, and the max(1, ...)
                    // keeps nextInt from receiving zero or a negative bound if max < min.
                    if (this.idleTarget < 0) {
                        this.idleTarget = this.idleMinTicks()
                                + this.f_19796_.m_188503_(Math.max(1, this.idleMaxTicks() - this.idleMinTicks() + 1));
                    }
                    if (this.phaseTicks >= this.idleTarget) {
                        this.idleTarget = -1;
                        this.advanceTo(Phase.CHARGING);
                    }
                }
            }
            case CHARGING -> {
                if (this.phaseTicks >= this.chargeTicks()) {
                    this.advanceTo(Phase.ACTIVE);
                }
            }
            case ACTIVE -> {
                // phaseTicks is incremented before this switch, so the first ACTIVE server tick
                // sees 1. The one-shot therefore fires exactly once per ACTIVE phase.
                if (this.phaseTicks == 1) {
                    this.onTriggered();
                }
                if (this.phaseTicks >= this.activeTicks()) {
                    this.advanceTo(Phase.COOLDOWN);
                }
            }
            case COOLDOWN -> {
                if (this.phaseTicks >= this.cooldownTicks()) {
                    this.advanceTo(Phase.IDLE);
                }
            }
        }
    }

    private int currentPhaseLength(Phase phase) {
        return switch (phase) {
            case IDLE -> Math.max(1, this.idleTarget);
            case CHARGING -> this.chargeTicks();
            case ACTIVE -> this.activeTicks();
            case COOLDOWN -> this.cooldownTicks();
        };
    }

    private void advanceTo(Phase phase) {
        this.setPhase(phase);
        this.phaseTicks = 0;
        SoundEvent sound = this.phaseSound(phase);
        if (sound != null) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    sound, SoundSource.HOSTILE, 1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
        }
    }

    private void tickConstantDanger() {
        int interval = this.constantDamageInterval();
        if (interval <= 0) return;
        // Keyed to the entity's global tick count, not phaseTicks, so the pass keeps its rhythm
        // across phase changes and runs in every phase.
        if ((this.f_19797_ % interval) != 0) return;
        AABB area = new AABB(this.m_20183_()).m_82400_(this.effectRadius());
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::m_6084_);
        for (LivingEntity target : targets) {
            // The AABB query is a cube, so corner entities are filtered out here to keep the
            // effect spherical.
            if (target.m_20280_(this) > this.effectRadius() * this.effectRadius()) continue;
            this.applyActiveEffect(target);
        }
    }

    /** One-shot AoE at the instant a delayed anomaly fires (constantDamageInterval <= 0). */
    private void onTriggered() {
        if (this.constantDamageInterval() > 0) return; // constant flavors handled in tickConstantDanger
        List<LivingEntity> targets;
        if (this.stickyTrigger()) {
            // Only whoever was inside when the wire was tripped.
            targets = new ArrayList<>(this.stickyTargets);
            this.stickyTargets.clear();
            targets.removeIf(e -> !e.m_6084_());
        } else {
            AABB area = new AABB(this.m_20183_()).m_82400_(this.effectRadius());
            targets = this.m_9236_().m_6443_(LivingEntity.class, area, LivingEntity::m_6084_);
            targets.removeIf(e -> e.m_20280_(this) > this.effectRadius() * this.effectRadius());
        }
        for (LivingEntity target : targets) {
            this.applyActiveEffect(target);
        }
    }

    private void tickArtifactDrop() {
        if (!EmissionHandler.isArtifactDropActive()) {
            this.artifactCheckTicks = -1; // re-roll on the next active window
            return;
        }
        // -1 marks an unrolled countdown. It is set whenever the window closes, so each new window
        // starts with a fresh 1200 to 3600 tick delay instead of a stale remainder.
        if (this.artifactCheckTicks < 0) {
            this.artifactCheckTicks = this.rollNextArtifactCheckDelay();
        }
        // A freshly rolled delay is decremented on the same tick, so the first check lands one
        // tick earlier than the rolled value.
        this.artifactCheckTicks--;
        if (this.artifactCheckTicks <= 0) {
            this.tryDropArtifact();
            this.artifactCheckTicks = this.rollNextArtifactCheckDelay();
        }
    }

    private int rollNextArtifactCheckDelay() {
        return ARTIFACT_CHECK_MIN_TICKS + this.f_19796_.m_188503_(ARTIFACT_CHECK_MAX_TICKS - ARTIFACT_CHECK_MIN_TICKS + 1);
    }

    private void tryDropArtifact() {
        // New global window -> reset the {minimum split, chance} bookkeeping.
        int windowId = EmissionHandler.getArtifactWindowId();
        // Only reset when a check actually runs, so the counter may hold a previous window's count
        // until the first check of the new window. That check still resets it before the quota
        // math.
        if (windowId != this.lastSeenArtifactWindowId) {
            this.lastSeenArtifactWindowId = windowId;
            this.artifactsDroppedThisWindow = 0;
        }

        boolean klondike = isInKlondike(this.m_9236_());
        int minQuota = klondike ? KLONDIKE_MIN_ARTIFACTS_PER_WINDOW : MIN_ARTIFACTS_PER_WINDOW;
        float baseChance = klondike ? KLONDIKE_BASE_DROP_CHANCE : BASE_DROP_CHANCE;

        // Below the quota, drop if we MUST to keep pace, else roll the optional chance
        boolean shouldDrop;
        // Worked example of the quota split: with 3 required and none dropped yet, remainingQuota
        // is 3. With 9000 ticks left, 9000 / 3600 = 2 checks can still be counted on, so 3 >= 2
        // forces this drop. With 18000 ticks left there are 5 such checks, so the drop falls back
        // to the chance roll.
        int remainingQuota = minQuota - this.artifactsDroppedThisWindow;
        if (remainingQuota <= 0) {
            shouldDrop = this.f_19796_.m_188501_() < baseChance;
        } else {
            int ticksLeft = EmissionHandler.getArtifactWindowTicksRemaining();
            // Dividing by the maximum spacing keeps the estimate pessimistic, since later checks
            // may come up to 3600 ticks apart. The floor of 1 forces a drop on every remaining
            // check once under 3600 ticks are left.
            int guaranteedChecksLeft = Math.max(1, ticksLeft / ARTIFACT_CHECK_MAX_TICKS);
            boolean mustForce = remainingQuota >= guaranteedChecksLeft;
            shouldDrop = mustForce || (this.f_19796_.m_188501_() < baseChance);
        }

        if (shouldDrop) {
            Item picked = this.pickArtifactForDrop();
            // An empty pool yields null, so nothing drops and the quota counter stays unchanged. A
            // forced drop is then attempted again on each later check.
            if (picked != null) {
                this.dropArtifact(picked);
                this.artifactsDroppedThisWindow++;
            }
        }

        // Currency bonus (base zone only): an independent roll that does not
        // count toward the per-window quota. The Klondike never drops ATOM.
        if (!klondike && this.f_19796_.m_188503_(ATOM_BONUS_CHANCE) == 0) {
            this.dropArtifact(ModItems.ATOM.get());
        }
    }

    protected Item pickArtifactForDrop() {
        List<Item> pool = this.locationArtifactPool();
        if (pool.isEmpty()) return null;
        return pool.get(this.f_19796_.m_188503_(pool.size()));
    }

    /**
     * Drops the artifact with a rolled rarity (Klondike split inside the
     * Klondike, {@link ArtifactRarity#roll()} elsewhere); unique drops play a sound.
     */
    protected void dropArtifact(Item item) {
        ArtifactRarity rarity = isInKlondike(this.m_9236_())
                ? rollKlondikeRarity(this.f_19796_)
                : ArtifactRarity.roll();
        ItemStack stack = ArtifactItem.withRarity(item, rarity);
        this.onArtifactStackCreated(item, stack);
        // Spawned half a block up with pickup delay 0, so players can grab the artifact at once.
        ItemEntity entity = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), stack);
        entity.m_32010_(0);
        this.m_9236_().m_7967_(entity);
        if (rarity == ArtifactRarity.UNIQUE) {
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12496_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /** Hook for anomalies whose artifacts need per-drop configuration (twins, etc). */
    protected void onArtifactStackCreated(Item item, ItemStack stack) {
    }

    // -- helpers for subclasses ---------------------------------------------

    /** Radial knock-away shared by the field-style anomalies. */
    protected void knockAwayFrom(LivingEntity target, double strength) {
        Vec3 dir = target.m_20182_().m_82546_(this.m_20182_());
        // Distance is clamped at 0.5 so a target at the centre does not divide by near zero and
        // get an enormous push.
        double dist = Math.max(0.5, dir.m_82553_());
        Vec3 push = dir.m_82490_(strength / dist);
        // Vertical push is half the radial component plus a 0.2 lift, capped at 0.4, so targets
        // are bounced without being launched.
        target.m_20256_(target.m_20184_().m_82520_(push.f_82479_, Math.min(0.4, push.f_82480_ * 0.5 + 0.2), push.f_82481_));
        target.f_19864_ = true;
    }

    /** Radial pull toward the anomaly (vacuum flavors). */
    protected void pullToward(LivingEntity target, double strength) {
        Vec3 dir = this.m_20182_().m_82546_(target.m_20182_());
        double dist = Math.max(0.5, dir.m_82553_());
        Vec3 pull = dir.m_82490_(strength / dist);
        // Vertical pull is damped to 30% so targets are mostly dragged sideways.
        target.m_20256_(target.m_20184_().m_82520_(pull.f_82479_, pull.f_82480_ * 0.3, pull.f_82481_));
        target.f_19864_ = true;
    }

    protected void hurt(LivingEntity target, DamageSource source, float amount) {
        target.m_6469_(source, amount);
    }

    protected void addParticle(ParticleOptions particle,
                               double x, double y, double z, double dx, double dy, double dz) {
        this.m_9236_().m_7106_(particle, x, y, z, dx, dy, dz);
    }

    // -- Invulnerability ----------------------------------------------------

    @Override
    public boolean m_6673_(DamageSource source) {
        // Everything is immune; creative players may remove them by punching.
        return !isCreativePunch(source);
    }

    @Override
    public boolean m_6087_() {
        return true; // pickable, so creative players can target it
    }

    @Override
    public boolean m_6094_() {
        return false; // not pushable
    }

    @Override
    public boolean m_6097_() {
        return true; // attackable, so creative players can punch it away
    }

    @Override
    public boolean m_7313_(Entity attacker) {
        if (attacker instanceof Player player && isCreativePunch(player)) {
            // Removal happens only on the server, and the removal then syncs to clients.
            if (!this.m_9236_().f_46443_) this.m_146870_();
            return true;
        }
        // Returning true tells the game the attack was handled, which skips normal damage for
        // every attacker.
        return true; // normal attacks are always skipped
    }

    private static boolean isCreativePunch(DamageSource source) {
        return source.m_7639_() instanceof Player player && isCreativePunch(player);
    }

    private static boolean isCreativePunch(Player player) {
        // Checks the ability flag only, not the game mode, so any player with that flag set can
        // remove the anomaly.
        return player.m_150110_().f_35937_;
    }

    // -- Inert behaviour ----------------------------------------------------

    @Override
    protected void m_5841_() {
    }

    @Override
    public boolean m_6051_() {
        return false; // never shows the fire animation
    }

    @Override
    public void m_7334_(Entity entity) {
        // cannot be pushed by other entities
    }

    @Override
    public void m_6478_(MoverType type, Vec3 pos) {
        // pinned: pistons, water flow etc. cannot displace it
    }

    // -- Persistence --------------------------------------------------------

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.phaseTicks = tag.m_128451_("PhaseTicks");
        // A missing key reads as 0, which is a valid idleTarget and ends IDLE on the next tick.
        // Only the -1 written by save() means unrolled.
        this.idleTarget = tag.m_128451_("IdleTarget");
        if (tag.m_128441_("Phase")) {
            // floorMod wraps any out-of-range stored ordinal onto a valid phase instead of
            // throwing.
            this.setPhase(Phase.values()[Math.floorMod(tag.m_128451_("Phase"), Phase.values().length)]);
        }
        this.artifactsDroppedThisWindow = tag.m_128451_("ArtifactsDroppedThisWindow");
        this.lastSeenArtifactWindowId = tag.m_128451_("LastSeenArtifactWindowId");
        // A missing key yields -1, so the countdown re-rolls instead of treating 0 as due
        // immediately.
        this.artifactCheckTicks = tag.m_128441_("ArtifactCheckTicks") ? tag.m_128451_("ArtifactCheckTicks") : -1;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("PhaseTicks", this.phaseTicks);
        tag.m_128405_("IdleTarget", this.idleTarget);
        tag.m_128405_("Phase", this.getPhase().ordinal());
        tag.m_128405_("ArtifactsDroppedThisWindow", this.artifactsDroppedThisWindow);
        tag.m_128405_("LastSeenArtifactWindowId", this.lastSeenArtifactWindowId);
        tag.m_128405_("ArtifactCheckTicks", this.artifactCheckTicks);
    }
}
