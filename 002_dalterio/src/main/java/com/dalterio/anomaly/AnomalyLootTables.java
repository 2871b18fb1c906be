/*
 * Groups artifact items into four fixed pools with static methods that hold no state between
 * calls. Each call runs every entry's get() again and wraps the results with List.of, so callers
 * get a fresh list they cannot modify; add, remove or set throws UnsupportedOperationException.
 */
package com.dalterio.anomaly;

import com.dalterio.ModItems;

import java.util.List;

import net.minecraft.world.item.Item;

/** Static artifact pools per source location. */
public final class AnomalyLootTables {

    /**
     * The private constructor means the class is never instantiated; only its static pool methods
     * are used.
     */
    private AnomalyLootTables() {
    }

    /** Bio anomaly artifacts. */
    public static List<Item> bioArtifacts() {
        // Seventeen entries. List.of throws NullPointerException if any get() returns null, so one
        // unresolved item fails the whole pool.
        return List.of(
                ModItems.HELIUM.get(),
                ModItems.SNAKE_EYE.get(),
                ModItems.BUBBLEGUM.get(),
                ModItems.SHARD.get(),
                ModItems.ICY_HEDGEHOG.get(),
                ModItems.SWAMP.get(),
                ModItems.LEECH.get(),
                ModItems.MOLD.get(),
                ModItems.SEAWEED.get(),
                ModItems.SPORE.get(),
                ModItems.BUBBLE.get(),
                ModItems.ROT.get(),
                ModItems.MOSS_CLUMP.get(),
                ModItems.TOAD.get(),
                ModItems.SLIME_BALL.get(),
                ModItems.DUCKWEED.get(),
                ModItems.MUDSTONE.get());
    }

    /** Thermal anomaly artifacts. */
    public static List<Item> thermoArtifacts() {
        // Sixteen entries. Order carries no weight, but List.of accepts a repeated item, and a
        // repeat counts as two slots in any pick by index.
        return List.of(
                ModItems.SUN.get(),
                ModItems.NERVOUS.get(),
                ModItems.KALINA_BRANCH.get(),
                ModItems.RADIATOR.get(),
                ModItems.CINDER.get(),
                ModItems.SLAG.get(),
                ModItems.EMBER.get(),
                ModItems.ASH_LUMP.get(),
                ModItems.HEAT_STONE.get(),
                ModItems.MAGMA_PEARL.get(),
                ModItems.SCORCHITE.get(),
                ModItems.FLARE.get(),
                ModItems.CHAR.get(),
                ModItems.LAVA_DROP.get(),
                ModItems.SOOT.get(),
                ModItems.CRUST.get());
    }

    /** Psi anomaly artifacts. */
    public static List<Item> psiArtifacts() {
        // Only five entries, so each item fills a fifth of the list's index range.
        return List.of(
                ModItems.RAISIN.get(),
                ModItems.BRACELET.get(),
                ModItems.PRISM.get(),
                ModItems.SPIRAL.get(),
                ModItems.DARK_KALINA.get());
    }

    /** Rad forest artifacts. */
    public static List<Item> radForestArtifacts() {
        // Eighteen entries, the largest of the four pools.
        return List.of(
                ModItems.SKELETON.get(),
                ModItems.BLACK_HOLE.get(),
                ModItems.BISMUTH.get(),
                ModItems.HOOP.get(),
                ModItems.SNARE.get(),
                ModItems.LOOP.get(),
                ModItems.CONE.get(),
                ModItems.COIL.get(),
                ModItems.BRISTLE.get(),
                ModItems.POLYHEDRON.get(),
                ModItems.STEEL_HEDGEHOG.get(),
                ModItems.STATIC.get(),
                ModItems.PUMPKIN_ART.get(),
                ModItems.HEDGEHOG.get(),
                ModItems.BURR.get(),
                ModItems.DARK_CRYSTAL.get(),
                ModItems.FLASH.get(),
                ModItems.TOP.get());
    }
}
