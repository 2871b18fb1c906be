/*
 * Defines a proximity-triggered electric anomaly that lands a short, heavy strike on targets
 * within 1.7 blocks, picks artifact drops by weight while honouring per-window limits, and keeps a
 * synced "discharged" flag. Drop selection and drop recording work as a pair: pickArtifactForDrop
 * asks ElectroArtifactClusterCap whether the two capped items may drop in the current emission
 * window, and onArtifactStackCreated reports each capped drop back to the same window.
 * tickContinuousEffect refreshes a countdown on every ACTIVE tick and mirrors "countdown above
 * zero" into synced entity data, which isDischarged reads.
 */
package com.dalterio.anomaly;

import com.dalterio.ModItems;
import com.dalterio.ModSounds;

import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * "Пси-пустошь" — электрическая аномалия с коротким разрядом по близкой цели.
 *
 * <p>Особенности аномалии:
 * <ul>
 *   <li>Голос аномалии в активной фазе — {@link ModSounds#PSI_ELECTRO_DISCHARGE}.</li>
 *   <li>Срабатывает только при приближении цели, самопроизвольного срабатывания нет.</li>
 *   <li>Артефакты НЗ ({@link ModItems#UNKNOWN}, {@link ModItems#SARCOPHAGUS})
 *       ограничены через {@link ElectroArtifactClusterCap}.</li>
 * </ul>
 */
public class PsiElectroAnomalyEntity extends AnomalyEntity {

    /**
     * Сколько тиков после активной фазы аномалия считается "разряженной".
     */
    private static final int DISCHARGED_TICKS = 40;

    /** Флаг "только что разрядилась", синхронизируется с клиентом. */
    private static final EntityDataAccessor<Boolean> DATA_DISCHARGED =
            SynchedEntityData.m_135353_(PsiElectroAnomalyEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Ticks left in the discharged state; refilled to DISCHARGED_TICKS on each ACTIVE tick and
     * decremented in every other phase, so it measures time since the last active tick.
     */
    private int dischargedTicksLeft = 0;

    public PsiElectroAnomalyEntity(EntityType<? extends PsiElectroAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the synced flag with a default of false next to the data the superclass
        // defines, so later reads and writes of DATA_DISCHARGED find an existing entry.
        this.f_19804_.m_135372_(DATA_DISCHARGED, false);
    }

    // ------------------------------------------------------------------
    // Ритм
    // ------------------------------------------------------------------

    @Override protected int idleMinTicks() { return 80; }
    @Override protected int idleMaxTicks() { return 160; }
    /**
     * A single charge tick means a target that triggers the anomaly is hit almost immediately by
     * the six-tick strike.
     */
    @Override protected int chargeTicks() { return 1; }
    @Override protected int activeTicks() { return 6; }  // очень короткий "удар"
    @Override protected int cooldownTicks() { return 40; }

    /**
     * The strike reaches only 1.7 blocks, so a target has to come very close.
     */
    @Override protected double effectRadius() { return 1.7D; }

    /**
     * The unweighted list is returned here; the weights and the caps are applied only in
     * pickArtifactForDrop.
     */
    @Override protected List<Item> locationArtifactPool() {
        // Пул артефактов локации; лимиты артефактов НЗ применяются
        // в pickArtifactForDrop через ElectroArtifactClusterCap.
        return ELECTRO_ARTIFACT_POOL;
    }

    /** Взвешенный пул артефактов; чем меньше вес, тем реже выпадает. */
    private static final java.util.List<WeightedArtifact> WEIGHTED_POOL = java.util.List.of(
            new WeightedArtifact(() -> ModItems.UNKNOWN.get(),        1),
            new WeightedArtifact(() -> ModItems.SARCOPHAGUS.get(),    2),
            new WeightedArtifact(() -> ModItems.SUPPRESSOR.get(),     4),
            new WeightedArtifact(() -> ModItems.TRANSFORMER.get(),    7),
            new WeightedArtifact(() -> ModItems.THUNDER.get(),       11),
            new WeightedArtifact(() -> ModItems.BULLET_ART.get(),    16)
    );

    /**
     * The supplier defers item lookup until a pick happens, unlike ELECTRO_ARTIFACT_POOL, which
     * resolves its items once at class initialization.
     */
    private record WeightedArtifact(java.util.function.Supplier<Item> item, int weight) {}

    private static final java.util.List<Item> ELECTRO_ARTIFACT_POOL = java.util.List.of(
            ModItems.UNKNOWN.get(),
            ModItems.SARCOPHAGUS.get(),
            ModItems.SUPPRESSOR.get(),
            ModItems.TRANSFORMER.get(),
            ModItems.THUNDER.get(),
            ModItems.BULLET_ART.get()
    );

    @Override
    protected net.minecraft.world.item.Item pickArtifactForDrop() {
        // Both cap checks use the same window id that onArtifactStackCreated later records
        // against, so a capped drop counts only toward its own window.
        int windowId = com.dalterio.EmissionHandler.getArtifactWindowId();
        boolean unknownAllowed = ElectroArtifactClusterCap.canDropUnknown(this, windowId);
        boolean sarcophagusAllowed = ElectroArtifactClusterCap.canDropSarcophagus(this, windowId);

        // Фильтруем пул по лимитам и суммируем оставшийся вес.
        int totalWeight = 0;
        // First pass sums the weights of the allowed items; the full pool totals 41, 40 with
        // UNKNOWN barred, and 38 with both capped items barred.
        for (WeightedArtifact w : WEIGHTED_POOL) {
            if (w.item().get() == ModItems.UNKNOWN.get() && !unknownAllowed) continue;
            if (w.item().get() == ModItems.SARCOPHAGUS.get() && !sarcophagusAllowed) continue;
            totalWeight += w.weight();
        }
        // The non-capped entries alone weigh 38, so with the current weights the first sum is
        // never zero and this branch is not reached.
        if (totalWeight <= 0) {
            // Если после фильтра вес нулевой — считаем вес пула без артефактов НЗ.
            totalWeight = 0;
            for (WeightedArtifact w : WEIGHTED_POOL) {
                var it = w.item().get();
                if (it == ModItems.UNKNOWN.get() || it == ModItems.SARCOPHAGUS.get()) continue;
                totalWeight += w.weight();
            }
            if (totalWeight <= 0) return null;
        }

        // roll is drawn uniformly from 0 to totalWeight minus 1; with all six allowed, roll 0
        // gives UNKNOWN, 1–2 SARCOPHAGUS, 3–6 SUPPRESSOR, 7–13 TRANSFORMER, 14–24 THUNDER and
        // 25–40 BULLET_ART.
        int roll = this.f_19796_.m_188503_(totalWeight);
        // This walk applies the same filters as the summing pass so the subtracted weights add up
        // to totalWeight. Example: roll 2 leaves 1 after UNKNOWN and -1 after SARCOPHAGUS, which
        // returns SARCOPHAGUS.
        for (WeightedArtifact w : WEIGHTED_POOL) {
            var it = w.item().get();
            if (it == ModItems.UNKNOWN.get() && !unknownAllowed) continue;
            if (it == ModItems.SARCOPHAGUS.get() && !sarcophagusAllowed) continue;
            roll -= w.weight();
            if (roll < 0) return it;
        }
        return null;
    }

    @Override
    protected void onArtifactStackCreated(net.minecraft.world.item.Item item, net.minecraft.world.item.ItemStack stack) {
        // Records the capped drop in the current window, so the next canDrop check in that window
        // sees it.
        int windowId = com.dalterio.EmissionHandler.getArtifactWindowId();
        if (item == ModItems.UNKNOWN.get()) {
            ElectroArtifactClusterCap.markUnknownDropped(this, windowId);
        } else if (item == ModItems.SARCOPHAGUS.get()) {
            ElectroArtifactClusterCap.markSarcophagusDropped(this, windowId);
        }
    }

    /**
     * The anomaly fires only when something approaches; idle self-triggering is turned off on the
     * next line.
     */
    @Override protected boolean triggersOnProximity() { return true; }
    @Override protected boolean idleAutoTriggerEnabled() { return false; }

    // ------------------------------------------------------------------
    // Разряд
    // ------------------------------------------------------------------

    @Override protected int constantDamageInterval() { return 0; } // урон только в ACTIVE

    /**
     * Reads the synced value rather than dischargedTicksLeft, so it reports the value written by
     * tickContinuousEffect.
     */
    public boolean isDischarged() {
        return this.f_19804_.m_135370_(DATA_DISCHARGED);
    }

    @Override
    protected void tickContinuousEffect(Phase phase, float phaseProgress) {
        // Таймер послеразрядного состояния.
        if (phase == Phase.ACTIVE) {
            // Refilling on every ACTIVE tick makes the 40-tick countdown start from the last
            // active tick; because cooldownTicks is also 40, the flag stays set for about the
            // length of the cooldown.
            this.dischargedTicksLeft = DISCHARGED_TICKS;
        } else if (this.dischargedTicksLeft > 0) {
            this.dischargedTicksLeft--;
        }
        boolean nowDischarged = this.dischargedTicksLeft > 0;
        // The value is written only when it changes, so a steady state writes nothing.
        if (this.f_19804_.m_135370_(DATA_DISCHARGED) != nowDischarged) {
            this.f_19804_.m_135381_(DATA_DISCHARGED, nowDischarged);
        }
    }

    // ------------------------------------------------------------------
    // Эффекты
    // ------------------------------------------------------------------

    @Override
    protected void spawnIdleParticles(RandomSource random) { }

    @Override
    protected void spawnChargeParticles(RandomSource random, float progress) { }

    @Override
    protected void spawnActiveParticles(RandomSource random) { }

    @Override
    protected void applyActiveEffect(LivingEntity target) {
        // При попадании: урон + дебаффы.
        this.hurt(target, this.m_9236_().m_269111_().m_269425_(), 9.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0));
        target.f_19864_ = true;
    }

    // ------------------------------------------------------------------
    // Звук
    // ------------------------------------------------------------------

    @Override
    protected SoundEvent phaseSound(Phase phase) {
        // Only the ACTIVE phase has a voice; every other phase returns null.
        return switch (phase) {
            case ACTIVE -> ModSounds.PSI_ELECTRO_DISCHARGE.get();
            default -> null;
        };
    }
}
