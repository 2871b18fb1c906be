package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Thermo rift: an anomalous rift with an orange haze that drops from the thermo artifact pool.
 */
public class ThermoRiftAnomalyEntity extends AnomalousRiftEntity {

    /**
     * Shared static instance returned on every call; callers must not mutate it or every thermo
     * rift changes colour.
     */
    private static final Vector3f HAZE_COLOR = new Vector3f(0.95f, 0.45f, 0.10f);

    public ThermoRiftAnomalyEntity(EntityType<? extends ThermoRiftAnomalyEntity> type, Level level) {
        super(type, level);
    }

    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.thermoArtifacts(); }

    @Override protected Vector3f hazeColor() { return HAZE_COLOR; }
}
