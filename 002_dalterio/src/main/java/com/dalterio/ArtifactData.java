/*
 * Holds a fixed table of ten numeric stat bonuses per artifact item and looks up an item's entry.
 * Three constructors chain into the ten-argument one, so rows written with eight or nine values
 * get zero for the trailing radiation and armor fields. The static block fills DATA with item
 * suppliers as keys, in insertion order, without calling any of them. Suppliers are resolved only
 * inside get, which scans the table and compares each resolved item by identity, returning null
 * when nothing matches.
 */
package com.dalterio;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Static stat bonuses for each artifact.
 */
public class ArtifactData {
    /**
     * All ten fields are final and assigned once in the ten-argument constructor. Table rows list
     * them in declaration order, speed first and armor last.
     */
    public final double speed;
    public final double health;
    public final double regen;
    public final double saturation;
    public final double damage;
    public final double psi;
    public final double bio;
    public final double thermo;
    public final double radiation;
    /**
     * Only rows with ten values set armor, so SUPPRESSOR (4) and BULLET_ART (3) are the only
     * nonzero entries.
     */
    public final double armor;

    public ArtifactData(double speed, double health, double regen, double saturation, double damage,
                        double psi, double bio, double thermo) {
        // Passes 0 for radiation, and the nine-argument constructor then adds 0 for armor. Most
        // table rows use this form.
        this(speed, health, regen, saturation, damage, psi, bio, thermo, 0);
    }

    public ArtifactData(double speed, double health, double regen, double saturation, double damage,
                        double psi, double bio, double thermo, double radiation) {
        // Supplies armor = 0. For example, the SKELETON row ends up with radiation 2 and armor 0.
        this(speed, health, regen, saturation, damage, psi, bio, thermo, radiation, 0);
    }

    /**
     * Stores the values as given with no range check, so negative entries such as ATOM's -2 for
     * psi, bio and thermo are kept as is.
     */
    public ArtifactData(double speed, double health, double regen, double saturation, double damage,
                        double psi, double bio, double thermo, double radiation, double armor) {
        this.speed = speed; this.health = health; this.regen = regen;
        this.saturation = saturation; this.damage = damage;
        this.psi = psi; this.bio = bio; this.thermo = thermo; this.radiation = radiation;
        this.armor = armor;
    }

