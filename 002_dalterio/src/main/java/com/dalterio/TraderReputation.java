package com.dalterio;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Репутация игрока у торговцев. Чистый helper, хранит сумму заработка
 * в NBT под тегом {@code "dalterio_reputation_total_earned"} и даёт утилиты
 * для расчёта уровня и наценки с порогов.
 *
 * <p><b>Источники данных:</b></p>
 * <ul>
 *   <li>{@code PlayerPersisted} tag, хранится в {@code player.getPersistentData()}.</li>
 * </ul>
 *
 * <p><b>Что хранится:</b> только общая сумма заработка ({@code long}). Порог уровня
 * и наценка вычисляются каждый раз
 * через {@link #getLevelForEarned} / {@link #markupMultiplierForLevel} — без
 * кеша, без invalidation logic.</p>
 *
 * <p><b>Тир-таблица (cumulative total earned):</b></p>
 * <ul>
 *   <li>0–14 999 — уровень 0, ×1.0</li>
 *   <li>15 000–29 999 — уровень 1, ×1.1 (+10%)</li>
 *   <li>30 000–99 999 — уровень 2, ×1.2 (+20%)</li>
 *   <li>100 000–199 999 — уровень 3, ×1.3 (+30%)</li>
 *   <li>200 000–399 999 — уровень 4, ×1.4 (+40%)</li>
 *   <li>400 000+ — уровень 5, ×1.5 (+50%, max)</li>
 * </ul>
 */
public final class TraderReputation {
    private TraderReputation() { }

    private static final String TAG_TOTAL_EARNED = "dalterio_reputation_total_earned";

    /** Порог total earned для перехода на уровень N+1. */
    private static final long[] LEVEL_THRESHOLDS = { 15_000L, 30_000L, 100_000L, 200_000L, 400_000L };

    /**
     * The maximum level is the number of thresholds, which is 5 here.
     */
    public static final int MAX_LEVEL = LEVEL_THRESHOLDS.length;

    /** Лёгкая прирастка за уровень. Уровень 1 = +10 %, 2 = +20 % … 5 = +50 %. */
    private static final double MARKUP_PER_LEVEL = 0.1;

    /** Возвращает общую сумму, которую игрок заработал торговцам. */
    public static long getTotalEarned(ServerPlayer player) {
        // A missing tag reads as 0, so new players start at level 0.
        return getPersistedTag(player).m_128454_(TAG_TOTAL_EARNED);
    }

    /**
     * Добавляет заработок к total earned.
     *
     * @param player  игрок.
     * @param amount  сумма для добавления. Должна быть {@code >= 0}.
     * @return        обновлённое значение {@link #getTotalEarned}.
     */
    public static long addEarned(ServerPlayer player, long amount) {
        // Negative amounts are rejected, so a player's total never decreases through this method.
        if (amount < 0) {
            throw new IllegalArgumentException(
                    "TraderReputation.addEarned: amount не может быть отрицательным (" + amount + ")");
        }
        // Adding zero skips the NBT write.
        if (amount == 0) return getTotalEarned(player);
        long newTotal = getTotalEarned(player) + amount;
        CompoundTag persisted = getPersistedTag(player);
        persisted.m_128356_(TAG_TOTAL_EARNED, newTotal);
        // The compound is written back under "PlayerPersisted" so the new total is stored even if
        // the read above returned a detached compound.
        setPersistedTag(player, persisted);
        return newTotal;
    }

    /** Уровень репутации 0…5 по текущей total earned. */
    public static int getLevel(ServerPlayer player) {
        return getLevelForEarned(getTotalEarned(player));
    }

    /** Тот же расчёт, но по сумме — одинаково на клиенте и сервере. */
    public static int getLevelForEarned(long earned) {
        int level = 0;
        for (long threshold : LEVEL_THRESHOLDS) {
            // Reaching a threshold counts. For example, earned = 30000 passes 15000 and 30000 and
            // stops at 100000, giving level 2.
            if (earned < threshold) break;
            level++;
        }
        return level;
    }

    /** Множитель цены для текущего уровня. 1.0 на уровне 0, 1.5 на уровне 5. */
    public static double getMarkupMultiplier(ServerPlayer player) {
        return markupMultiplierForLevel(getLevel(player));
    }

    /** Множитель цены для произвольного уровня. */
    public static double markupMultiplierForLevel(int level) {
        // This grows linearly with level. The level is not clamped here, so callers pass
        // 0..MAX_LEVEL.
        return 1.0 + level * MARKUP_PER_LEVEL;
    }

    /** Сумма, которую нужно заработать для перехода на нужный уровень. */
    public static long thresholdForLevel(int targetLevel) {
        // The target level is clamped to 1..MAX_LEVEL. For example, targetLevel 0 or 1 gives
        // 15000, and anything 5 or above gives 400000.
        return LEVEL_THRESHOLDS[Math.max(1, Math.min(MAX_LEVEL, targetLevel)) - 1];
    }

    /**
     * Сумма, которую нужно заработать для перехода на следующий уровень.
     *
     * @return Следующий порог; {@code -1} если уже на максимуме.
     */
    public static long nextThresholdForEarned(long earned) {
        int level = getLevelForEarned(earned);
        if (level >= MAX_LEVEL) return -1L;
        // Level N's next threshold is LEVEL_THRESHOLDS[N]. For example, level 2 needs 100000.
        return LEVEL_THRESHOLDS[level];
    }

    private static CompoundTag getPersistedTag(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        // The tag lives under "PlayerPersisted" inside the player's persistent data.
        return root.m_128469_("PlayerPersisted");
    }

    private static void setPersistedTag(ServerPlayer player, CompoundTag persisted) {
        CompoundTag root = player.getPersistentData();
        root.m_128365_("PlayerPersisted", persisted);
    }
}
