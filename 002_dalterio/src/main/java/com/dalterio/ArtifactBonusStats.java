/*
 * Defines a fixed table that maps each artifact's item supplier to two bonus stats, each a
 * StatType paired with a signed double. The static block fills DATA once, when the class is
 * initialised, and stores the suppliers without calling them. Later, get resolves each supplier in
 * turn and returns the first entry whose item is the very object it was given. Because DATA is a
 * LinkedHashMap, that search follows the order of the put calls below.
 */
package com.dalterio;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Бонусные статы артефактов — по два стата с их значениями на каждый артефакт.
 * Записи добавляются в статическом блоке ниже.
 */
public class ArtifactBonusStats {

    // ── Типы статов ──────────────────────────────────────────────────────────
    public enum StatType {
        /**
         * Each constant only tags which stat a value belongs to. The enum carries no units or
         * limits of its own, so value ranges live entirely in the numbers stored in DATA.
         */
        SPEED,       // скорость передвижения
        HEALTH,      // max здоровье
        REGEN,       // регенерация
        SATURATION,  // насыщение
        DAMAGE,      // урон
        PSI,         // пси
        BIO,         // био
        THERMO,      // термо
        RADIATION,   // радиация
        ARMOR        // броня (очки)
    }

    // ── Поля (immutable после создания) ──────────────────────────────────────

    /** Тип первого бонусного стата */
    public final StatType type10;
    /** Значение первого стата (положительное или отрицательное) */
    public final double value10;

    /** Тип второго бонусного стата */
    public final StatType type15;
    /** Значение второго стата */
    public final double value15;

    /**
     * Stores both pairs exactly as given, without checking the values. Negative values such as PSI
     * -1.0 or SPEED -0.01 are kept with their sign.
     */
    public ArtifactBonusStats(StatType type10, double value10,
                               StatType type15, double value15) {
        // All four fields are final and set only here, so an instance never changes after
        // construction.
        this.type10  = type10;
        this.value10 = value10;
        this.type15  = type15;
        this.value15 = value15;
    }

    // ── Данные по артефактам ─────────────────────────────────────────────────
    public static final Map<Supplier<? extends Item>, ArtifactBonusStats> DATA
            = new LinkedHashMap<>();

