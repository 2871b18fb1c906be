package com.dalterio.anomaly;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Psi rift: an anomalous rift with a violet haze that drops from the psi artifact pool.
 */
public class PsiRiftAnomalyEntity extends AnomalousRiftEntity {

    /**
     * Shared static instance returned on every call; callers must not mutate it or every psi rift
     * changes colour.
     */
    private static final Vector3f HAZE_COLOR = new Vector3f(0.60f, 0.25f, 0.90f);

    public PsiRiftAnomalyEntity(EntityType<? extends PsiRiftAnomalyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The colour and the artifact pool are the only things this class changes from
     * AnomalousRiftEntity.
     */
    @Override protected List<Item> locationArtifactPool() { return AnomalyLootTables.psiArtifacts(); }

    @Override protected Vector3f hazeColor() { return HAZE_COLOR; }
}
