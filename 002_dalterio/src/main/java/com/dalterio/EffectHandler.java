/*
 * Applies server-side stat bonuses and hazard zones to players on every tick. For each player it
 * sums the stats of container items in Curios slots with the player's active food buffs. It then
 * turns those totals into attribute modifiers, periodic heals and food changes, and contamination
 * damage. It also punishes the player in three custom biomes unless all four armor slots hold a
 * ScientificArmorItem. All state sits in static maps and a set keyed by player UUID: tick counters
 * for the periodic actions, last-hit ticks written by onLivingHurt and read by regenMultiplier,
 * and the players under the psi-zone health cap. A hurt event therefore changes how much later
 * ticks heal.
 */
package com.dalterio;

import com.dalterio.biome.ModBiomes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Both handlers are static, and every field below is a static shared by all players on the server,
 * so one player's data is kept apart from another's only by UUID keys.
 */
@Mod.EventBusSubscriber(modid = "dalterio")
public class EffectHandler {

    /**
     * Fixed UUIDs let each tick remove the modifier added on the previous tick by id before adding
     * a fresh one; since removal is by UUID, these values must stay distinct or one block would
     * strip another's modifier.
     */
    static final UUID SPEED_UUID  = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-111111111111");
    private static final UUID HEALTH_UUID = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-222222222222");
    private static final UUID DAMAGE_UUID = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-333333333333");
    static final UUID ARMOR_UUID  = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-555555555555");
    /** UUID модификатора лимита здоровья в пси-зоне (отличен от HEALTH_UUID). */
    private static final UUID PSI_HEALTH_CAP_UUID = UUID.fromString("a1b2c3d4-e5f6-4a1b-8c2d-444444444444");

    /**
     * The comparison in applyContamination is strict, so a summed stat of exactly 0.5 causes
     * nothing.
     */
    private static final double CONTAMINATION_THRESHOLD = 0.5;

    /** Игроки, у которых сейчас действует кат здоровья пси-зоны. */
    private static final Set<UUID> psiHealthCutActive = new HashSet<>();

    /** Счётчики тиков по игроку для разных эффектов. */
    private static final Map<UUID, Integer> regenCounter         = new HashMap<>();
    /**
     * Each counter holds the ticks since its action last fired for that player; a missing key
     * behaves as 0 through inc.
     */
    private static final Map<UUID, Integer> saturationCounter    = new HashMap<>();
    private static final Map<UUID, Integer> contaminationCounter = new HashMap<>();
    /** Таймер тика для биозоны. */
    private static final Map<UUID, Integer> bioZoneCounter = new HashMap<>();
    /** Таймер тика для термозоны. */
    private static final Map<UUID, Integer> thermoZoneCounter = new HashMap<>();
    /** Таймер тика для пси-зоны (применение пси-урона). */
    private static final Map<UUID, Integer> psiZoneCounter = new HashMap<>();

    /** Регенерация срабатывает каждые N тиков. */
    private static final int REGEN_PERIOD_TICKS = 2;
    /** Доля суммарного стата регенерации, восполняемая за одно срабатывание. */
    private static final float REGEN_PERIOD_FRACTION = 0.10f;

    /**
     * A player with no entry gets 1 on the first call; callers compare the returned value with
     * their period and call reset once it is reached.
     */
    private static int inc(Map<UUID, Integer> map, UUID id) {
        int v = map.getOrDefault(id, 0) + 1;
        map.put(id, v);
        return v;
    }

    /**
     * Stores 0 instead of removing the key, so a player's entry stays in the map after the first
     * tick it is touched.
     */
    private static void reset(Map<UUID, Integer> map, UUID id) { map.put(id, 0); }

    // ── Damage suppression regen ────────────────────────────────────────────────
    /**
     * Таймстамп последнего удара по каждому игроку (UUID → game tick).
     * Используется для подавления регенерации от бонусов после получения урона:
     * в первые секунды после удара реген восстанавливает лишь малую долю скорости.
     */
    private static final Map<UUID, Long> lastDamageTick = new HashMap<>();
    /** Окно подавления регенерации после урона (в тиках). */
    private static final int REGEN_SUPPRESS_TICKS = 100;   // ~5 с
    /** Длительность линейного восстановления регена до нормы после подавления. */
    private static final int REGEN_RECOVER_TICKS  = 60;    // ~3 с до полной скорости
    /** Минимальный множитель скорости регенерации сразу после урона (20 %). */
    private static final double REGEN_SUPPRESS_FACTOR = 0.2;