    static {
        // Each put is keyed on the supplier object, not on the item. Putting the same supplier
        // again would replace its stats but keep its first position in iteration order, which is
        // also the order get searches.
        DATA.put(ModItems.RAISIN,      new ArtifactBonusStats(StatType.REGEN,     0.15, StatType.SATURATION, 0.10));

        // Integer literals such as HEALTH 1 are widened to double and stored as 1.0. HEALTH values
        // in this table are either 1 or 0.5.
        DATA.put(ModItems.BRACELET,  new ArtifactBonusStats(StatType.HEALTH, 1, StatType.DAMAGE, 0.2));
        DATA.put(ModItems.PRISM,     new ArtifactBonusStats(StatType.REGEN, 0.20, StatType.SATURATION, 0.15));
        // Shows a mixed entry. DAMAGE gets +0.30 while PSI is stored as -1.0, since value15 keeps
        // its sign.
        DATA.put(ModItems.ATOM,      new ArtifactBonusStats(StatType.DAMAGE, 0.30, StatType.PSI, -1.0));

        DATA.put(ModItems.SPIRAL,    new ArtifactBonusStats(StatType.HEALTH, 1, StatType.SATURATION, 0.10));
        // SPEED values are far smaller than the other stats, from 0.004 up to 0.02, with -0.01 as
        // the negative case.
        DATA.put(ModItems.NERVOUS,   new ArtifactBonusStats(StatType.REGEN, 0.15, StatType.SPEED, 0.01));
        DATA.put(ModItems.HELIUM,    new ArtifactBonusStats(StatType.HEALTH, 1, StatType.SATURATION, 0.15));
        DATA.put(ModItems.SUN,       new ArtifactBonusStats(StatType.SATURATION, 0.20, StatType.DAMAGE, 0.20));

        DATA.put(ModItems.BUBBLEGUM,          new ArtifactBonusStats(StatType.REGEN, 0.10, StatType.SATURATION, 0.15));

        DATA.put(ModItems.DARK_KALINA,        new ArtifactBonusStats(StatType.DAMAGE, 0.30, StatType.SATURATION, 0.10));
        DATA.put(ModItems.SNAKE_EYE,          new ArtifactBonusStats(StatType.REGEN, 0.12, StatType.DAMAGE, 0.20));
        DATA.put(ModItems.SHARD,              new ArtifactBonusStats(StatType.SATURATION, 0.15, StatType.SPEED, 0.008));
        DATA.put(ModItems.ICY_HEDGEHOG,       new ArtifactBonusStats(StatType.HEALTH, 1, StatType.DAMAGE, 0.15));
        DATA.put(ModItems.KALINA_BRANCH,      new ArtifactBonusStats(StatType.SATURATION, 0.20, StatType.DAMAGE, 0.20));

        DATA.put(ModItems.RADIATOR,           new ArtifactBonusStats(StatType.REGEN, 0.15, StatType.HEALTH, 1));
        DATA.put(ModItems.SWAMP,              new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.SATURATION, 0.05));
        DATA.put(ModItems.LEECH,              new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.SATURATION, 0.05));
        DATA.put(ModItems.MOLD,               new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.HEALTH, 0.5));
        DATA.put(ModItems.SEAWEED,            new ArtifactBonusStats(StatType.SATURATION, 0.05, StatType.REGEN, 0.04));

        DATA.put(ModItems.SPORE,              new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.SPEED, 0.004));
        DATA.put(ModItems.BUBBLE,             new ArtifactBonusStats(StatType.REGEN, 0.04, StatType.HEALTH, 0.5));
        DATA.put(ModItems.ROT,                new ArtifactBonusStats(StatType.SATURATION, 0.08, StatType.DAMAGE, 0.10));
        DATA.put(ModItems.MOSS_CLUMP,         new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.SPEED, 0.004));
        DATA.put(ModItems.TOAD,               new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.REGEN, 0.05));
        DATA.put(ModItems.SLIME_BALL,         new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.SATURATION, 0.05));
        DATA.put(ModItems.DUCKWEED,           new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.SPEED, 0.004));
        DATA.put(ModItems.MUDSTONE,           new ArtifactBonusStats(StatType.SATURATION, 0.08, StatType.REGEN, 0.05));

        DATA.put(ModItems.CINDER,             new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.SATURATION, 0.05));
        DATA.put(ModItems.SLAG,               new ArtifactBonusStats(StatType.SATURATION, 0.08, StatType.REGEN, 0.05));
        DATA.put(ModItems.EMBER,              new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.SPEED, 0.004));
        DATA.put(ModItems.ASH_LUMP,           new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.HEALTH, 0.5));
        DATA.put(ModItems.HEAT_STONE,         new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.SATURATION, 0.08));

        DATA.put(ModItems.MAGMA_PEARL,        new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.DAMAGE, 0.10));
        DATA.put(ModItems.SCORCHITE,          new ArtifactBonusStats(StatType.SATURATION, 0.05, StatType.REGEN, 0.04));
        DATA.put(ModItems.FLARE,              new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.REGEN, 0.05));
        DATA.put(ModItems.CHAR,               new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.SPEED, 0.004));
        DATA.put(ModItems.LAVA_DROP,          new ArtifactBonusStats(StatType.SATURATION, 0.08, StatType.DAMAGE, 0.10));
        DATA.put(ModItems.SOOT,               new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.HEALTH, 0.5));
        DATA.put(ModItems.CRUST,              new ArtifactBonusStats(StatType.SATURATION, 0.08, StatType.REGEN, 0.05));

        // ARMOR values are whole numbers: 1 here and 3 for SARCOPHAGUS below.
        DATA.put(ModItems.SUPPRESSOR,         new ArtifactBonusStats(StatType.REGEN, 0.15, StatType.ARMOR, 1));
        DATA.put(ModItems.TRANSFORMER,        new ArtifactBonusStats(StatType.SATURATION, 0.15, StatType.SPEED, 0.02));
        DATA.put(ModItems.THUNDER,            new ArtifactBonusStats(StatType.HEALTH, 1, StatType.DAMAGE, 0.30));
        DATA.put(ModItems.BULLET_ART,         new ArtifactBonusStats(StatType.SATURATION, 0.15, StatType.DAMAGE, 0.20));
        DATA.put(ModItems.SARCOPHAGUS,        new ArtifactBonusStats(StatType.SATURATION, 0.15, StatType.ARMOR, 3));

        DATA.put(ModItems.SKELETON,           new ArtifactBonusStats(StatType.HEALTH, 1, StatType.DAMAGE, 0.15));
        // BLACK_HOLE and SNARE pair a DAMAGE gain with a SPEED value of -0.01.
        DATA.put(ModItems.BLACK_HOLE,         new ArtifactBonusStats(StatType.DAMAGE, 0.30, StatType.SPEED, -0.01));
        DATA.put(ModItems.BISMUTH,            new ArtifactBonusStats(StatType.REGEN, 0.20, StatType.HEALTH, 1));
        DATA.put(ModItems.HOOP,               new ArtifactBonusStats(StatType.HEALTH, 1, StatType.SATURATION, 0.10));
        DATA.put(ModItems.SNARE,              new ArtifactBonusStats(StatType.DAMAGE, 0.25, StatType.SPEED, -0.01));
        // LOOP and TOP are the only entries that use RADIATION. LOOP stores +0.5 for both PSI and
        // RADIATION, and TOP stores -0.5 for both.
        DATA.put(ModItems.LOOP,               new ArtifactBonusStats(StatType.PSI, 0.5, StatType.RADIATION, 0.5));
        DATA.put(ModItems.CONE,               new ArtifactBonusStats(StatType.SATURATION, 0.20, StatType.HEALTH, 1));
        DATA.put(ModItems.COIL,               new ArtifactBonusStats(StatType.REGEN, 0.15, StatType.SPEED, 0.008));
        DATA.put(ModItems.BRISTLE,            new ArtifactBonusStats(StatType.DAMAGE, 0.30, StatType.HEALTH, 1));

        DATA.put(ModItems.POLYHEDRON,         new ArtifactBonusStats(StatType.HEALTH, 1, StatType.REGEN, 0.15));
        DATA.put(ModItems.STEEL_HEDGEHOG,     new ArtifactBonusStats(StatType.DAMAGE, 0.30, StatType.HEALTH, 1));
        DATA.put(ModItems.STATIC,             new ArtifactBonusStats(StatType.DAMAGE, 0.35, StatType.SPEED, 0.008));
        DATA.put(ModItems.PUMPKIN_ART,        new ArtifactBonusStats(StatType.SATURATION, 0.20, StatType.REGEN, 0.10));
        DATA.put(ModItems.TOP,                new ArtifactBonusStats(StatType.PSI, -0.5, StatType.RADIATION, -0.5));
        DATA.put(ModItems.BURR,               new ArtifactBonusStats(StatType.HEALTH, 0.5, StatType.REGEN, 0.05));
        DATA.put(ModItems.DARK_CRYSTAL,       new ArtifactBonusStats(StatType.REGEN, 0.05, StatType.HEALTH, 0.5));
        DATA.put(ModItems.FLASH,              new ArtifactBonusStats(StatType.SATURATION, 0.05, StatType.REGEN, 0.04));
    }

    /**
     * Возвращает данные по артефакту или null если не задано.
     */
    public static ArtifactBonusStats get(Item item) {
        // This is a linear scan that calls each supplier's get until one matches, so every lookup
        // costs up to one call per entry. Passing the item from the ATOM supplier returns DAMAGE
        // 0.30 and PSI -1.0.
        for (var entry : DATA.entrySet()) {
            // The comparison uses ==, so only the identical Item object matches; an equal but
            // separate object would not.
            if (entry.getKey().get() == item) {
                return entry.getValue();
            }
        }
        // Reached when no supplier yields the given item, so callers have to handle a null result.
        return null;
    }

}