    /**
     * Keyed by Supplier objects rather than Item, so a hash lookup by Item cannot find entries and
     * get has to scan. LinkedHashMap keeps the order of the put calls below, which fixes the scan
     * order.
     */
    public static final Map<Supplier<? extends Item>, ArtifactData> DATA = new LinkedHashMap<>();
    static {
        // Rows up to CRUST use eight values: speed, health, regen, saturation, damage, psi, bio,
        // thermo.
        DATA.put(ModItems.RAISIN,       new ArtifactData( 0.027, -1.33,  0,    0,    0,    2.5,  0,    0));
        DATA.put(ModItems.BRACELET,     new ArtifactData( 0.017,  0,     0,    0,    0,    2.5,  0,    0));
        DATA.put(ModItems.PRISM,        new ArtifactData( 0,      4,     0,    0,    0,    2.5,  0,    0));
        DATA.put(ModItems.ATOM,         new ArtifactData( 0.007,  1.33,  0.17, 0.33, 0,   -2,  -2, -2));
        DATA.put(ModItems.SPIRAL,       new ArtifactData( 0.013,  0,     0.17, 0,    0,    2.5,  0,    0));
        DATA.put(ModItems.NERVOUS,      new ArtifactData( 0,      1.33,  0,    0,    1.33, 0,    0,    1.5));
        DATA.put(ModItems.HELIUM,       new ArtifactData( 0.013,  0,     0.33, 0,    0,    0,    2.5,  0));
        DATA.put(ModItems.SUN,          new ArtifactData( 0,      1.33,  0.67, 0,    0,    0,    0,    2.5));
        DATA.put(ModItems.BUBBLEGUM,    new ArtifactData(-0.013,  5.33,  0,    0,    0,    0,    2.5,  0));
        DATA.put(ModItems.DARK_KALINA,  new ArtifactData( 0.02,  -1.33,  1,    0,    0,    2.5,  0,    0));
        DATA.put(ModItems.SNAKE_EYE,    new ArtifactData( 0.01,   2.67,  0,    0,    0,    0,    2.5,  0));
        DATA.put(ModItems.SHARD,        new ArtifactData( 0,      2,     1.2,  0,    0,    0,    2.5,  0));
        DATA.put(ModItems.ICY_HEDGEHOG, new ArtifactData( 0.018,  0,     0,    0,    0,    0,    1.5,  0));
        DATA.put(ModItems.KALINA_BRANCH,new ArtifactData( 0,      4,     0.8,  0,    0,    0,    0,    2.5));
        DATA.put(ModItems.RADIATOR,     new ArtifactData( 0.013,  0,     0,    0,    0,   -2.5,  0,   -2.7));
        DATA.put(ModItems.SWAMP,        new ArtifactData( 0,      0.5,   0,    0,    0,    0,    1,    0));
        DATA.put(ModItems.LEECH,        new ArtifactData( 0,      0,     0.08, 0,    0,    0,    1,    0));
        DATA.put(ModItems.MOLD,         new ArtifactData( 0,      0,     0,    0.2,  0,    0,    1.5,  0));
        DATA.put(ModItems.SEAWEED,      new ArtifactData( 0.005,  0,     0,    0,    0,    0,    1,    0));
        DATA.put(ModItems.SPORE,        new ArtifactData( 0,      0,     0.05, 0.1,  0,    0,    1.5,  0));
        DATA.put(ModItems.BUBBLE,       new ArtifactData( 0.007,  0,     0,    0,    0,    0,    1,    0));
        DATA.put(ModItems.ROT,          new ArtifactData( 0,     -0.5,   0.1,  0,   0,    0,    2,    0));
        DATA.put(ModItems.MOSS_CLUMP,   new ArtifactData( 0,      0.5,   0,    0.15, 0,    0,    1,    0));
        DATA.put(ModItems.TOAD,         new ArtifactData( 0.004,  0,     0,    0,    0.2,  0,    1.5,  0));
        DATA.put(ModItems.SLIME_BALL,   new ArtifactData(-0.003,  1,     0,    0,    0,    0,    1,    0));
        DATA.put(ModItems.DUCKWEED,     new ArtifactData( 0,      0,     0.06, 0,    0,    0,    1,    0));
        DATA.put(ModItems.MUDSTONE,     new ArtifactData( 0,      1,     0,    0,    0,    0,    1.5,  0));
        DATA.put(ModItems.CINDER,       new ArtifactData( 0,      0.5,   0,    0,    0,    0,    0,    1));
        DATA.put(ModItems.SLAG,         new ArtifactData( 0,      1,     0,    0,    0,    0,    0,    1.5));
        DATA.put(ModItems.EMBER,        new ArtifactData( 0,      0,     0.07, 0,    0,    0,    0,    1));
        DATA.put(ModItems.ASH_LUMP,     new ArtifactData( 0,      0,     0,    0.2,  0,    0,    0,    1));
        DATA.put(ModItems.HEAT_STONE,   new ArtifactData( 0,      1,     0,    0,    0.15, 0,    0,    1.5));
        DATA.put(ModItems.MAGMA_PEARL,  new ArtifactData( 0,      0,     0.09, 0,    0,    0,    0,    2));
        DATA.put(ModItems.SCORCHITE,    new ArtifactData( 0.005,  0,     0,    0,    0,    0,    0,    1));
        DATA.put(ModItems.FLARE,        new ArtifactData( 0,      0,     0,    0,    0.3,  0,    0,    1.5));
        DATA.put(ModItems.CHAR,         new ArtifactData( 0,      0.5,   0,    0.1,  0,    0,    0,    1));
        DATA.put(ModItems.LAVA_DROP,    new ArtifactData( 0,     -0.5,   0.08, 0,    0,    0,    0,    2));
        DATA.put(ModItems.SOOT,         new ArtifactData( 0,      0,     0,    0.15, 0,    0,    0,    1));
        DATA.put(ModItems.CRUST,        new ArtifactData( 0,      1.5,   0,    0,    0,    0,    0,    1.5));
        // From here on, rows pass a ninth value for radiation. SKELETON gives radiation 2.
        DATA.put(ModItems.SKELETON,     new ArtifactData( 0,      3,     0,    0,    0,    0,    0,    0,      2));
        DATA.put(ModItems.BLACK_HOLE,   new ArtifactData( 0,      0,     0,    0,    1.5,  0,    0,    0,      2.8));
        DATA.put(ModItems.BISMUTH,      new ArtifactData( 0,      0,     0.5,  0,    0,    0,    0,    0,      1.8));
        DATA.put(ModItems.HOOP,         new ArtifactData( 0,      2.67,  0,    0,    0,    0,    0,    0,      1.6));
        DATA.put(ModItems.SNARE,        new ArtifactData(-0.01,   0,     0,    0,    0.3,  0,    0,    0,      1.5));
        DATA.put(ModItems.LOOP,         new ArtifactData( 0,      0,     0,    0,    0,    1.5,  0,    0,      1.5));
        DATA.put(ModItems.CONE,         new ArtifactData( 0,      1.33,  0,    0.25, 0,    0,    0,    0,      1.5));
        DATA.put(ModItems.COIL,         new ArtifactData( 0.015,  0,     0.2,  0,    0,    0,    0,    0,      1.7));
        DATA.put(ModItems.BRISTLE,      new ArtifactData( 0,      0,     0,    0,    0.5,  0,    0,    0,      1.6));
        DATA.put(ModItems.POLYHEDRON,   new ArtifactData( 0.012,  2,     0.2,  0,    0,    0,    0,    0,      2.2));
        DATA.put(ModItems.STEEL_HEDGEHOG,new ArtifactData( 0,     1.5,  0,    0,    0.7,  0,    0,    0,      1.9));
        DATA.put(ModItems.STATIC,       new ArtifactData( 0,      0,     0,    0,    1,    0,    0,    0,      2.3));
        DATA.put(ModItems.PUMPKIN_ART,  new ArtifactData( 0,      0,     0,    0.4,  0,    0,    0,    0,      1.4));
        DATA.put(ModItems.HEDGEHOG,     new ArtifactData( 0.012, -1,     0.2,  0,    0,    0,    0,    0,      2.5));
        // A row can mix signs: TOP adds speed 0.02 and regen 0.1 but -2 psi and -2.5 radiation.
        DATA.put(ModItems.TOP,          new ArtifactData( 0.02,   0,     0.1,  0,   0,   -2,    0,    0,     -2.5));
        DATA.put(ModItems.BURR,         new ArtifactData( 0,      0.5,   0,    0,    0,    0,    0,    0,      1.0));
        DATA.put(ModItems.DARK_CRYSTAL, new ArtifactData( 0,      0,     0.05, 0,    0,    0,    0,    0,      1.0));
        DATA.put(ModItems.FLASH,        new ArtifactData( 0,      0,     0,    0.15, 0,    0,    0,    0,      1));
        // Ten values: health 5, -3.5 on each of psi, bio, thermo and radiation, and armor 4.
        DATA.put(ModItems.SUPPRESSOR,   new ArtifactData( 0,      5,     0,    0,    0,   -3.5, -3.5, -3.5,  -3.5, 4));
        DATA.put(ModItems.TRANSFORMER,  new ArtifactData( 0.023,  0,     0,    0,    0,   -4,    0,    0,      0));
        DATA.put(ModItems.THUNDER,      new ArtifactData( 0.042,  0,     0,    0,    0,    2.3, 1.2,  2.3,     0));
        // Ten values with thermo -6 and armor 3, alongside health 3 and regen 2.
        DATA.put(ModItems.BULLET_ART,    new ArtifactData( 0,      3,     2,    0,    0,    0,    0,   -6,      0, 3));
        DATA.put(ModItems.SARCOPHAGUS,  new ArtifactData( 0,      0,     0,    0,    0,    2.5,  0,    0,      0));
    }

    /**
     * Runs in time linear in the table size, and it calls every supplier it passes on each call.
     */
    public static ArtifactData get(net.minecraft.world.item.Item item) {
        for (var e : DATA.entrySet())
            if (e.getKey().get() == item) return e.getValue();
        // Callers get null for any item with no row, so they must check before reading fields.
        return null;
    }
}
