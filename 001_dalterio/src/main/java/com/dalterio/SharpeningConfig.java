package com.dalterio;

/**
 * Конфигурация заточки артефактов.
 * Все формулы шанса, стоимости и бонусов к статам.
 */
public class SharpeningConfig {

    // --- Константы батарейки ---
    public static final long ENERGY_PER_BATTERY = 5000L;        // эн за 1 обычную батарейку
    public static final long ENERGY_PER_BATTERY_BLOCK = 45000L;  // эн за 1 блочную батарейку
    public static final int BATTERY_PROCESS_TICKS = 40;          // тиков на обработку одной батарейки (2 сек)
    public static final int BATTERY_BLOCK_PROCESS_TICKS = 300;   // тиков на обработку одной блочной батарейки (15 сек)
    public static final long MAX_ENERGY = 750_000L;              // макс. энергии в станке

    // --- Макс. уровень ---
    public static final int MAX_LEVEL = 15;

    // --- Пороги бонусных статов ---
    public static final int BONUS_STAT_LEVEL_1 = 10;
    public static final int BONUS_STAT_LEVEL_2 = 15;

    /**
     * Базовый шанс успеха заточки (до множителя редкости), как доля (0.0-1.0).
     * Линейная интерполяция от 50% (уровень 1) до 1% (уровень 15).
     */
    public static double getBaseChance(int targetLevel) {
        // Clamped, so out-of-range levels give the chance of level 1 or 15.
        if (targetLevel < 1) targetLevel = 1;
        if (targetLevel > MAX_LEVEL) targetLevel = MAX_LEVEL;
        double start = 0.50;   // уровень 1
        double end = 0.01;     // уровень 15
        // Step = 0.49 / 14 = 0.035, so level 2 gives 0.465 and level 15 gives 0.01.
        double step = (start - end) / (MAX_LEVEL - 1);
        return start - step * (targetLevel - 1);
    }

    /**
     * Итоговый шанс успеха = базовый * sharpenDifficulty редкости.
     * Минимум 1% (защита от нулевого шанса).
     */
    public static double getFinalChance(int targetLevel, ArtifactRarity rarity) {
        double base = getBaseChance(targetLevel);
        double finalChance = base * rarity.sharpenDifficulty;
        // The floor applies before essence and pity, so even a rarity multiplier of zero leaves
        // 1%.
        return Math.max(0.01, finalChance);
    }

    /**
     * Таблица стоимости попыток заточки по целевому уровню (индекс = targetLevel).
     */
    private static final long[] ATTEMPT_COST = {
            0L,       // уровень 0 — не используется
            200L,     // уровень 0 -> 1
            325,      // уровень 1 -> 2
            450,      // уровень 2 -> 3
            575,      // уровень 3 -> 4
            700,      // уровень 4 -> 5
            820,      // уровень 5 -> 6
            940,      // уровень 6 -> 7
            1060,     // уровень 7 -> 8
            1180,     // уровень 8 -> 9
            1300,     // уровень 9 -> 10
            1475,     // уровень 10 -> 11
            1650,     // уровень 11 -> 12
            1825,     // уровень 12 -> 13
            2000,     // уровень 13 -> 14
            2175      // уровень 14 -> 15
    };

    public static long getAttemptCost(int targetLevel) {
        // Clamped, so any int is a safe index.
        if (targetLevel < 1) targetLevel = 1;
        if (targetLevel > MAX_LEVEL) targetLevel = MAX_LEVEL;
        return ATTEMPT_COST[targetLevel];
    }

    /**
     * Множитель бонусных статов на основе текущего уровня заточки.
     * Линейно от 1.0 (уровень 0) до 1.5 (уровень 15).
     * target_stat = base_stat * getStatMultiplier(level)
     *
     * @param sharpenLevel текущий уровень заточки (0-15)
     * @return множитель от 1.0 до 1.5
     */
    public static double getStatMultiplier(int sharpenLevel) {
        if (sharpenLevel < 0) sharpenLevel = 0;
        if (sharpenLevel > MAX_LEVEL) sharpenLevel = MAX_LEVEL;

        // Линейный бонус от 1.0 до 1.5 включительно
        double baseMultiplier = 1.0 + (0.5 * (sharpenLevel / (double) MAX_LEVEL));
        return baseMultiplier;
    }

