/*
 * Gives each artifact a base price and looks it up by item. Two static tables keyed by registry
 * path, one of item suppliers and one of prices, are joined at class initialisation into
 * BASE_PRICE, which maps each supplier to its price. Within this class the suppliers are resolved
 * only inside getBase, which calls each in turn and compares the resulting item by identity.
 * getBase returns the raw price and getForStack scales it by a rarity multiplier.
 */
package com.dalterio;

import net.minecraft.world.item.Item;

/**
 * Base price table for all artifacts.
 */
public final class ArtifactPrices {
    /**
     * Private constructor: the class holds only static tables and cannot be instantiated from
     * outside.
     */
    private ArtifactPrices() {}

    // ═══════════════════════════════════════════════════════════════
    //  Item → price (keyed by registry path)
    // ═══════════════════════════════════════════════════════════════

    // ── Item registry by path ──
    private static final java.util.LinkedHashMap<String, java.util.function.Supplier<? extends Item>> ITEM_BY_ID = new java.util.LinkedHashMap<>();

    static {
        // Every path entered here gets a BASE_PRICE entry: a path with no matching PRICES key is
        // priced 0, and a PRICES key with no entry here is ignored. ITEM_BY_ID is a LinkedHashMap,
        // so BASE_PRICE is filled, and getBase scans it, in this same order. Adding an artifact
        // needs a line here and a matching entry in PRICES; putting the same path twice would
        // replace the earlier supplier.
        ITEM_BY_ID.put("raisin", ModItems.RAISIN);
        ITEM_BY_ID.put("bracelet", ModItems.BRACELET);
        ITEM_BY_ID.put("prism", ModItems.PRISM);
        ITEM_BY_ID.put("atom", ModItems.ATOM);
        ITEM_BY_ID.put("spiral", ModItems.SPIRAL);
        ITEM_BY_ID.put("nervous", ModItems.NERVOUS);
        ITEM_BY_ID.put("helium", ModItems.HELIUM);
        ITEM_BY_ID.put("sun", ModItems.SUN);
        ITEM_BY_ID.put("bubblegum", ModItems.BUBBLEGUM);
        ITEM_BY_ID.put("dark_kalina", ModItems.DARK_KALINA);
        ITEM_BY_ID.put("snake_eye", ModItems.SNAKE_EYE);
        ITEM_BY_ID.put("shard", ModItems.SHARD);
        ITEM_BY_ID.put("icy_hedgehog", ModItems.ICY_HEDGEHOG);
        ITEM_BY_ID.put("kalina_branch", ModItems.KALINA_BRANCH);
        ITEM_BY_ID.put("radiator", ModItems.RADIATOR);
        ITEM_BY_ID.put("swamp", ModItems.SWAMP);
        ITEM_BY_ID.put("leech", ModItems.LEECH);
        ITEM_BY_ID.put("mold", ModItems.MOLD);
        ITEM_BY_ID.put("seaweed", ModItems.SEAWEED);
        ITEM_BY_ID.put("spore", ModItems.SPORE);
        ITEM_BY_ID.put("bubble", ModItems.BUBBLE);
        ITEM_BY_ID.put("rot", ModItems.ROT);
        ITEM_BY_ID.put("moss_clump", ModItems.MOSS_CLUMP);
        ITEM_BY_ID.put("toad", ModItems.TOAD);
        ITEM_BY_ID.put("slime_ball", ModItems.SLIME_BALL);
        ITEM_BY_ID.put("duckweed", ModItems.DUCKWEED);
        ITEM_BY_ID.put("mudstone", ModItems.MUDSTONE);
        ITEM_BY_ID.put("cinder", ModItems.CINDER);
        ITEM_BY_ID.put("slag", ModItems.SLAG);
        ITEM_BY_ID.put("ember", ModItems.EMBER);
        ITEM_BY_ID.put("ash_lump", ModItems.ASH_LUMP);
        ITEM_BY_ID.put("heat_stone", ModItems.HEAT_STONE);
        ITEM_BY_ID.put("magma_pearl", ModItems.MAGMA_PEARL);
        ITEM_BY_ID.put("scorchite", ModItems.SCORCHITE);
        ITEM_BY_ID.put("flare", ModItems.FLARE);
        ITEM_BY_ID.put("char", ModItems.CHAR);
        ITEM_BY_ID.put("lava_drop", ModItems.LAVA_DROP);
        ITEM_BY_ID.put("soot", ModItems.SOOT);
        ITEM_BY_ID.put("crust", ModItems.CRUST);
        ITEM_BY_ID.put("skeleton", ModItems.SKELETON);
        ITEM_BY_ID.put("black_hole", ModItems.BLACK_HOLE);
        ITEM_BY_ID.put("bismuth", ModItems.BISMUTH);
        ITEM_BY_ID.put("hoop", ModItems.HOOP);
        ITEM_BY_ID.put("snare", ModItems.SNARE);
        ITEM_BY_ID.put("loop", ModItems.LOOP);
        ITEM_BY_ID.put("cone", ModItems.CONE);
        ITEM_BY_ID.put("coil", ModItems.COIL);
        ITEM_BY_ID.put("bristle", ModItems.BRISTLE);
        ITEM_BY_ID.put("polyhedron", ModItems.POLYHEDRON);
        ITEM_BY_ID.put("steel_hedgehog", ModItems.STEEL_HEDGEHOG);
        ITEM_BY_ID.put("static", ModItems.STATIC);
        ITEM_BY_ID.put("pumpkin_art", ModItems.PUMPKIN_ART);
        ITEM_BY_ID.put("hedgehog", ModItems.HEDGEHOG);
        ITEM_BY_ID.put("top", ModItems.TOP);
        ITEM_BY_ID.put("burr", ModItems.BURR);
        ITEM_BY_ID.put("dark_crystal", ModItems.DARK_CRYSTAL);
        ITEM_BY_ID.put("flash", ModItems.FLASH);
        ITEM_BY_ID.put("suppressor", ModItems.SUPPRESSOR);
        ITEM_BY_ID.put("transformer", ModItems.TRANSFORMER);
        ITEM_BY_ID.put("thunder", ModItems.THUNDER);
        ITEM_BY_ID.put("bullet_artifact", ModItems.BULLET_ART);
        ITEM_BY_ID.put("sarcophagus", ModItems.SARCOPHAGUS);
        ITEM_BY_ID.put("unknown", ModItems.UNKNOWN);
    }

