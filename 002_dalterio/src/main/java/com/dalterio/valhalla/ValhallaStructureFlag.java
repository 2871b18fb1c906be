/*
 * Saved data for the Valhalla level that records whether the structure has been placed and where
 * arrivals land. get fetches the instance from the level's data storage under KEY, building it
 * with load from saved NBT or with the no-arg constructor when none exists. Each mutator calls
 * m_77762_ so the change is flagged for saving. Defaults are placed false and
 * ValhallaDimension.ARRIVAL_POINT.
 */
package com.dalterio.valhalla;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ValhallaStructureFlag extends SavedData {
    private static final String KEY = "dalterio_valhalla";

    private boolean placed = false;
    private BlockPos arrivalPoint = ValhallaDimension.ARRIVAL_POINT;

    public static ValhallaStructureFlag get(ServerLevel valhalla) {
        return valhalla.m_8895_().m_164861_(
                ValhallaStructureFlag::load, ValhallaStructureFlag::new, KEY
        );
    }

    public boolean isPlaced() {
        return placed;
    }

    public void markPlaced() {
        this.placed = true;
        m_77762_();
    }

    public BlockPos getArrivalPoint() {
        return arrivalPoint;
    }

    public void setArrivalPoint(BlockPos pos) {
        this.arrivalPoint = pos.m_7949_();
        m_77762_();
    }

    /**
     * Only the placed flag is cleared; the stored arrival point is kept.
     */
    public void reset() {
        this.placed = false;
        m_77762_();
    }

    private static ValhallaStructureFlag load(CompoundTag tag) {
        ValhallaStructureFlag flag = new ValhallaStructureFlag();
        flag.placed = tag.m_128471_("placed");
        // Only arrival_x is checked for presence. Data without it keeps the default ARRIVAL_POINT,
        // and a missing arrival_y or arrival_z would read as 0.
        if (tag.m_128441_("arrival_x")) {
            flag.arrivalPoint = new BlockPos(
                    tag.m_128451_("arrival_x"),
                    tag.m_128451_("arrival_y"),
                    tag.m_128451_("arrival_z")
            );
        }
        return flag;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("placed", placed);
        tag.m_128405_("arrival_x", arrivalPoint.m_123341_());
        tag.m_128405_("arrival_y", arrivalPoint.m_123342_());
        tag.m_128405_("arrival_z", arrivalPoint.m_123343_());
        return tag;
    }
}
