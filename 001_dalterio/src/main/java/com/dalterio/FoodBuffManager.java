/*
 * Keeps timed food buffs and a regen counter per player UUID in static maps that all players
 * share. addBuff records an absolute expiry for an item. tickAndSum prunes expired entries and
 * adds up the buff values of the remaining FoodItem entries. shouldTickRegen counts calls per
 * player and fires on every 20th.
 */
package com.dalterio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class FoodBuffManager {

    /**
     * For each player, maps an item to its expiry tick; eating the same item again replaces its
     * expiry rather than stacking a second buff.
     */
    private static final Map<UUID, Map<Item, Long>> activeBuffs = new HashMap<>();
    private static final Map<UUID, Integer> regenCounters      = new HashMap<>();

    public static void addBuff(Player player, Item item, int durationTicks) {
        // Example: if m_46467_ returns 1000 and durationTicks is 600, the buff is stored with
        // expireAt 1600.
        long expireAt = player.m_9236_().m_46467_() + durationTicks;
        activeBuffs.computeIfAbsent(player.m_20148_(), k -> new HashMap<>())
                .put(item, expireAt);
    }

    /**
     * Возвращает сумму баффов еды и попутно удаляет протухшие записи.
     * @return double[]{bonusSpeed, bonusMaxHealth, bonusRegen}
     */
    public static double[] tickAndSum(Player player) {
        UUID id = player.m_20148_();
        Map<Item, Long> map = activeBuffs.get(id);
        double speed = 0, health = 0, regen = 0;
        if (map != null) {
            long now = player.m_9236_().m_46467_();
            Iterator<Map.Entry<Item, Long>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Item, Long> e = it.next();
                // An entry whose expiry equals the current value is already dropped. Removing
                // through the iterator is what allows deletion while iterating.
                if (e.getValue() <= now) { it.remove(); continue; }
                // Items that are not FoodItem stay in the map until they expire, but they add
                // nothing to the sums.
                if (e.getKey() instanceof FoodItem foodItem) {
                    FoodBuffData d = foodItem.getBuffData();
                    speed  += d.speed;
                    health += d.health;
                    regen  += d.regen;
                }
            }
            // Removing an emptied inner map keeps activeBuffs from holding a key for every player
            // who ever ate.
            if (map.isEmpty()) activeBuffs.remove(id);
        }
        return new double[]{speed, health, regen};
    }

    public static boolean shouldTickRegen(UUID id) {
        // merge starts a new id at 1. The 20th call resets it to 0 and returns true, so only one
        // call in every 20 returns true.
        int c = regenCounters.merge(id, 1, Integer::sum);
        if (c >= 20) { regenCounters.put(id, 0); return true; }
        return false;
    }

    public static void resetRegenCounter(UUID id) {
        regenCounters.remove(id);
    }
}