    // ── Base prices by item ──
    public static final java.util.Map<java.util.function.Supplier<? extends Item>, Long> BASE_PRICE =
            new java.util.LinkedHashMap<>();

    // ── Price data (mapped via ITEM_BY_ID) ──
    private static final java.util.Map<String, Long> PRICES = java.util.Map.ofEntries(
            java.util.Map.entry("raisin", 65000L),
            java.util.Map.entry("bracelet", 40000L),
            java.util.Map.entry("prism", 85000L),
            java.util.Map.entry("atom", 150000L),
            java.util.Map.entry("spiral", 12000L),
            java.util.Map.entry("nervous", 10800L),
            java.util.Map.entry("helium", 35000L),
            java.util.Map.entry("sun", 32000L),
            java.util.Map.entry("bubblegum", 85000L),
            java.util.Map.entry("dark_kalina", 105000L),
            java.util.Map.entry("snake_eye", 23000L),
            java.util.Map.entry("shard", 22500L),
            java.util.Map.entry("icy_hedgehog", 6500L),
            java.util.Map.entry("kalina_branch", 60000L),
            java.util.Map.entry("radiator", 33000L),
            java.util.Map.entry("swamp", 1900L),
            java.util.Map.entry("leech", 1700L),
            java.util.Map.entry("mold", 1200L),
            java.util.Map.entry("seaweed", 2400L),
            java.util.Map.entry("spore", 1500L),
            java.util.Map.entry("bubble", 1800L),
            java.util.Map.entry("rot", 1100L),
            java.util.Map.entry("moss_clump", 1300L),
            java.util.Map.entry("toad", 2400L),
            java.util.Map.entry("slime_ball", 1750L),
            java.util.Map.entry("duckweed", 1900L),
            java.util.Map.entry("mudstone", 2400L),
            java.util.Map.entry("cinder", 1650L),
            java.util.Map.entry("slag", 1500L),
            java.util.Map.entry("ember", 1530L),
            java.util.Map.entry("ash_lump", 1450L),
            java.util.Map.entry("heat_stone", 3400L),
            java.util.Map.entry("magma_pearl", 2800L),
            java.util.Map.entry("scorchite", 1950L),
            java.util.Map.entry("flare", 2500L),
            java.util.Map.entry("char", 4300L),
            java.util.Map.entry("lava_drop", 1200L),
            java.util.Map.entry("soot", 3200L),
            java.util.Map.entry("crust", 1700L),
            java.util.Map.entry("skeleton", 36500L),
            java.util.Map.entry("black_hole", 22300L),
            java.util.Map.entry("bismuth", 14500L),
            java.util.Map.entry("hoop", 28000L),
            java.util.Map.entry("snare", 9000L),
            java.util.Map.entry("loop", 2200L),
            java.util.Map.entry("cone", 9400L),
            java.util.Map.entry("coil", 16500L),
            java.util.Map.entry("bristle", 14380L),
            java.util.Map.entry("polyhedron", 22430L),
            java.util.Map.entry("steel_hedgehog", 25200L),
            java.util.Map.entry("static", 7500L),
            java.util.Map.entry("pumpkin_art", 14500L),
            java.util.Map.entry("hedgehog", 12300L),
            java.util.Map.entry("top", 44500L),
            java.util.Map.entry("burr", 2400L),
            java.util.Map.entry("dark_crystal", 5000L),
            java.util.Map.entry("flash", 5600L),
            java.util.Map.entry("suppressor", 100000L),
            java.util.Map.entry("transformer", 68000L),
            java.util.Map.entry("thunder", 50000L),
            java.util.Map.entry("bullet_artifact", 35000L),
            java.util.Map.entry("sarcophagus", 130000L),
            java.util.Map.entry("unknown", 555555L)
    );

