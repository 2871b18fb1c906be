package com.dalterio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Manages the hidden bonus composition of the "Unknown Artifact":
 * a random set of bonuses (2-5 stats) with independent random magnitudes,
 * saved in ItemStack NBT.
 */
public final class UnknownArtifactStats {

    public static final int MIN_EFFECTS = 2;
    public static final int MAX_EFFECTS = 5;

    /**
     * Magnitudes are rolled uniformly in this range and rounded to one decimal, before per-type
     * scaling.
     */
    public static final double MIN_MAGNITUDE = 2.5;
    public static final double MAX_MAGNITUDE = 4.5;

    /**
     * Per-type divisor converting a rolled magnitude into the stored value.
     */
    private static final Map<ArtifactBonusStats.StatType, Double> TYPE_SCALE = Map.of(
            ArtifactBonusStats.StatType.SPEED,       100.0,
            ArtifactBonusStats.StatType.HEALTH,        1.0,
            ArtifactBonusStats.StatType.REGEN,         5.0,
            ArtifactBonusStats.StatType.SATURATION,   10.0,
            ArtifactBonusStats.StatType.DAMAGE,       10.0,
            ArtifactBonusStats.StatType.PSI,           1.5,
            ArtifactBonusStats.StatType.BIO,           1.5,
            ArtifactBonusStats.StatType.THERMO,        1.5,
            ArtifactBonusStats.StatType.RADIATION,     1.5,
            ArtifactBonusStats.StatType.ARMOR,         1.0
    );

    private static final Set<ArtifactBonusStats.StatType> CONTAMINATION_TYPES = Set.of(
            ArtifactBonusStats.StatType.PSI,
            ArtifactBonusStats.StatType.BIO,
            ArtifactBonusStats.StatType.THERMO,
            ArtifactBonusStats.StatType.RADIATION
    );

    /**
     * Every StatType is eligible, so adding an enum constant makes it rollable; a type missing
     * from TYPE_SCALE falls back to a scale of 1.0.
     */
    private static final ArtifactBonusStats.StatType[] ALL_TYPES = ArtifactBonusStats.StatType.values();

    /** Single bonus roll. */
    public static final class Roll {
        public final ArtifactBonusStats.StatType type;
        /** Внутренняя величина (до умножения на редкость и заточку). */
        public final double value;

        public Roll(ArtifactBonusStats.StatType type, double value) {
            this.type  = type;
            this.value = value;
        }
    }

    public final List<Roll> rolls;

    private UnknownArtifactStats(List<Roll> rolls) {
        this.rolls = rolls;
    }

    /**
     * Rolls random bonuses for an Unknown Artifact and saves to ItemStack NBT.
     */
    public static void roll(ItemStack stack, RandomSource random) {
        List<ArtifactBonusStats.StatType> available = new ArrayList<>(List.of(ALL_TYPES));
        // Shuffling a copy and taking a prefix picks distinct types, so no stat is rolled twice on
        // one stack.
        Collections.shuffle(available, new Random(random.m_188505_()));

        // Yields 2 to 5 inclusive, then capped by the number of types available.
        int numEffects = MIN_EFFECTS + random.m_188503_(MAX_EFFECTS - MIN_EFFECTS + 1);
        numEffects = Math.min(numEffects, available.size());

        ListTag list = new ListTag();
        for (int i = 0; i < numEffects; i++) {
            ArtifactBonusStats.StatType type = available.get(i);
            double raw = rollMagnitude(random);
            // Contamination types are stored negative, so a rolled contamination reduces exposure
            // rather than adding it.
            double sign = CONTAMINATION_TYPES.contains(type) ? -raw : raw;
            // Convert the rolled magnitude into stored units for this stat type
            double scale = TYPE_SCALE.getOrDefault(type, 1.0);
            double stored = sign / scale;

            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Type",  type.name());
            entry.m_128347_("Value", stored);
            list.add(entry);
        }

        // Overwrites any earlier roll list, which is what makes re-rolling replace the old
        // bonuses.
        stack.m_41784_().m_128365_("UnknownRolls", list);
    }

    private static double rollMagnitude(RandomSource random) {
        double raw = MIN_MAGNITUDE + random.m_188500_() * (MAX_MAGNITUDE - MIN_MAGNITUDE);
        // Rounds to one decimal, e.g. 3.47 becomes 3.5.
        return Math.round(raw * 10.0) / 10.0;
    }

    /**
     * Returns roll data from ItemStack NBT, or null if not rolled yet.
     */
    public static UnknownArtifactStats get(ItemStack stack) {
        if (!stack.m_41782_()) return null;
        CompoundTag tag = stack.m_41783_();
        if (!tag.m_128441_("UnknownRolls")) return null;

        // Type 10 selects compound entries; a tag of any other type reads as an empty list.
        ListTag list = tag.m_128437_("UnknownRolls", 10);
        List<Roll> rolls = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            try {
                ArtifactBonusStats.StatType type = ArtifactBonusStats.StatType.valueOf(
                        entry.m_128461_("Type"));
                rolls.add(new Roll(type, entry.m_128459_("Value")));
            } catch (IllegalArgumentException ignored) {}
        }

        return new UnknownArtifactStats(rolls);
    }

    /**
     * Rolls bonuses lazily if not already rolled. Safe to call on any ItemStack.
     */
    public static void ensureRolled(ItemStack stack, RandomSource random) {
        // Rolls only when the key is absent; an existing but empty list is left as is, unlike
        // hasRolls which treats it as unrolled.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("UnknownRolls")) {
            roll(stack, random);
        }
    }

    /** Returns true if the stack has had its bonuses rolled. */
    public static boolean hasRolls(ItemStack stack) {
        return stack.m_41782_()
                && stack.m_41783_().m_128441_("UnknownRolls")
                && !stack.m_41783_().m_128437_("UnknownRolls", 10).isEmpty();
    }

    /** Wipes rolled bonuses. */
    public static void clear(ItemStack stack) {
        if (stack.m_41782_()) {
            stack.m_41783_().m_128473_("UnknownRolls");
        }
    }
}
