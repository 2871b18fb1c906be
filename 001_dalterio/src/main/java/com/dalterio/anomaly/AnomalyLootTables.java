/*
 * Builds the item pools that anomaly subclasses can return from locationArtifactPool(); each
 * method resolves the ModItems suppliers with get() and wraps them in a new immutable List.of list
 * on every call, so callers cannot add or remove entries.
 */
package com.dalterio.anomaly;

import com.dalterio.ModItems;

import java.util.List;

import net.minecraft.world.item.Item;

public final class AnomalyLootTables {
    /**
     * Private constructor keeps this a static-only holder.
     */
    private AnomalyLootTables() {}

    public static List<Item> bioArtifacts() {
        // When used as a drop pool, tryDropArtifact picks one entry by a uniform random index, so
        // each of these 17 items has a 1 in 17 chance per drop.
        return List.of(
                (Item) ModItems.HELIUM.get(),      (Item) ModItems.SNAKE_EYE.get(),
                (Item) ModItems.BUBBLEGUM.get(),   (Item) ModItems.SHARD.get(),
                (Item) ModItems.ICY_HEDGEHOG.get(),(Item) ModItems.SWAMP.get(),
                (Item) ModItems.LEECH.get(),       (Item) ModItems.MOLD.get(),
                (Item) ModItems.SEAWEED.get(),     (Item) ModItems.SPORE.get(),
                (Item) ModItems.BUBBLE.get(),      (Item) ModItems.ROT.get(),
                (Item) ModItems.MOSS_CLUMP.get(),  (Item) ModItems.TOAD.get(),
                (Item) ModItems.SLIME_BALL.get(),  (Item) ModItems.DUCKWEED.get(),
                (Item) ModItems.MUDSTONE.get()
        );
    }

    public static List<Item> thermoArtifacts() {
        // Sixteen entries, so each is picked with probability 1/16 per drop.
        return List.of(
                (Item) ModItems.SUN.get(),          (Item) ModItems.NERVOUS.get(),
                (Item) ModItems.KALINA_BRANCH.get(),(Item) ModItems.RADIATOR.get(),
                (Item) ModItems.CINDER.get(),       (Item) ModItems.SLAG.get(),
                (Item) ModItems.EMBER.get(),         (Item) ModItems.ASH_LUMP.get(),
                (Item) ModItems.HEAT_STONE.get(),   (Item) ModItems.MAGMA_PEARL.get(),
                (Item) ModItems.SCORCHITE.get(),    (Item) ModItems.FLARE.get(),
                (Item) ModItems.CHAR.get(),         (Item) ModItems.LAVA_DROP.get(),
                (Item) ModItems.SOOT.get(),         (Item) ModItems.CRUST.get()
        );
    }

    public static List<Item> psiArtifacts() {
        // Only five entries, so each is picked with probability 1/5 per drop, more often than in
        // the larger pools.
        return List.of(
                (Item) ModItems.RAISIN.get(),       (Item) ModItems.BRACELET.get(),
                (Item) ModItems.PRISM.get(),         (Item) ModItems.SPIRAL.get(),
                (Item) ModItems.DARK_KALINA.get()
        );
    }
}
