package com.dalterio.anomaly;

import com.dalterio.ArtifactItem;
import com.dalterio.ArtifactRarity;
import com.dalterio.EmissionHandler;
import com.dalterio.ModItems;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Base class for all anomalies. Anomalies are immobile, non-living entities
 * that cycle through {@link Phase}s server-side; clients only render the
 * current phase via particles, since the phase is synced through
 * {@link #DATA_PHASE} entity data.
 *
 * <p>Subclasses define per-anomaly timings, particle FX, and the damage/effect
 * application for living entities inside the effect radius.</p>
 */
public abstract class AnomalyEntity extends Entity {

    /** Lifecycle phases, cycled server-side and synced to the client for FX. */
    public enum Phase { IDLE, CHARGING, ACTIVE, COOLDOWN }

    /**
     * Phase is stored as its ordinal byte, so reordering or adding Phase constants changes what
     * saved and synced values mean.
     */
    private static final EntityDataAccessor<Byte> DATA_PHASE =
            SynchedEntityData.m_135353_(AnomalyEntity.class, EntityDataSerializers.f_135027_);

    /** Ticks elapsed in the current phase. Primarily a server-side accumulator,
     *  but also read client-side for the charge FX progress. */
    private int phaseTicks = 0;

    // ---------- artifact-drop state (server-side only) ----------
    /** Minimum artifacts each anomaly drops per emission window. */
    private static final int MIN_ARTIFACTS_PER_WINDOW = 7;
    /** Probability applied to each individual check inside the window. */
    private static final float BASE_DROP_CHANCE = 0.30f;
    /** Chance (1/N) per check of an extra ATOM drop. */
    private static final int ATOM_BONUS_CHANCE = 12;
    /** Range of ticks between drop checks. */
    private static final int ARTIFACT_CHECK_MIN_TICKS = 20 * 60;       // 1 minute
    /**
     * 3600 ticks is the longest possible gap between checks, and the drop quota uses it to count
     * the checks still certain to happen.
     */
    private static final int ARTIFACT_CHECK_MAX_TICKS = 20 * 60 * 3;   // 3 minutes

    /** How many artifacts *this* anomaly has dropped in the current window. */
    private int artifactsDroppedThisWindow = 0;
    /** Tracks which window id we last saw, so we can reset the counter. */
    private int lastSeenArtifactWindowId = -1;
    /** Server-only: ticks until the next drop check. */
    private int artifactCheckTicks = -1;

    protected AnomalyEntity(EntityType<? extends AnomalyEntity> type, Level level) {
        super(type, level);
        // Set up so the anomaly ignores collisions, has no gravity and is not blocked by other
        // entities.
        this.f_19794_ = true;
        this.m_20242_(true);
        this.f_19850_ = false;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_PHASE, (byte) Phase.IDLE.ordinal());
    }

    public Phase getPhase() {
        // Relies on the synced byte being a valid ordinal; setPhase and the load path only ever
        // write valid ones.
        return Phase.values()[this.f_19804_.m_135370_(DATA_PHASE)];
    }

    private void setPhase(Phase p) {
        this.f_19804_.m_135381_(DATA_PHASE, (byte) p.ordinal());
    }

    // ------------------------------------------------------------------
    // Subclass configuration
    // ------------------------------------------------------------------

    /** Duration range for IDLE — server rolls a random duration each cycle. */
    protected abstract int idleMinTicks();
    protected abstract int idleMaxTicks();
    /** CHARGING (telegraph). */
    protected abstract int chargeTicks();
    /** ACTIVE (triggered). */
    protected abstract int activeTicks();
    /** COOLDOWN between cycles. */
    protected abstract int cooldownTicks();
    /** Radius around the entity for the active effect. */
    protected abstract double effectRadius();
    /** Items this anomaly can drop. Server-only. */
    protected abstract List<Item> locationArtifactPool();

    /** Client-side ambient particle FX. */
    protected abstract void spawnIdleParticles(RandomSource r);

    /** Client-side particle FX while charging; also used dimmed in IDLE and COOLDOWN. */
    protected abstract void spawnChargeParticles(RandomSource r, float progress);

    /** Client-side particle FX while in ACTIVE phase. */
    protected abstract void spawnActiveParticles(RandomSource r);

    /** Effect applied to a living entity inside the effect radius. Server-only. */
    protected abstract void applyActiveEffect(LivingEntity target);

    // ------------------------------------------------------------------
    // Overridable behaviors
    // ------------------------------------------------------------------

    /** Called every server tick with the current phase and its progress. */
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
        // Default: nothing. Override for continuous radial effects (drag, pull, etc.).
    }

    /**
     * How often, in ticks, the anomaly should call {@link #applyActiveEffect}
     * independent of the phase cycle. Return value <= 0 disables this; the
     * effect is then applied once at the start of the ACTIVE phase instead.
     * Default fires every second (20 ticks).
     */
    protected int constantDamageInterval() { return 20; }

    /** Sound to play when entering this phase (server-side broadcast). */
    protected SoundEvent phaseSound(Phase phase) { return null; }

    /**
     * If true, the anomaly leaves IDLE for CHARGING the moment a living
     * entity is inside {@link #effectRadius()}. It still goes through the
     * CHARGING telegraph before turning ACTIVE. Default {@code false}.
     */
    protected boolean triggersOnProximity() { return false; }

    /**
     * Server-only: returns true if any living entity is currently inside
     * {@link #effectRadius()}. Used by {@link #serverTick} to decide
     * whether a proximity-triggered anomaly should leave IDLE early.
     */
    private boolean hasNearbyTarget() {
        // The box is a cube around the block position; the squared-distance test below trims it to
        // a true sphere.
        AABB box = new AABB(this.m_20183_()).m_82400_(effectRadius());
        double rSq = effectRadius() * effectRadius();
        List<LivingEntity> nearby = m_9236_().m_6443_(
                LivingEntity.class, box, LivingEntity::m_6084_);
        for (LivingEntity e : nearby) {
            if (e.m_20280_(this) <= rSq) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Tick
    // ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        // Velocity is cleared after the base tick each time, so no knockback builds up.
        super.m_8119_();
        // Anomalies never move. Reset every tick so stray gravity /
        // knockback doesn't slowly shift their visual center.
        m_20256_(Vec3.f_82478_);

        if (m_9236_().f_46443_) {
            clientTick();
        } else {
            serverTick();
        }
    }

    /** Client-only: phase seen on the previous client tick, used to restart the FX counter. */
    private Phase lastClientPhase = null;

    private void clientTick() {
        var r = this.f_19796_;
        Phase phase = getPhase();
        if (phase != lastClientPhase) {
            lastClientPhase = phase;
            phaseTicks = 0;
        }
        phaseTicks++;
        switch (phase) {
            // IDLE and COOLDOWN reuse the charge FX at a fixed 0.6 instead of separate idle FX.
            case IDLE     -> spawnChargeParticles(r, 0.6f); // dimmer version of charge FX
            case CHARGING -> spawnChargeParticles(r,
                                 (float)phaseTicks / Math.max(1, chargeTicks()));
            case ACTIVE   -> spawnActiveParticles(r);
            case COOLDOWN -> spawnChargeParticles(r, 0.6f);
        }
    }

    /** IDLE duration, rolled once per IDLE cycle; -1 means not yet rolled. */
    private int idleTarget = -1;

    private void serverTick() {
        Phase phase = getPhase();
        // Incremented before use, so the first tick of a phase sees 1; the ACTIVE one-shot depends
        // on that.
        phaseTicks++;

        tickContinuousEffect(phase, (float)phaseTicks /
                Math.max(1, currentPhaseLength(phase)));

        // Periodic effect on everything inside effectRadius(), independent
        // of the phase cycle.
        tickConstantDanger();

        // Independent artifact-drop pump (active window only).
        tickArtifactDrop();

        switch (phase) {
            case IDLE -> {
                // Proximity-triggered anomalies skip the rest of the idle
                // timer the moment someone steps into their radius.
                if (triggersOnProximity() && hasNearbyTarget()) {
                    // Clears any rolled idle time so the next IDLE rolls a new one.
                    idleTarget = -1; // re-roll after this cycle
                    advanceTo(Phase.CHARGING);
                    break;
                }

                // Roll a random IDLE duration the first time we enter the
                // phase so anomalies don't pulse in lockstep.
                if (idleTarget < 0) {
                    idleTarget = idleMinTicks()
                            + f_19796_.m_188503_(Math.max(1, idleMaxTicks() - idleMinTicks() + 1));
                }
                if (phaseTicks >= idleTarget) {
                    idleTarget = -1; // re-roll after this cycle
                    advanceTo(Phase.CHARGING);
                }
            }
            case CHARGING -> {
                if (phaseTicks >= chargeTicks()) {
                    advanceTo(Phase.ACTIVE);
                }
            }
            case ACTIVE -> {
                // Runs before the exit check, so it still fires when activeTicks is 1 and the
                // phase ends on the same tick.
                if (phaseTicks == 1) onTriggered();
                if (phaseTicks >= activeTicks()) {
                    advanceTo(Phase.COOLDOWN);
                }
            }
            case COOLDOWN -> {
                if (phaseTicks >= cooldownTicks()) {
                    advanceTo(Phase.IDLE);
                }
            }
        }
    }

    private int currentPhaseLength(Phase p) {
        return switch (p) {
            // Before the first roll idleTarget is -1, so this clamp prevents a negative or zero
            // divisor.
            case IDLE     -> Math.max(1, idleTarget);
            case CHARGING -> chargeTicks();
            case ACTIVE   -> activeTicks();
            case COOLDOWN -> cooldownTicks();
        };
    }

    private void advanceTo(Phase next) {
        setPhase(next);
        // Resets the counter so the next phase starts from 0 and reads 1 on its first server tick.
        phaseTicks = 0;
        SoundEvent sound = phaseSound(next);
        if (sound != null) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound,
                    SoundSource.HOSTILE, 1.0f, 0.9f + f_19796_.m_188501_() * 0.2f);
        }
    }

    private void tickConstantDanger() {
        int interval = constantDamageInterval();
        if (interval <= 0) return;
        // Uses the entity's age, so it fires on fixed age multiples, not counted from when the
        // phase began.
        if (this.f_19797_ % interval != 0) return;

        AABB box = new AABB(this.m_20183_()).m_82400_(effectRadius());
        List<LivingEntity> affected = m_9236_().m_6443_(
                LivingEntity.class, box, LivingEntity::m_6084_);
        for (LivingEntity e : affected) {
            // Radius check: ignore entities that are in the bounding box but
            // outside the true sphere.
            if (e.m_20280_(this) > effectRadius() * effectRadius()) continue;
            applyActiveEffect(e);
        }
    }

    /** One-shot burst on the first ACTIVE tick. Only does something when
     *  {@link #constantDamageInterval()} is <= 0, i.e. when the periodic
     *  pump is turned off. */
    private void onTriggered() {
        int interval = constantDamageInterval();
        if (interval <= 0) {
            AABB box = new AABB(this.m_20183_()).m_82400_(effectRadius());
            List<LivingEntity> affected = m_9236_().m_6443_(
                    LivingEntity.class, box, LivingEntity::m_6084_);
            for (LivingEntity e : affected) {
                if (e.m_20280_(this) > effectRadius() * effectRadius()) continue;
                applyActiveEffect(e);
            }
        }
    }

    /**
     * Server-side only. While the artifact-drop window is open, runs a drop
     * check once every
     * {@link #ARTIFACT_CHECK_MIN_TICKS}–{@link #ARTIFACT_CHECK_MAX_TICKS}
     * ticks.
     */
    private void tickArtifactDrop() {
        if (!EmissionHandler.isArtifactDropActive()) {
            artifactCheckTicks = -1;
            return;
        }
        if (artifactCheckTicks < 0) artifactCheckTicks = rollNextArtifactCheckDelay();
        artifactCheckTicks--;
        // The check runs when the counter reaches zero, so there are min..max ticks between
        // checks.
        if (artifactCheckTicks > 0) return;

        // Roll now.
        tryDropArtifact();
        artifactCheckTicks = rollNextArtifactCheckDelay();
    }

    private int rollNextArtifactCheckDelay() {
        return ARTIFACT_CHECK_MIN_TICKS
                + f_19796_.m_188503_(ARTIFACT_CHECK_MAX_TICKS - ARTIFACT_CHECK_MIN_TICKS + 1);
    }

    /**
     * Quota enforcement: until {@link #MIN_ARTIFACTS_PER_WINDOW} drops have
     * happened in the current window, a drop is forced whenever the
     * remaining quota is at least the number of checks still expected
     * before the window ends; otherwise, and once the quota is met, each
     * check is a flat {@link #BASE_DROP_CHANCE} roll.
     */
    private void tryDropArtifact() {
        // Reset the quota when the shared window rolls over.
        int windowId = EmissionHandler.getArtifactWindowId();
        // Window ids are compared for change only, not for order; starting at -1 forces a reset on
        // the first check.
        if (windowId != lastSeenArtifactWindowId) {
            lastSeenArtifactWindowId = windowId;
            artifactsDroppedThisWindow = 0;
        }

        int remainingQuota = MIN_ARTIFACTS_PER_WINDOW - artifactsDroppedThisWindow;
        boolean shouldDrop;
        if (remainingQuota <= 0) {
            shouldDrop = f_19796_.m_188501_() < BASE_DROP_CHANCE;
        } else {
            int ticksLeft = EmissionHandler.getArtifactWindowTicksRemaining();
            // Counts only the checks certain to happen at the longest delay; e.g. 10000 ticks left
            // gives 2, and with 3 drops still owed the drop is forced.
            int guaranteedChecksLeft = Math.max(1, ticksLeft / ARTIFACT_CHECK_MAX_TICKS);
            boolean mustForce = remainingQuota >= guaranteedChecksLeft;
            shouldDrop = mustForce || f_19796_.m_188501_() < BASE_DROP_CHANCE;
        }

        if (shouldDrop) {
            List<Item> pool = locationArtifactPool();
            // An empty pool skips the drop and leaves the quota unfilled, so later checks keep
            // being forced.
            if (!pool.isEmpty()) {
                Item chosen = pool.get(f_19796_.m_188503_(pool.size()));
                dropArtifact(chosen);
                artifactsDroppedThisWindow++;
            }
        }

        // Bonus: ATOM, 1 in ATOM_BONUS_CHANCE.
        // (ATOMs don't count toward the anomaly's regular quota — they're bonus.)
        if (f_19796_.m_188503_(ATOM_BONUS_CHANCE) == 0) {
            dropArtifact(ModItems.ATOM.get());
        }
    }

    private void dropArtifact(Item item) {
        ArtifactRarity rarity = ArtifactRarity.roll();
        ItemStack stack = ArtifactItem.withRarity(item, rarity);
        ItemEntity itemEnt = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 0.5, m_20189_(), stack);
        // Zero pickup delay lets the item be picked up at once.
        itemEnt.m_32010_(0);
        m_9236_().m_7967_(itemEnt);
    }

    /** Helper for subclasses: applies a one-shot impulse pushing the
     *  target away from this anomaly, with a small upward lift. */
    protected void knockAwayFrom(LivingEntity target, double strength) {
        Vec3 diff = target.m_20182_().m_82546_(this.m_20182_());
        // Distance is floored at 0.5 so a target at the centre doesn't get a huge or undefined
        // push.
        double d = Math.max(0.5, diff.m_82553_());
        Vec3 push = diff.m_82490_(strength / d);
        target.m_20256_(target.m_20184_().m_82520_(
                push.f_82479_, Math.min(0.4, push.f_82480_ * 0.5 + 0.2), push.f_82481_));
        // Flag the velocity change for syncing.
        target.f_19864_ = true;
    }

    /** Helper for subclasses: applies a small pull toward the anomaly.
     *  Distinct from {@link #knockAwayFrom} so we can express "drag in"
     *  vs "knockback" intent without guessing the sign. */
    protected void pullToward(LivingEntity target, double strength) {
        Vec3 diff = this.m_20182_().m_82546_(target.m_20182_());
        double d = Math.max(0.5, diff.m_82553_());
        Vec3 pull = diff.m_82490_(strength / d);
        // Vertical pull is cut to 30% so targets are drawn in mostly sideways.
        target.m_20256_(target.m_20184_().m_82520_(pull.f_82479_, pull.f_82480_ * 0.3, pull.f_82481_));
        target.f_19864_ = true;
    }

    /** Helper for subclasses: applies damage from the given source to a target. */
    protected void hurt(LivingEntity target, DamageSource source, float amount) {
        target.m_6469_(source, amount);
    }

    protected void addParticle(ParticleOptions particle,
                               double x, double y, double z,
                               double xa, double ya, double za) {
        m_9236_().m_7106_(particle, x, y, z, xa, ya, za);
    }

    // ------------------------------------------------------------------
    // Base anomaly behaviour: does not move, ignores physics and damage
    // ------------------------------------------------------------------

    public boolean m_6673_(DamageSource source) {
        return true; // ignores every damage source
    }

    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_6097_() { return false; }

    protected void m_5841_() {
        // no-op
    }

    public boolean m_6051_() { return false; }

    public void m_7334_(Entity e) {}

    public void m_6478_(MoverType type, Vec3 motion) {}

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing integer keys read as 0, so an old save without IdleTarget starts from 0 instead
        // of -1; the IDLE check then uses 0 as its target until the next roll.
        phaseTicks = tag.m_128451_("PhaseTicks");
        idleTarget = tag.m_128451_("IdleTarget");
        if (tag.m_128441_("Phase")) {
            // floorMod keeps a corrupt or out-of-range stored value inside the enum.
            setPhase(Phase.values()[Math.floorMod(tag.m_128451_("Phase"),
                    Phase.values().length)]);
        }
        artifactsDroppedThisWindow = tag.m_128451_("ArtifactsDroppedThisWindow");
        lastSeenArtifactWindowId = tag.m_128451_("LastSeenArtifactWindowId");
        artifactCheckTicks = tag.m_128441_("ArtifactCheckTicks")
                ? tag.m_128451_("ArtifactCheckTicks") : -1;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("PhaseTicks", phaseTicks);
        tag.m_128405_("IdleTarget", idleTarget);
        tag.m_128405_("Phase", getPhase().ordinal());
        tag.m_128405_("ArtifactsDroppedThisWindow", artifactsDroppedThisWindow);
        tag.m_128405_("LastSeenArtifactWindowId", lastSeenArtifactWindowId);
        tag.m_128405_("ArtifactCheckTicks", artifactCheckTicks);
    }
}
