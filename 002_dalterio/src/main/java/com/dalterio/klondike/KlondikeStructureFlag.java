/*
 * Persists a single "placed" boolean in the given level's saved-data storage under KEY, so the
 * Klondike structure is built only once per world. get loads the stored copy or creates an empty
 * one, and markPlaced flags the data dirty so the next save writes it.
 */
package com.dalterio.klondike;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class KlondikeStructureFlag extends SavedData {

    private static final String KEY = "dalterio_klondike";

    private boolean placed = false;

    public static KlondikeStructureFlag get(ServerLevel klondikeLevel) {
        return klondikeLevel.m_8895_().m_164861_(
                KlondikeStructureFlag::load,
                KlondikeStructureFlag::new,
                KEY
        );
    }

    public boolean isPlaced() {
        return placed;
    }

    public void markPlaced() {
        this.placed = true;
        this.m_77762_();
    }

    private static KlondikeStructureFlag load(CompoundTag tag) {
        KlondikeStructureFlag flag = new KlondikeStructureFlag();
        // A missing key reads as false, so absent data means the structure is not placed.
        flag.placed = tag.m_128471_("placed");
        return flag;
    }

    @Override
    public net.minecraft.nbt.CompoundTag m_7176_(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128379_("placed", placed);
        return tag;
    }
}