    static {
        // This block must stay below the PRICES declaration. Static initialisers run top to
        // bottom, and if it ran first PRICES would still be null and getOrDefault would throw.
        // ITEM_BY_ID is already filled by the earlier block when this runs. PRICES is built with
        // Map.ofEntries, which rejects duplicate keys when the class loads.
        for (var e : ITEM_BY_ID.entrySet()) {
            String path = e.getKey();
            // A missing price becomes 0, not null, so getBase still finds the item, but
            // getForStack and the tooltip treat it as unpriced.
            Long price = PRICES.getOrDefault(path, 0L);
            BASE_PRICE.put(e.getValue(), price);
        }
    }

    /**
     * Scans linearly, resolving each supplier and comparing by reference, so the item passed must
     * be the same registered instance; in the worst case all 63 entries are checked.
     */
    public static Long getBase(Item item) {
        for (var entry : BASE_PRICE.entrySet()) {
            if (entry.getKey().get() == item) return entry.getValue();
        }
        // Null marks an item absent from the table, as distinct from a listed item priced 0.
        return null;
    }

    public static Long getForStack(Item item, ArtifactRarity rarity) {
        Long base = getBase(item);
        // Both a null and a zero base give null, so callers check only one case.
        if (base == null || base <= 0) return null;
        // Rounds down after scaling: atom at 150000 with UNIQUE (3.0) gives 450000, and with
        // COMMON (1.0) the base comes back unchanged.
        return (long) Math.floor(base * rarity.multiplier);
    }
}
