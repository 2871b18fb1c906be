/*
 * Holds the sharpening balance constants and the formulas built on them: the success chance per
 * level, the cost per attempt, stat multipliers and the pity bonus. Every level-based method
 * clamps its input to the valid range before using it. getFinalChanceWithBonuses combines the
 * chance, essence and pity pieces into one probability.
 */
package com.dalterio;

public class SharpeningConfig {

    public static final long ENERGY_PER_BATTERY = 5_000L;
    public static final long ENERGY_PER_BATTERY_BLOCK = 45_000L;

    public static final int BATTERY_PROCESS_TICKS = 40;
    public static final int BATTERY_BLOCK_PROCESS_TICKS = 300;

    public static final long MAX_ENERGY = 750_000L;

    public static final int MAX_LEVEL = 15;

    public static final int BONUS_STAT_LEVEL_1 = 10;
    public static final int BONUS_STAT_LEVEL_2 = 15;

    /**
     * Indexed directly by level; entry 0 is never read because getAttemptCost clamps the level to
     * at least 1.
     */
    private static final long[] ATTEMPT_COST = {
            0L, 200L, 325L, 450L, 575L, 700L, 820L, 940L, 1_060L, 1_180L, 1_300L, 1_475L, 1_650L, 1_825L, 2_000L, 2_175L
    };

    public static final double DURABILITY_LOSS_PER_ATTEMPT = 5.0;

    public static final double ESSENCE_CHANCE_MULTIPLIER = 2.0;

    public static final int PITY_TIER_SIZE = 5;
    public static final double PITY_BASE_PERCENT = 1.0;

    /**
     * Falls linearly from 0.50 at level 1 to 0.01 at level 15, in steps of 0.035; level 5 gives
     * 0.36.
     */
    public static double getBaseChance(int level) {
        if (level < 1) level = 1;
        if (level > MAX_LEVEL) level = MAX_LEVEL;
        double start = 0.50;
        double end = 0.01;
        double step = (start - end) / 14.0;
        return start - step * (level - 1);
    }

    public static double getFinalChance(int level, ArtifactRarity rarity) {
        double chance = getBaseChance(level) * rarity.sharpenDifficulty;
        return Math.max(0.01, chance);
    }

    public static long getAttemptCost(int level) {
        if (level < 1) level = 1;
        if (level > MAX_LEVEL) level = MAX_LEVEL;
        return ATTEMPT_COST[level];
    }

    /**
     * Rises linearly from 1.0 at level 0 to 1.5 at level 15; level 6 gives 1.2.
     */
    public static double getStatMultiplier(int level) {
        if (level < 0) level = 0;
        if (level > MAX_LEVEL) level = MAX_LEVEL;
        return 1.0 + 0.5 * (level / (double) MAX_LEVEL);
    }

    /**
     * Returns 0 below level 10, 1.0 at level 10 and 1.5 at level 15.
     */
    public static double getBonusStat10Multiplier(int level) {
        if (level < BONUS_STAT_LEVEL_1) return 0.0;
        if (level > MAX_LEVEL) level = MAX_LEVEL;
        return 1.0 + 0.1 * (level - BONUS_STAT_LEVEL_1);
    }

    public static double getBonusStat15Multiplier(int level) {
        return level >= BONUS_STAT_LEVEL_2 ? 1.0 : 0.0;
    }

    public static boolean isBonusStat10Unlocked(int level) { return level >= BONUS_STAT_LEVEL_1; }
    public static boolean isBonusStat15Unlocked(int level) { return level >= BONUS_STAT_LEVEL_2; }

    /**
     * Each failure adds 1% for streaks 1–5, 2% for 6–10, and so on; a streak of 7 gives 5×1 + 2×2
     * = 9%.
     */
    public static double getPityBonusPercent(int failStreak) {
        if (failStreak <= 0) return 0.0;
        double total = 0.0;
        for (int i = 1; i <= failStreak; i++) {
            int tier = (i - 1) / PITY_TIER_SIZE;
            double increment = PITY_BASE_PERCENT * (1 + tier);
            total += increment;
        }
        return total;
    }

    /**
     * Essence doubles the chance before the pity percent is added, and the result is capped at
     * 1.0. At level 5 with a difficulty of 1.0, essence and a streak of 7 give 0.72 + 0.09 = 0.81.
     */
    public static double getFinalChanceWithBonuses(int level, ArtifactRarity rarity, boolean hasEssence, int failStreak) {
        double chance = getFinalChance(level, rarity);
        if (hasEssence) chance *= ESSENCE_CHANCE_MULTIPLIER;
        chance += getPityBonusPercent(failStreak) / 100.0;
        return Math.min(1.0, chance);
    }
}
