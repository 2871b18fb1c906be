/*
 * Applies, server-side at the end of each player tick, the passive effects of artifacts stored
 * inside equipped container items and the hazards of three custom biomes. onPlayerTick sums each
 * artifact's stats, scaled by stack count, the container's multiplier and the artifact's rarity
 * multiplier, into attribute modifiers and timed regen and saturation boosts, while contamination
 * totals are scaled by container protection and handed to applyContamination every 40 ticks.
 * Standing in the bio, thermo or psi zone hurts and debuffs the player every 40 ticks in
 * proportion to missing ScientificArmorItem pieces, and entering the psi zone also imposes a
 * health cap that is lifted on exit. Per-player timers live in playerCounters and are copied into
 * the static counter fields for the length of one call.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "dalterio")
public class EffectHandler {

    /**
     * Fixed UUIDs let each tick remove the modifier added on the previous tick before adding a
     * fresh one, so the modifiers never pile up.
     */
    private static final UUID SPEED_UUID  = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-111111111111");
    private static final UUID HEALTH_UUID = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-222222222222");
    private static final UUID DAMAGE_UUID = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-333333333333");
    // Separate UUID for the Psi-zone health cap so it doesn't conflict with artifact health modifiers
    private static final UUID PSI_HEALTH_CAP_UUID = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-444444444444");

    // If total contamination exceeds this value, deal damage + debuffs
    private static final double CONTAMINATION_THRESHOLD = 0.5;

    // Tracks players currently inside the Psi Zone and health-cut active, so we
    // can detect enter/exit transitions and apply/remove the health cap correctly.
    private static final Set<UUID> psiHealthCutActive = new HashSet<>();

    /**
     * These counters hold the timers of the player being ticked; each player's values are kept in
     * playerCounters between ticks, so every player has timers of their own.
     */
    private static final Map<UUID, int[]> playerCounters = new HashMap<>();
    /**
     * Working copies of one player's six timers, in the order of the counters array: indexes 0 to
     * 5 are regen, saturation, contamination, bio, thermo and psi. They hold meaningful values
     * only between the load at the top of onPlayerTick and the write-back at its end; a return
     * added between those points would lose that tick's timer changes.
     */
    private static int regenCounter      = 0;
    private static int saturationCounter = 0;
    private static int contaminationCounter = 0;
    private static int bioZoneCounter    = 0;
    private static int thermoZoneCounter = 0;
    private static int psiZoneCounter    = 0;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Passive effects run server-side only
        Player player = event.player;
        // Client-side worlds leave before any timer array is created, so playerCounters only holds
        // players ticked on the server.
        if (player.m_9236_().f_46443_) return;
        // A player seen for the first time gets an array of six zeros, so every timer starts from
        // a fresh count.
        int[] counters = playerCounters.computeIfAbsent(player.m_20148_(), k -> new int[6]);
        regenCounter = counters[0];
        saturationCounter = counters[1];
        contaminationCounter = counters[2];
        bioZoneCounter = counters[3];
        thermoZoneCounter = counters[4];
        psiZoneCounter = counters[5];

        // ── Collect modifiers ─────────────────────────────────
        double totalSpeed = 0, totalHealth = 0, totalRegen = 0;
        double totalSaturation = 0, totalDamage = 0;
        double totalPsi = 0, totalBio = 0, totalThermo = 0;

        LazyOptional<IItemHandlerModifiable> curiosOpt =
                CuriosApi.getCuriosHelper().getEquippedCurios(player);

        // If no curios handler is available all totals stay zero, which still clears the previous
        // tick's modifiers below.
        if (curiosOpt.isPresent()) {
            IItemHandlerModifiable handler = curiosOpt.resolve().orElse(null);
            if (handler != null) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack containerStack = handler.getStackInSlot(i);
                    if (!(containerStack.m_41720_() instanceof ModContainerItem)) continue;

                    ModContainerItem containerItem = (ModContainerItem) containerStack.m_41720_();
                    double multiplier = containerItem.getMultiplier();
                    double protection = containerItem.getProtection();
                    int    slots      = containerItem.getSlots();

                    // A container whose tag lacks an Inventory entry carries no artifacts and
                    // contributes nothing.
                    if (!containerStack.m_41782_()
                            || !containerStack.m_41783_().m_128441_("Inventory")) continue;

                    // A local handler sized by the container's slot count is filled from the saved
                    // tag and only read; nothing is written back to the container.
                    ItemStackHandler artifactHandler = new ItemStackHandler(slots);
                    artifactHandler.deserializeNBT(containerStack.m_41783_().m_128469_("Inventory"));

                    for (int j = 0; j < artifactHandler.getSlots(); j++) {
                        ItemStack artStack = artifactHandler.getStackInSlot(j);
                        if (artStack.m_41619_()) continue;

                        ArtifactData data = ArtifactData.get(artStack.m_41720_());
                        if (data == null) continue;

                        int    count      = artStack.m_41613_();
                        double rarityMult = ArtifactItem.getArtifactRarity(artStack).multiplier;

                        // Each stat adds data value × stack count × container multiplier × rarity
                        // multiplier; for example speed 0.05 on a stack of two, multiplier 1.5 and
                        // rarity 2.0 adds 0.3.
                        totalSpeed      += data.speed      * count * multiplier * rarityMult;
                        totalHealth     += data.health     * count * multiplier * rarityMult;
                        totalRegen      += data.regen      * count * multiplier * rarityMult;
                        totalSaturation += data.saturation * count * multiplier * rarityMult;
                        totalDamage     += data.damage     * count * multiplier * rarityMult;

                        // Contamination: positive values are reduced by protection, negative values offset
                        double psiRaw   = data.psi   * count;
                        double bioRaw   = data.bio   * count;
                        double thermoRaw = data.thermo * count;

                        // Protection only shrinks positive contamination; negative values pass
                        // through whole and cancel positives from other artifacts. Example: psi
                        // 0.4 on a stack of three in a container with protection 0.5 gives 1.2 ×
                        // 0.5 = 0.6.
                        totalPsi    += psiRaw    > 0 ? psiRaw    * (1.0 - protection) : psiRaw;
                        totalBio    += bioRaw    > 0 ? bioRaw    * (1.0 - protection) : bioRaw;
                        totalThermo += thermoRaw > 0 ? thermoRaw * (1.0 - protection) : thermoRaw;
                    }
                }
            }
        }

        // ── Apply effects ─────────────────────────────────────

        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) {
            // Removing by UUID first keeps at most one such modifier and drops it entirely when
            // the total falls to zero; health and damage follow the same pattern. With
            // MULTIPLY_TOTAL a total of 0.2 scales the final value by 1.2.
            speedAttr.m_22120_(SPEED_UUID);
            if (totalSpeed != 0)
                speedAttr.m_22125_(new AttributeModifier(
                        SPEED_UUID, "dalterio_speed",
                        totalSpeed, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }

        AttributeInstance healthAttr = player.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            healthAttr.m_22120_(HEALTH_UUID);
            if (totalHealth != 0)
                healthAttr.m_22125_(new AttributeModifier(
                        HEALTH_UUID, "dalterio_health",
                        totalHealth, AttributeModifier.Operation.ADDITION));
            // If removing or changing the modifier lowered the maximum below the current value,
            // the current value is set down to the new maximum.
            if (player.m_21223_() > player.m_21233_())
                player.m_21153_(player.m_21233_());
        }

        AttributeInstance damageAttr = player.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            damageAttr.m_22120_(DAMAGE_UUID);
            if (totalDamage != 0)
                damageAttr.m_22125_(new AttributeModifier(
                        DAMAGE_UUID, "dalterio_damage",
                        totalDamage, AttributeModifier.Operation.ADDITION));
        }

        // Regen every 1s
        if (totalRegen != 0) {
            // The regen timer counts only while some regen bonus exists and restarts from zero
            // when the bonus disappears, so the first heal comes a full 20 ticks after the bonus
            // returns.
            regenCounter++;
            if (regenCounter >= 20) {
                regenCounter = 0;
                if (player.m_21223_() < player.m_21233_())
                    player.m_5634_((float) totalRegen);
            }
        } else regenCounter = 0;

        // Saturation every 1s
        if (totalSaturation != 0) {
            saturationCounter++;
            if (saturationCounter >= 20) {
                saturationCounter = 0;
                // The bonus is rounded up, so 0.3 adds one point, and the result is capped at 20;
                // nothing is added once the value is already 20 or more.
                if (player.m_36324_().m_38702_() < 20)
                    player.m_36324_().m_38705_(
                            Math.min(20, player.m_36324_().m_38702_() + (int) Math.ceil(totalSaturation)));
            }
        } else saturationCounter = 0;

        // Contamination accumulation every 2s
        contaminationCounter++;
        // Unlike the other timers this one runs every tick whatever the totals are, so
        // contamination is judged every 40 ticks from the totals of that single tick.
        if (contaminationCounter >= 40) {
            contaminationCounter = 0;
            applyContamination(player, totalPsi, totalBio, totalThermo);
        }

        BlockPos playerPos = player.m_20183_();

        // Bio-zone damage and effects every 2s
        boolean inBioZone = player.m_9236_().m_204166_(playerPos)
                .m_203565_(ModBiomes.BIO_ZONE);

        // The zone timer runs only while inside and resets on leaving, so each entry waits a full
        // 40 ticks before the first hit.
        if (inBioZone) {
            bioZoneCounter++;
            if (bioZoneCounter >= 40) {
                bioZoneCounter = 0;

                boolean hasHelmet     = player.m_6844_(EquipmentSlot.HEAD)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasChestplate = player.m_6844_(EquipmentSlot.CHEST)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasLeggings   = player.m_6844_(EquipmentSlot.LEGS)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasBoots      = player.m_6844_(EquipmentSlot.FEET)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean fullSet = hasHelmet && hasChestplate && hasLeggings && hasBoots;

                // Without a full set, damage and debuffs scale with missing pieces
                if (!fullSet) {
                    // missing counts absent ScientificArmorItem pieces from 1 to 4; with three
                    // missing the player takes 4.5 damage and gets all four listed effects, the
                    // f_19610_ one for 60 ticks and the others for 100.
                    int missing = (hasHelmet ? 0 : 1) + (hasChestplate ? 0 : 1)
                            + (hasLeggings ? 0 : 1) + (hasBoots ? 0 : 1);
                    // Damage scales with the number of missing pieces
                    player.m_6469_(player.m_9236_().m_269111_().m_269425_(),
                            missing * 1.5f);

                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19614_, 100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19613_, 100, 0, false, false));
                    if (missing >= 2)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19612_, 100,     0, false, false));
                    if (missing >= 3)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19610_,  60,     0, false, false));
                }
            }
        } else {
            bioZoneCounter = 0;
        }

        // ── Thermo-Zone ───────────────────────────────────────
        boolean inThermoZone = player.m_9236_().m_204166_(playerPos)
                .m_203565_(ModBiomes.THERMO_ZONE);

        if (inThermoZone) {
            thermoZoneCounter++;
            if (thermoZoneCounter >= 40) {
                thermoZoneCounter = 0;

                boolean hasHelmet     = player.m_6844_(EquipmentSlot.HEAD)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasChestplate = player.m_6844_(EquipmentSlot.CHEST)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasLeggings   = player.m_6844_(EquipmentSlot.LEGS)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasBoots      = player.m_6844_(EquipmentSlot.FEET)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean fullSet = hasHelmet && hasChestplate && hasLeggings && hasBoots;

                // Full set — only a short slowness
                if (fullSet) {
                    // Unlike the bio and psi zones, a full set here still draws an effect, though
                    // no damage.
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19597_, 60, 0, false, false));
                } else {
                    // With two pieces missing: 120 ticks of fire, 2 damage, f_19597_ at amplifier
                    // 1, plus f_19599_ and f_19613_; the amplifier missing - 1 ranges from 0 to 3.
                    int missing = (hasHelmet ? 0 : 1) + (hasChestplate ? 0 : 1)
                            + (hasLeggings ? 0 : 1) + (hasBoots ? 0 : 1);

                    // Set on fire
                    player.m_7311_(60 * missing);
                    // Damage
                    player.m_6469_(player.m_9236_().m_269111_().m_269047_(),
                            missing * 1.0f);
                    // Slowness, stronger with more missing pieces
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19597_, 100, missing - 1, false, false));
                    // Mining fatigue
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19599_, 100, 0, false, false));
                    // Weakness with missing >= 2
                    if (missing >= 2)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19613_, 100, 0, false, false));
                    // Wither with missing >= 3
                    if (missing >= 3)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19615_, 80, 0, false, false));
                    // Blindness with missing 4
                    if (missing == 4)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19610_, 60, 0, false, false));
                }
            }
        } else {
            thermoZoneCounter = 0;
        }

        // ── Psi-Zone ──────────────────────────────────────────
        boolean inPsiZone = player.m_9236_().m_204166_(playerPos)
                .m_203565_(ModBiomes.PSI_ZONE);

        UUID playerId = player.m_20148_();
        // Comparing wasCut with inPsiZone detects transitions, so the cap is added once on entry
        // and removed once on exit instead of on every tick.
        boolean wasCut = psiHealthCutActive.contains(playerId);

        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);

        if (inPsiZone && !wasCut) {
            // Entering: apply the health cap and halve current health
            psiHealthCutActive.add(playerId);

            // Apply a MULTIPLY_TOTAL -0.5 modifier (50% health cut)
            if (maxHealthAttr != null) {
                // Removing before adding keeps a single cap modifier even if one is already
                // attached under this UUID.
                maxHealthAttr.m_22120_(PSI_HEALTH_CAP_UUID);
                maxHealthAttr.m_22125_(new AttributeModifier(
                        PSI_HEALTH_CAP_UUID, "dalterio_psi_health_cap",
                        -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            // Halving is floored at 1 and then limited to the capped maximum; for example 15
            // becomes 7.5 and 1.5 becomes 1.
            float halved = Math.max(1f, player.m_21223_() * 0.5f);
            player.m_21153_(Math.min(halved, player.m_21233_()));
            // The message is a translation key and is sent only on entry.
            player.m_213846_(
                    Component.m_237115_("dalterio.psi_zone.health_cut"));

        } else if (!inPsiZone && wasCut) {
            // Exiting: remove the cap modifier
            psiHealthCutActive.remove(playerId);
            // Only the modifier is removed; the value halved on entry is not restored.
            if (maxHealthAttr != null)
                maxHealthAttr.m_22120_(PSI_HEALTH_CAP_UUID);
        }

        // Damage and debuffs use the same 40-tick timer pattern as the other zones, separate from
        // the cap handling above.
        if (inPsiZone) {
            psiZoneCounter++;
            if (psiZoneCounter >= 40) {
                psiZoneCounter = 0;

                boolean hasHelmet     = player.m_6844_(EquipmentSlot.HEAD)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasChestplate = player.m_6844_(EquipmentSlot.CHEST)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasLeggings   = player.m_6844_(EquipmentSlot.LEGS)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean hasBoots      = player.m_6844_(EquipmentSlot.FEET)
                        .m_41720_() instanceof ScientificArmorItem;
                boolean fullSet = hasHelmet && hasChestplate && hasLeggings && hasBoots;

                if (!fullSet) {
                    int missing = (hasHelmet ? 0 : 1) + (hasChestplate ? 0 : 1)
                            + (hasLeggings ? 0 : 1) + (hasBoots ? 0 : 1);

                    // Damage is 1.2 per missing piece, so a player with no pieces takes 4.8 every
                    // 40 ticks along with all four listed effects.
                    player.m_6469_(player.m_9236_().m_269111_().m_269425_(),
                            missing * 1.2f);

                    // Base Nausea for any missing piece
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19604_, 120, 0, false, false));
                    // Blindness with missing >= 2
                    if (missing >= 2)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19610_, 60, 0, false, false));
                    // Weakness with missing >= 3
                    if (missing >= 3)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_19613_, 100, 0, false, false));
                    // Darkness with missing 4
                    if (missing == 4)
                        player.m_7292_(new MobEffectInstance(
                                MobEffects.f_216964_, 100, 0, false, false));
                }
            }
        } else {
            psiZoneCounter = 0;
        }
        // Writing the working values back saves this player's timers; the next player's call
        // reloads the static fields from its own array.
        counters[0] = regenCounter;
        counters[1] = saturationCounter;
        counters[2] = contaminationCounter;
        counters[3] = bioZoneCounter;
        counters[4] = thermoZoneCounter;
        counters[5] = psiZoneCounter;
    }

    /**
     * Each total is tested on its own and must be strictly above the threshold; damage is half the
     * total, so psi 0.6 deals 0.3 while exactly 0.5 deals nothing, and totals at or below zero
     * never trigger.
     */
    private static void applyContamination(Player player, double psi, double bio, double thermo) {
        if (psi > CONTAMINATION_THRESHOLD) {
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(),
                    (float)(psi * 0.5));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19610_,  60, 0, false, false));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19604_, 100, 0, false, false));
        }
        if (bio > CONTAMINATION_THRESHOLD) {
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(),
                    (float)(bio * 0.5));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19612_, 100, 1, false, false));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19613_, 100, 0, false, false));
        }
        if (thermo > CONTAMINATION_THRESHOLD) {
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(),
                    (float)(thermo * 0.5));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_, 100, 1, false, false));
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19599_, 100, 0, false, false));
        }
    }
}
