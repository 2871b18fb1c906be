/*
 * Constants locating the Valhalla level and its structure: the level key for ID, the structure ID,
 * and fixed positions derived from STRUCTURE_ORIGIN (0, 40, 0). ARRIVAL_POINT is one block above
 * it at (0, 41, 0), and JUKEBOX_POS is offset by (53, 9, 46) to (53, 49, 46).
 */
package com.dalterio.valhalla;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class ValhallaDimension {
    private ValhallaDimension() {
    }

    public static final ResourceLocation ID = new ResourceLocation("dalterio", "valhalla");

    public static final ResourceKey<Level> LEVEL_KEY = ResourceKey.m_135785_(Registries.f_256858_, ID);

    public static final ResourceLocation STRUCTURE_ID = new ResourceLocation("dalterio", "valhalla");

    public static final BlockPos STRUCTURE_ORIGIN = new BlockPos(0, 40, 0);

    public static final BlockPos ARRIVAL_POINT = STRUCTURE_ORIGIN.m_7918_(0, 1, 0);

    public static final BlockPos JUKEBOX_POS = STRUCTURE_ORIGIN.m_7918_(53, 9, 46);
}
