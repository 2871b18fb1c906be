/*
 * Keeps per-player food buffs in static maps as item → expiry tick, keyed by player UUID. addBuff
 * records an expiry, tickAndSum drops expired entries and totals speed, health and regen from
 * FoodItem buff data, and getActiveBuffsSnapshot reports the remaining ticks for display. A
 * separate per-UUID counter lets regeneration fire once every 20 calls.
 */
package com.dalterio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class FoodBuffManager {

    // Игрок -> (предмет -> игровой тик окончания баффа)
    private static final Map<UUID, Map<Item, Long>> activeBuffs = new HashMap<>();
    private static final Map<UUID, Integer> regenCounters = new HashMap<>();

    public static void addBuff(Player player, Item item, int durationTicks) {
        // The expiry is the current tick plus the duration; for example, tick 1000 plus 600 gives
        // 1600. Re-adding the same item overwrites its expiry rather than stacking it.
        long expiresAt = player.m_9236_().m_46467_() + durationTicks;
        activeBuffs.computeIfAbsent(player.m_20148_(), k -> new HashMap<>())
               .put(item, expiresAt);
    }

    public static double[] tickAndSum(Player player) {
        UUID uuid = player.m_20148_();
        Map<Item, Long> buffs = activeBuffs.get(uuid);
        if (buffs == null) return new double[]{0, 0, 0};

        long currentTick = player.m_9236_().m_46467_();
        double speed = 0, health = 0, regen = 0;

        Iterator<Map.Entry<Item, Long>> it = buffs.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            // A buff expires on its exact expiry tick because the check uses <=.
            if (entry.getValue() <= currentTick) {
                it.remove();
                continue;
            }
            // Items that are not FoodItem stay until they expire but add nothing to the sums.
            if (entry.getKey() instanceof FoodItem f) {
                FoodBuffData d = f.getBuffData();
                speed += d.speed;
                health += d.health;
                regen += d.regen;
            }
        }

        // Removing the empty map lets later lookups take the null fast path.
        if (buffs.isEmpty()) activeBuffs.remove(uuid);
        // The array order is speed, health, regen.
        return new double[]{speed, health, regen};
    }

    public static List<Map.Entry<Item, Long>> getActiveBuffsSnapshot(Player player) {
        Map<Item, Long> buffs = activeBuffs.get(player.m_20148_());
        if (buffs == null || buffs.isEmpty()) return Collections.emptyList();

        long currentTick = player.m_9236_().m_46467_();
        List<Map.Entry<Item, Long>> snapshot = new ArrayList<>(buffs.size());
        for (Map.Entry<Item, Long> e : buffs.entrySet()) {
            // Expired entries are skipped here but not removed; only tickAndSum prunes them.
            long remaining = e.getValue() - currentTick;
            if (remaining > 0) {
                snapshot.add(Map.entry(e.getKey(), remaining));
            }
        }
        return snapshot;
    }

    public static boolean shouldTickRegen(UUID uuid) {
        int c = regenCounters.merge(uuid, 1, Integer::sum);
        // The counter reaches 20 on the 20th call, resets to 0 and returns true, so true comes
        // once per 20 calls.
        if (c >= 20) { regenCounters.put(uuid, 0); return true; }
        return false;
    }

    /**
     * Removing the entry makes the next shouldTickRegen call start counting again from 1.
     */
    public static void resetRegenCounter(UUID uuid) { regenCounters.remove(uuid); }
}