    /**
     * Only records when the hit happened; the suppression itself is worked out later in
     * regenMultiplier during player ticks.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Non-player entities are ignored, and the next line skips worlds whose f_46443_ flag is
        // set, so timestamps are written on one side only.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return;
        // Реальный урон — сбрасываем таймер подавления регенерации.
        if (event.getAmount() > 0) {
            // Uses the same m_46467_ source that regenMultiplier reads, so the difference there is
            // the number of ticks since the last hit; a zero-amount hurt leaves any earlier
            // timestamp in place.
            lastDamageTick.put(player.m_20148_(), player.m_9236_().m_46467_());
        }
    }

    /**
     * Множитель скорости регенерации игрока в текущий момент.
     * После получения урона возвращает {@link #REGEN_SUPPRESS_FACTOR} от базового,
     * затем линейно восстанавливает до 1.0 за {@link #REGEN_RECOVER_TICKS} тиков.
     * Если урона не было — всегда 1.0.
     */
    private static double regenMultiplier(Player player) {
        // No entry means the player has not been hit since their last full recovery, so
        // regeneration runs at full rate.
        Long hitTick = lastDamageTick.get(player.m_20148_());
        if (hitTick == null) return 1.0;
        long since = player.m_9236_().m_46467_() - hitTick;
        // A negative gap, where the current tick value is below the recorded one, is treated as no
        // suppression instead of an endless one.
        if (since < 0) return 1.0;
        // Gaps from 0 to 99 ticks all return the flat 0.2 factor.
        if (since < REGEN_SUPPRESS_TICKS) return REGEN_SUPPRESS_FACTOR;
        long intoRecovery = since - REGEN_SUPPRESS_TICKS;
        if (intoRecovery < REGEN_RECOVER_TICKS) {
            // Example: since = 130 gives intoRecovery = 30 and progress = 0.5, so the result is
            // 0.2 + 0.8 × 0.5 = 0.6; any since of 160 or more falls through to the cleanup below.
            double progress = (double) intoRecovery / REGEN_RECOVER_TICKS;
            return REGEN_SUPPRESS_FACTOR + (1.0 - REGEN_SUPPRESS_FACTOR) * progress;
        }
        // Восстановление завершено — убираем запись.
        lastDamageTick.remove(player.m_20148_());
        // regenMultiplier is only reached from the regeneration branch, so the entry is removed
        // only when a heal is attempted after recovery.
        return 1.0;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in two phases; keeping only END, and then only where f_46443_ is
        // false, makes everything below run once per player per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        UUID tickPlayerId = player.m_20148_();

        // Totals are rebuilt from zero on every tick, so removing a container or letting a food
        // buff run out drops its bonus on the next tick.
        double totalSpeed      = 0;
        double totalHealth     = 0;
        double totalRegen      = 0;
        double totalSaturation = 0;
        double totalDamage     = 0;
        double totalPsi        = 0;
        double totalBio        = 0;
        double totalThermo     = 0;
        double totalRadiation  = 0;
        double totalArmor      = 0;

        // ── Суммируем бонусы всех контейнеров в Curios-слотах ──
        LazyOptional<IItemHandlerModifiable> curiosOpt = CuriosApi.getCuriosHelper().getEquippedCurios(player);
        // Without a Curios handler the totals stay at zero here, and the attribute blocks below
        // then remove any modifiers left from earlier ticks.
        if (curiosOpt.isPresent()) {
            IItemHandlerModifiable handler = curiosOpt.resolve().orElse(null);
            if (handler != null) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack containerStack = handler.getStackInSlot(i);
                    // Empty slots and items that are not ModContainerItem are skipped; every
                    // matching container adds all ten of its stats, so two identical containers
                    // double each bonus.
                    if (containerStack.m_41720_() instanceof ModContainerItem containerItem) {
                        AnomalyStats s = AnomalyStats.fromContainer(containerStack, containerItem);
                        totalSpeed      += s.speed;
                        totalHealth     += s.health;
                        totalRegen      += s.regen;
                        totalSaturation += s.saturation;
                        totalDamage     += s.damage;
                        totalPsi        += s.psi;
                        totalBio        += s.bio;
                        totalThermo     += s.thermo;
                        totalRadiation  += s.radiation;
                        totalArmor      += s.armor;
                    }
                }
            }
        }

        // ── Прибавляем активные бонусы еды ──
        // 1) Тикаем оставшееся время каждого бафа и собираем активные значения.
        // 2) На сервере отправляем снимок активных бафов клиенту.
        double[] foodBonus = FoodBuffManager.tickAndSum(player);
        // Only the first three entries are read, as speed, health and regen in that order; food
        // adds nothing to damage, armor or the four contamination stats.
        totalSpeed  += foodBonus[0];
        totalHealth += foodBonus[1];
        totalRegen  += foodBonus[2];

        // The snapshot is sent on every tick, not only when it changes, so the client always holds
        // the current remaining times.
        if (player instanceof ServerPlayer serverPlayer) {
            List<Map.Entry<Item, Long>> snapshot = FoodBuffManager.getActiveBuffsSnapshot(player);
            List<ResourceLocation> ids = new ArrayList<>(snapshot.size());
            List<Integer> ticks = new ArrayList<>(snapshot.size());
            for (Map.Entry<Item, Long> entry : snapshot) {
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(entry.getKey());
                // Items without a registry key are dropped from both lists together, which keeps
                // ids and ticks aligned by index; the remaining ticks are narrowed from long to
                // int.
                if (id != null) {
                    ids.add(id);
                    ticks.add((int) entry.getValue().longValue());
                }
            }
            FoodBuffNetwork.sendToPlayer(serverPlayer, new FoodBuffSyncPacket(ids, ticks));
        }

        // ── Скорость (MULTIPLY_TOTAL) ──
        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        // Remove-then-add under one UUID keeps at most one modifier no matter how many ticks pass,
        // and a zero total leaves none. MULTIPLY_TOTAL scales by (1 + amount), so a totalSpeed of
        // 0.2 gives 1.2 times the value.
        if (speedAttr != null) {
            speedAttr.m_22120_(SPEED_UUID);
            if (totalSpeed != 0) {
                speedAttr.m_22125_(new AttributeModifier(
                        SPEED_UUID, "dalterio_speed", totalSpeed,
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }

        // ── Макс. здоровье (ADDITION) + клемп текущего ──
        AttributeInstance healthAttr = player.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) {
            // ADDITION adds the points directly: a totalHealth of 4 on a base of 20 gives 24.
            healthAttr.m_22120_(HEALTH_UUID);
            if (totalHealth != 0) {
                healthAttr.m_22125_(new AttributeModifier(
                        HEALTH_UUID, "dalterio_health", totalHealth,
                        AttributeModifier.Operation.ADDITION));
            }
            // When a lower or removed bonus shrinks the maximum, m_21223_ is brought down to
            // m_21233_; raising the maximum never raises the current value here.
            if (player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
        }

        // ── Урон атаки (ADDITION) ──
        AttributeInstance damageAttr = player.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            // Same remove-then-add pattern; damage and armor use separate UUIDs, so neither
            // modifier replaces the other.
            damageAttr.m_22120_(DAMAGE_UUID);
            if (totalDamage != 0) {
                damageAttr.m_22125_(new AttributeModifier(
                        DAMAGE_UUID, "dalterio_damage", totalDamage,
                        AttributeModifier.Operation.ADDITION));
            }
        }

        // ── Броня (ADDITION) ──
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            armorAttr.m_22120_(ARMOR_UUID);
            if (totalArmor != 0) {
                armorAttr.m_22125_(new AttributeModifier(
                        ARMOR_UUID, "dalterio_armor", totalArmor,
                        AttributeModifier.Operation.ADDITION));
            }
        }

        // ── Регенерация ──
        // Раз в {@link #REGEN_PERIOD_TICKS} тиков лечим на
        // {@code totalRegen * REGEN_PERIOD_FRACTION}, с учётом подавления после урона
        // через {@link #regenMultiplier}.
        if (totalRegen != 0) {
            // Example: totalRegen 4 fires every second tick with 4 × 0.10 = 0.4, which is 4.0 over
            // 20 ticks at full rate; 150 ticks after a hit the multiplier is 0.2 + 0.8 × 50/60 ≈
            // 0.87, giving about 0.35 per heal.
            int c = inc(regenCounter, tickPlayerId);
            if (c >= REGEN_PERIOD_TICKS) {
                reset(regenCounter, tickPlayerId);
                // At full health nothing is healed, but the counter has already been reset, so
                // healing resumes within one period once health drops.
                if (player.m_21223_() < player.m_21233_()) {
                    double amount = totalRegen * REGEN_PERIOD_FRACTION * regenMultiplier(player);
                    // A negative totalRegen never causes damage; its non-positive amounts are
                    // simply skipped.
                    if (amount > 0) {
                        player.m_5634_((float) amount);
                    }
                }
            }
        } else {
            // Resetting while there is no regen bonus means the first heal comes a full period
            // after a bonus appears.
            reset(regenCounter, tickPlayerId);
        }

        // ── Насыщение ──
        if (totalSaturation != 0) {
            // Fires every 20 ticks. The total is rounded up, so 1.3 adds 2 to the m_38702_ value,
            // capped at 20; a total between -1 and 0 rounds to 0 and changes nothing.
            int c = inc(saturationCounter, tickPlayerId);
            if (c >= 20) {
                reset(saturationCounter, tickPlayerId);
                if (player.m_36324_().m_38702_() < 20) {
                    player.m_36324_().m_38705_(
                            Math.min(20, player.m_36324_().m_38702_() + (int) Math.ceil(totalSaturation)));
                }
            }
        } else {
            reset(saturationCounter, tickPlayerId);
        }

        // ── Заражение от высоких значений стата (> порога) ──
        int c = inc(contaminationCounter, tickPlayerId);
        // This counter advances on every tick whatever the stats are, so contamination is checked
        // every 40 ticks, and a stat that crosses the threshold between checks waits for the next
        // check.
        if (c >= 40) {
            reset(contaminationCounter, tickPlayerId);
            // Receives this tick's totals, which include container stats only, since food never
            // adds to these four.
            applyContamination(player, totalPsi, totalBio, totalThermo, totalRadiation);
        }

        // ── BIOZONE: урон и эффекты без полного научного сета ────────────────
        BlockPos playerPos = player.m_20183_();
        // Each zone has its own counter, reset while the player is outside it, so the first
        // effects land 40 ticks after entry and leaving restarts the wait.
        boolean inBioZone = player.m_9236_()
                .m_204166_(playerPos)
                .m_203565_(ModBiomes.BIO_ZONE);
        if (inBioZone) {
            int bc = inc(bioZoneCounter, tickPlayerId);
            // Каждые 2 секунды (40 тиков)
            if (bc >= 40) {
                reset(bioZoneCounter, tickPlayerId);
                // Any ScientificArmorItem counts in any of the four slots; the code does not check
                // which piece sits in which slot.
                boolean hasHelmet     = player.m_6844_(EquipmentSlot.HEAD).m_41720_()  instanceof ScientificArmorItem;
                boolean hasChestplate = player.m_6844_(EquipmentSlot.CHEST).m_41720_()  instanceof ScientificArmorItem;
                boolean hasLeggings   = player.m_6844_(EquipmentSlot.LEGS).m_41720_()   instanceof ScientificArmorItem;
                boolean hasBoots      = player.m_6844_(EquipmentSlot.FEET).m_41720_()   instanceof ScientificArmorItem;
                boolean fullSet = hasHelmet && hasChestplate && hasLeggings && hasBoots;

                if (!fullSet) {
                    // Here missing is 1 to 4. Example: only a helmet worn gives missing 3, so 4.5
                    // damage from m_269425_, both 100-tick effects, f_19612_, and a 60-tick
                    // f_19610_.
                    int missing = (hasHelmet ? 0 : 1) + (hasChestplate ? 0 : 1)
                            + (hasLeggings ? 0 : 1) + (hasBoots ? 0 : 1);
                    player.m_6469_(player.m_9236_().m_269111_().m_269425_(), missing * 1.5f);
                    // Effects lasting 60 or 100 ticks are renewed every 40 ticks, so they stay on
                    // for as long as the player remains in the zone unprotected.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19614_,   100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0, false, false));
                    // Дополнительный эффект при 2+ недостающих элементах
                    if (missing >= 2) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19612_,      100, 0, false, false));
                    }
                    // И ещё один при 3+ недостающих элементах
                    if (missing >= 3) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_,    60, 0, false, false));
                    }
                }
            }
        } else {
            reset(bioZoneCounter, tickPlayerId);
        }

        // ── THERMOZONE: поджог и эффекты без полного научного сета ───────────
        boolean inThermoZone = player.m_9236_()
                .m_204166_(playerPos)
                .m_203565_(ModBiomes.THERMO_ZONE);
        if (inThermoZone) {
            int tc = inc(thermoZoneCounter, tickPlayerId);
            if (tc >= 40) {
                reset(thermoZoneCounter, tickPlayerId);
                boolean hasHelmet     = player.m_6844_(EquipmentSlot.HEAD).m_41720_()  instanceof ScientificArmorItem;
                boolean hasChestplate = player.m_6844_(EquipmentSlot.CHEST).m_41720_()  instanceof ScientificArmorItem;
                boolean hasLeggings   = player.m_6844_(EquipmentSlot.LEGS).m_41720_()   instanceof ScientificArmorItem;
                boolean hasBoots      = player.m_6844_(EquipmentSlot.FEET).m_41720_()   instanceof ScientificArmorItem;
                boolean fullSet = hasHelmet && hasChestplate && hasLeggings && hasBoots;

                // A full set still receives a 60-tick f_19597_ at amplifier 0 on every period.
                if (fullSet) {
                    // Полный сет — без урона, только лёгкий эффект.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0, false, false));
                } else {
                    // Example: missing 2 gives m_7311_(120), 2.0 damage from m_269047_, f_19597_
                    // at amplifier 1, f_19599_, and f_19613_.
                    int missing = (hasHelmet ? 0 : 1) + (hasChestplate ? 0 : 1)
                            + (hasLeggings ? 0 : 1) + (hasBoots ? 0 : 1);

                    // Поджог и урон растут с числом недостающих элементов.
                    player.m_7311_(60 * missing);
                    player.m_6469_(player.m_9236_().m_269111_().m_269047_(), missing * 1.0f);

                    // Since missing is 1 to 4 in this branch, the amplifier ranges from 0 to 3 and
                    // is never negative.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, missing - 1, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 0, false, false));
                    if (missing >= 2) player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0, false, false));
                    if (missing >= 3) player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 80, 0, false, false));
                    if (missing == 4) player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                }
            }
        } else {
            reset(thermoZoneCounter, tickPlayerId);
        }

        // ── PSIZONE: кат здоровья 50 % на вход + периодический урон ──────────
        boolean inPsiZone = player.m_9236_()
                .m_204166_(playerPos)
                .m_203565_(ModBiomes.PSI_ZONE);
        // psiHealthCutActive отмечает, что кат уже применён, чтобы не применять его повторно.
        boolean wasCut = psiHealthCutActive.contains(tickPlayerId);
        // Same attribute as healthAttr above; the cap uses its own UUID, so the per-tick removal
        // of HEALTH_UUID leaves it in place.
        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);

        // Entry is found by comparing the current biome with membership in psiHealthCutActive, so
        // the cut happens once per entry however long the player stays.
        if (inPsiZone && !wasCut) {
            // Свежий вход в пси-зону
            psiHealthCutActive.add(tickPlayerId);
            // Уменьшаем максимальное здоровье в 2 раза через MULTIPLY_TOTAL с UUID, который
            // убирается при выходе (PSI_HEALTH_CAP_UUID).
            if (maxHealthAttr != null) {
                // Removing first ensures at most one cap modifier exists. MULTIPLY_TOTAL with -0.5
                // halves the final value: a maximum of 24 becomes 12, after any HEALTH_UUID
                // addition.
                maxHealthAttr.m_22120_(PSI_HEALTH_CAP_UUID);
                maxHealthAttr.m_22125_(new AttributeModifier(
                        PSI_HEALTH_CAP_UUID, "dalterio_psi_health_cap", -0.5,
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
            // Мгновенно режем текущий health (иначе max уменьшился, а текущий остался)
            float halved = Math.max(1.0f, player.m_21223_() * 0.5f);
            // Example: 15 becomes 7.5, while 1.5 becomes 1.0 because of the floor, so entering
            // alone never brings the value below 1; the result is then capped at the already
            // lowered m_21233_.
            player.m_21153_(Math.min(halved, player.m_21233_()));
            // Shown only on the entry tick, inside the same branch as the cut.
            player.m_213846_(Component.m_237115_("dalterio.psi_zone.health_cut"));
        } else if (!inPsiZone && wasCut) {
            // Выход из пси-зоны: снимаем кат здоровья
            psiHealthCutActive.remove(tickPlayerId);
            // On exit only the maximum is restored; the current value stays where it is and is not
            // raised back.
            if (maxHealthAttr != null) {
                maxHealthAttr.m_22120_(PSI_HEALTH_CAP_UUID);
            }
        }

        // The periodic part runs on every tick spent in the zone, including the entry tick, and
        // does not depend on the cap branch above.
        if (inPsiZone) {
            int pc = inc(psiZoneCounter, tickPlayerId);
            if (pc >= 40) {
                reset(psiZoneCounter, tickPlayerId);
                boolean hasHelmet     = player.m_6844_(EquipmentSlot.HEAD).m_41720_()  instanceof ScientificArmorItem;
                boolean hasChestplate = player.m_6844_(EquipmentSlot.CHEST).m_41720_()  instanceof ScientificArmorItem;
                boolean hasLeggings   = player.m_6844_(EquipmentSlot.LEGS).m_41720_()   instanceof ScientificArmorItem;
                boolean hasBoots      = player.m_6844_(EquipmentSlot.FEET).m_41720_()   instanceof ScientificArmorItem;
                boolean fullSet = hasHelmet && hasChestplate && hasLeggings && hasBoots;

                if (!fullSet) {
                    // Example: missing 4 gives 1.2 × 4 = 4.8 damage from m_269425_ and all four
                    // effects; f_19604_ lasts 120 ticks, longer than the others.
                    int missing = (hasHelmet ? 0 : 1) + (hasChestplate ? 0 : 1)
                            + (hasLeggings ? 0 : 1) + (hasBoots ? 0 : 1);
                    // Урон и эффекты растут с числом недостающих элементов.
                    player.m_6469_(player.m_9236_().m_269111_().m_269425_(), 1.2f * missing);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false));
                    if (missing >= 2) player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                    if (missing >= 3) player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0, false, false));
                    if (missing == 4) player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                }
            }
        } else {
            reset(psiZoneCounter, tickPlayerId);
        }

    }

    /**
     * Called every 40 ticks with that tick's summed stats; each stat is tested on its own, so
     * several can deal damage in one call. Damage is half the stat: a radiation total of 3.0 deals
     * 1.5.
     */
    private static void applyContamination(Player player, double psi, double bio, double thermo, double radiation) {
        if (psi > CONTAMINATION_THRESHOLD) {
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(), (float)(psi * 0.5));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_,       60, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_,      100, 0, false, false));
        }
        if (bio > CONTAMINATION_THRESHOLD) {
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(), (float)(bio * 0.5));
            // Amplifier 1 here, unlike the amplifier-0 effects used elsewhere.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_,         100, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_,       100, 0, false, false));
        }
        if (thermo > CONTAMINATION_THRESHOLD) {
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(), (float)(thermo * 0.5));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_,         100, 1, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, 0, false, false));
        }
        if (radiation > CONTAMINATION_THRESHOLD) {
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(), (float)(radiation * 0.5));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19615_,         100, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_,         100, 0, false, false));
            // Lowers the m_38722_ value by 1 through m_38717_, with a floor at 0 so it never goes
            // negative.
            player.m_36324_().m_38717_(Math.max(0, player.m_36324_().m_38722_() - 1.0f));
        }
    }
}
