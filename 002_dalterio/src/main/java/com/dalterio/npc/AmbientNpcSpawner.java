package com.dalterio.npc;

import com.dalterio.DalteRioMod;
import com.dalterio.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;

/**
 * Спавн фоновых NPC-анекдотистов из маркеров, зарегистрированных при генерации
 * структуры.
 */
public final class AmbientNpcSpawner {

    /**
     * Static utility; not instantiated.
     */
    private AmbientNpcSpawner() {}

    /**
     * Спавнит NPC во всех зарегистрированных ambient-маркерах для данной
     * структуры. Возвращает количество заспавненных сущностей.
     */
    public static int spawnFromMarkers(ServerLevel level, String structureId) {
        // An unknown structure or one with no ambient markers yields an empty list, so nothing is
        // spawned and 0 is returned.
        List<NpcMarkerScanResult> ambientMarkers = NpcMarkerRegistry
                .get(level)
                .getMarkers(structureId, NpcMarkerType.AMBIENT);

        // Убираем уже стоящих у маркеров NPC перед спавном новых.
        for (NpcMarkerScanResult marker : ambientMarkers) {
            // Clearing all markers before any spawn keeps a repeated call from stacking NPCs. It
            // also means a new NPC isn't removed by the cleanup of a neighbouring marker within 1
            // block.
            removeExistingAmbientNpcAt(level, marker.pos());
        }

        int spawned = 0;
        int markerIndex = 0;
        for (NpcMarkerScanResult marker : ambientMarkers) {
            AmbientNpcEntity npc = ModEntities.AMBIENT_NPC.get().m_20615_(level);
            // The index still advances, so the skin order stays tied to marker position even when
            // one creation fails.
            if (npc == null) {
                markerIndex++;
                continue;
            }

            BlockPos pos = marker.pos();
            Direction facing = marker.facing();
            // Yaw энтити = горизонтальное направление «грани» маркера.
            float yaw = facing.m_122435_();
            // Centers the NPC on the block's X and Z; Y is the marker block's bottom.
            npc.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0f);
            // Head and body yaw are both set; otherwise the model would briefly turn from its
            // default orientation.
            npc.m_5616_(yaw);
            npc.m_5618_(yaw);
            // Разбрасываем скины — индекс маркера в списке идёт по пулу
            // по кругу, даже когда маркеров больше, чем текстур.
            npc.setSkinVariant(markerIndex);

            // Runs finalize-spawn before adding to the level, which zeroes velocity in the entity.
            npc.m_6518_(level, level.m_6436_(pos),
                    MobSpawnType.STRUCTURE, null, null);

            level.m_7967_(npc);
            spawned++;
            markerIndex++;
        }

        DalteRioMod.LOGGER.info("Фоновые НПС: структура '{}' — заспавнено {} из {} ambient-маркеров.",
                structureId, spawned, ambientMarkers.size());
        return spawned;
    }

    /** Убирает существующие AMBIENT-энтити в кубе вокруг маркера (±1 блок). */
    private static void removeExistingAmbientNpcAt(ServerLevel level, BlockPos pos) {
        // The box is the marker block grown by 1 in every direction, giving a 3x3x3 region.
        AABB box = new AABB(pos).m_82400_(1.0);
        for (Entity existing : level.m_45976_(AmbientNpcEntity.class, box)) {
            existing.m_146870_();
        }
    }
}