    /**
     * Дополнительный множитель бонусных статов для уровней 10+.
     * 1.0 на уровне 10, +0.1 за каждый уровень выше 10.
     *
     * @param sharpenLevel текущий уровень заточки
     * @return 0.0 ниже уровня 10, иначе множитель от 1.0 до 1.5
     */
    public static double getBonusStat10Multiplier(int sharpenLevel) {
        if (sharpenLevel < BONUS_STAT_LEVEL_1) return 0.0;
        if (sharpenLevel > MAX_LEVEL) sharpenLevel = MAX_LEVEL;

        // +0.1 на каждый уровень выше 10
        double bonus = 0.10 * (sharpenLevel - BONUS_STAT_LEVEL_1);
        return 1.0 + bonus;
    }

    /**
     * Дополнительный множитель бонусных статов для уровня 15.
     *
     * @param sharpenLevel текущий уровень заточки
     * @return 1.0 начиная с уровня 15, иначе 0.0
     */
    public static double getBonusStat15Multiplier(int sharpenLevel) {
        if (sharpenLevel < BONUS_STAT_LEVEL_2) return 0.0;
        return 1.0;
    }

    public static boolean isBonusStat10Unlocked(int sharpenLevel) {
        return sharpenLevel >= BONUS_STAT_LEVEL_1;
    }

    public static boolean isBonusStat15Unlocked(int sharpenLevel) {
        return sharpenLevel >= BONUS_STAT_LEVEL_2;
    }

    // --- Pity-система ---

    /** Количество неудач для выхода на следующий тир бонуса */
    public static final int PITY_TIER_SIZE = 5;

    /**
     * Стартовый бонус Pity в % (хранится как double, делится на 100 при применении).
     * 1.0 = 1%, применяется как +0.01 к шансу.
     */
    public static final double PITY_BASE_PERCENT = 1.0;

    /**
     * Бонус Pity (суммируется за каждую неудачу):
     *   неудачи  1-5:   +1% за каждую
     *   неудачи  6-10:  +2% за каждую
     *   неудачи 11-15:  +3% за каждую
     *   и т.д.
     * Вклад i-й неудачи: 1% * tier, где tier = 1 + (i - 1) / PITY_TIER_SIZE
     *
     * @param failStreak текущая серия неудач
     * @return суммарный бонус в % (например 15.0 = +15%)
     */
    public static double getPityBonusPercent(int failStreak) {
        // Zero or negative streaks give no bonus. The loop is linear in the streak length.
        if (failStreak <= 0) return 0.0;
        double total = 0.0;
        for (int i = 1; i <= failStreak; ++i) {
            // For a streak of 7: five failures at 1% plus two at 2% = 9%.
            int tier = 1 + (i - 1) / PITY_TIER_SIZE;
            total += PITY_BASE_PERCENT * tier;
        }
        return total;
    }

    // --- Множитель Sharpening Essence ---

    /**
     * При использовании эссенции шанс умножается на этот коэффициент.
     * x2 = +100% к текущему шансу.
     */
    public static final double ESSENCE_CHANCE_MULTIPLIER = 2.0;

    /**
     * Итоговый шанс с учётом Pity и Essence.
     * @param targetLevel целевой уровень
     * @param rarity редкость артефакта
     * @param withEssence используется ли Sharpening Essence
     * @param failStreak текущая серия неудач
     */
    public static double getFinalChanceWithBonuses(int targetLevel, ArtifactRarity rarity, boolean withEssence, int failStreak) {
        double chance = getFinalChance(targetLevel, rarity);
        // Essence doubles the chance before pity is added, so pity is never doubled.
        if (withEssence) chance *= ESSENCE_CHANCE_MULTIPLIER;
        // Pity: в %, делим на 100
        chance += getPityBonusPercent(failStreak) / 100.0;
        // Capped at 1.0. A long streak guarantees success.
        return Math.min(1.0, chance);
    }
}
