package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Bio rift: an anomalous rift with a green haze that drops from the bio artifact pool.
 */
public class BioRiftAnomalyEntity extends AnomalousRiftEntity {

    /**
     * Shared static instance returned on every call; callers must not mutate it or every bio rift
     * changes colour.
     */
    private static final Vector3f HAZE_COLOR = new Vector3f(0.40f, 0.80f, 0.20f);

    public BioRiftAnomalyEntity(EntityType<? extends BioRiftAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * This is the same pool the bio leech uses, so both draw from one artifact list.
     */
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.bioArtifacts(); }

    @Override protected Vector3f hazeColor() { return HAZE_COLOR; }
}
