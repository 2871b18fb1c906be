/*
 * Holds the fixed identifiers and block positions that the structure loader, teleporter and music
 * handler share to recognise the Klondike level, place its structure, land arriving players and
 * spawn the return bubble.
 */
package com.dalterio.klondike;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class KlondikeDimension {

    private KlondikeDimension() {}

    public static final ResourceLocation ID = new ResourceLocation("dalterio", "klondike");

    public static final ResourceKey<Level> LEVEL_KEY =
            ResourceKey.m_135785_(Registries.f_256858_, ID);

    public static final ResourceLocation STRUCTURE_ID =
            new ResourceLocation("dalterio", "klondike/klondike");

    public static final BlockPos STRUCTURE_ORIGIN = new BlockPos(0, 40, 0);

    /**
     * The teleporter adds 0.5 to X and Z, so arriving players stand at 52.5, 51, 55.5.
     */
    public static final BlockPos ARRIVAL_POINT = new BlockPos(52, 51, 55);

    public static final BlockPos RETURN_BUBBLE_POINT = new BlockPos(73, 48, 27);
}
