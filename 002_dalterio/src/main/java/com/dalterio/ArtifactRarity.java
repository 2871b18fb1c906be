package com.dalterio;

import net.minecraft.ChatFormatting;

/**
 * Artifact rarity tiers.
 * Multipliers: COMMON +0%, UNCOMMON +20%, SPECIAL +44%, RARE +72.8%, EXCEPTIONAL +107.4%, LEGENDARY +148.8%, UNIQUE +200%
 */
public enum ArtifactRarity {
    /**
     * Columns: chat color prefix, lang key, stat multiplier, sharpen difficulty, and restore
     * percent used by getRestorePercent.
     */
    COMMON       ("§f", "dalterio.rarity.common",      1.0,            1.00,  1.0),
    UNCOMMON     ("§a", "dalterio.rarity.uncommon",    1.2,            0.92,  2.5),
    SPECIAL      ("§9", "dalterio.rarity.special",     1.44,           0.84,  5.0),
    RARE         ("§d", "dalterio.rarity.rare",        1.728,          0.74,  10.0),
    EXCEPTIONAL  ("§c", "dalterio.rarity.exceptional", 2.074,          0.62,  20.0),
    LEGENDARY    ("§6", "dalterio.rarity.legendary",   2.488,          0.50,  40.0),
    UNIQUE       ("§b§l", "dalterio.rarity.unique",     3.0,            0.35,  80.0);

    public final String colorPrefix;
    public final String nameKey;
    /** Stat multiplier (applied to standard and bonus stats) */
    public final double multiplier;
    /** Sharpen difficulty modifier */
    public final double sharpenDifficulty;
    /** Percentage of max durability restored per prototype */
    public final double protoRestorePercent;

    ArtifactRarity(String colorPrefix, String nameKey, double multiplier,
                   double sharpenDifficulty, double protoRestorePercent) {
        this.colorPrefix = colorPrefix;
        this.nameKey = nameKey;
        this.multiplier = multiplier;
        this.sharpenDifficulty = sharpenDifficulty;
        this.protoRestorePercent = protoRestorePercent;
    }

    public ChatFormatting getColor() {
        return switch (this) {
            case COMMON      -> ChatFormatting.WHITE;
            case UNCOMMON    -> ChatFormatting.GREEN;
            case SPECIAL     -> ChatFormatting.BLUE;
            case RARE        -> ChatFormatting.LIGHT_PURPLE;
            case EXCEPTIONAL -> ChatFormatting.RED;
            case LEGENDARY   -> ChatFormatting.GOLD;
            case UNIQUE      -> ChatFormatting.AQUA;
        };
    }

    public static ArtifactRarity roll() {
        double r = java.lang.Math.random();
        // Cumulative thresholds give LEGENDARY 0.1%, EXCEPTIONAL about 0.23%, RARE about 0.67%,
        // SPECIAL 4%, UNCOMMON 15% and COMMON 80%. UNIQUE is never rolled.
        if (r < 0.001) return LEGENDARY;
        if (r < 0.01/3) return EXCEPTIONAL;
        if (r < 0.01) return RARE;
        if (r < 0.05) return SPECIAL;
        if (r < 0.2) return UNCOMMON;
        return COMMON;
    }

    public static ArtifactRarity fromNBT(String name) {
        // Any name that matches no constant, including null, yields COMMON instead of throwing.
        try { return valueOf(name); } catch (Exception e) { return COMMON; }
    }

    /**
     * Returns the restore percentage of max durability for repairing a target
     * artifact of given rarity using a prototype of rarity proto.
     * Beyond the ends of the table, each further step doubles or halves the value.
     * COMMON=1%, UNCOMMON=2.5%, SPECIAL=5%, RARE=10%, EXCEPTIONAL=20%, LEGENDARY=40%.
     */
    public static double getRestorePercent(ArtifactRarity proto, ArtifactRarity target) {
        ArtifactRarity[] vals = values();
        int protoIdx = proto.ordinal();
        int targetIdx = target.ordinal();
        // The result shifts from index 4 by the rarity gap. Equal rarities give EXCEPTIONAL's 20%,
        // and each tier the prototype sits above the target moves one step up.
        int diff = protoIdx - targetIdx + 4; // equal rarities map to index 4
        if (diff < 0) {
            double pct = vals[0].protoRestorePercent;
            // For example, a COMMON prototype on a UNIQUE target gives diff -2, so 1% becomes
            // 0.25%.
            for (int i = 0; i < -diff; i++) pct /= 2.0;
            return pct;
        }
        if (diff >= vals.length) {
            double pct = vals[vals.length - 1].protoRestorePercent;
            // Doubles once per step past the last index. For example, a UNIQUE prototype on a
            // COMMON target gives diff 10, so 80 × 2^4 = 1280%.
            for (int i = 0; i < diff - (vals.length - 1); i++) pct *= 2.0;
            return pct;
        }
        return vals[diff].protoRestorePercent;
    }
}
