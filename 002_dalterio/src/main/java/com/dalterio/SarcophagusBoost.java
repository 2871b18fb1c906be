/*
 * Computes a boost factor of 0.20 plus 0.05 per rarity step of the item's artifact rarity, so
 * ordinal 2 gives 0.30.
 */
package com.dalterio;

import net.minecraft.world.item.ItemStack;

public final class SarcophagusBoost {

    private static final double BASE_BOOST = 0.20;
    private static final double STEP_PER_RARITY = 0.05;

    private SarcophagusBoost() {
    }

    public static double getBoostFactor(ItemStack sarcophagusStack) {
        ArtifactRarity rarity = ArtifactItem.getArtifactRarity(sarcophagusStack);
        return BASE_BOOST + STEP_PER_RARITY * rarity.ordinal();
    }
}
