package com.dalterio.npc;

import com.dalterio.DalteRioMod;
import com.dalterio.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;

public final class TraderNpcSpawner {
    private TraderNpcSpawner() {}

    /** Фиксированная позиция бартер-торговца. */
    private static final BlockPos BARTER_TRADER_POS = new BlockPos(54, 48, 55);

    /** Торговцы, заспавненные в текущем вызове spawnFromMarkers. */
    private static final Set<Entity> justSpawned = new HashSet<>();

    /** Спавнит всех торговцев для structureId из ранее сохранённых маркеров.
        Если на маркерной позиции уже стоит торговец, он убирается
        и создаётся заново. */
    public static int spawnFromMarkers(ServerLevel level, String structureId) {
        int spawned = 0;
        justSpawned.clear();
        // Only seller and buyer markers spawn traders. Portal and ambient markers are ignored
        // here.
        spawned += spawnRole(level, structureId, NpcMarkerType.TRADER_SELLER, TraderNpcEntity.Role.SELLER);
        spawned += spawnRole(level, structureId, NpcMarkerType.TRADER_BUYER,  TraderNpcEntity.Role.BUYER);
        justSpawned.clear();
        DalteRioMod.LOGGER.info(
                "Торговцы: структура '{}' — заспавнено {} трейдеров.",
                structureId, spawned);
        return spawned;
    }

    /** Спавнит бартер-торговца в фиксированной позиции, предварительно
        убирая стоящего там торговца. */
    public static void spawnBarterTrader(ServerLevel level) {
        removeExistingTraderAt(level, BARTER_TRADER_POS);

        // The entity is not added to the world until it is positioned and given its role, so it
        // never appears with the default SELLER role.
        TraderNpcEntity npc = ModEntities.TRADER_NPC.get().m_20615_(level);
        if (npc == null) {
            DalteRioMod.LOGGER.warn("Бартерщик: не удалось создать сущность (create() вернул null).");
            return;
        }
        npc.m_7678_(BARTER_TRADER_POS.m_123341_() + 0.5,
                    BARTER_TRADER_POS.m_123342_(),
                    BARTER_TRADER_POS.m_123343_() + 0.5,
                    0.0F, 0.0F);
        npc.setRole(TraderNpcEntity.Role.BARTER);
        // The spawn finalizer also zeroes the trader's velocity.
        npc.m_6518_(level, level.m_6436_(BARTER_TRADER_POS),
                net.minecraft.world.entity.MobSpawnType.STRUCTURE, null, null);
        level.m_7967_(npc);
        DalteRioMod.LOGGER.info("Бартерщик заспавнен на {}", BARTER_TRADER_POS);
    }

    /** Спавнит одну роль — ищет все маркеры данной роли, трейдеры
        заменяются на позициях маркеров. */
    private static int spawnRole(ServerLevel level, String structureId,
                                 NpcMarkerType markerType,
                                 TraderNpcEntity.Role role) {
        List<NpcMarkerScanResult> markers = NpcMarkerRegistry.get(level)
                .getMarkers(structureId, markerType);

        // Проход 1: удаляем существующих трейдеров на всех маркерных
        // позициях (без дубликатов при повторных прогрузках).
        for (NpcMarkerScanResult m : markers) {
            // All old traders are removed before any new ones are spawned. Doing it per marker
            // would remove traders spawned on neighbouring markers closer than two blocks apart.
            removeExistingTraderAt(level, m.pos());
        }

        // Проход 2: спавним нового трейдера на каждом маркере.
        int spawned = 0;
        for (NpcMarkerScanResult m : markers) {
            TraderNpcEntity npc = ModEntities.TRADER_NPC.get().m_20615_(level);
            // A failed create is skipped silently and not counted.
            if (npc == null) continue;

            BlockPos pos = m.pos();
            Direction facing = m.facing();
            // Торговец смотрит туда же, куда направлен маркер.
            float yaw = facing.m_122435_();
            npc.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                yaw, 0.0F);
            // The head and body are set to the same yaw so the trader does not turn right after
            // spawning.
            npc.m_5616_(yaw);
            npc.m_5618_(yaw);
            npc.setRole(role);
            npc.m_6518_(level, level.m_6436_(pos),
                MobSpawnType.STRUCTURE, null, null);
            level.m_7967_(npc);
            justSpawned.add(npc);
            spawned++;
        }
        return spawned;
    }

    private static void removeExistingTraderAt(ServerLevel level, BlockPos pos) {
        // Расширяем AABB блока на 1 во все стороны, чтобы захватить
        // трейдера, стоящего на маркере.
        AABB box = new AABB(pos).m_82400_(1.0);
        for (Entity e : level.m_45976_(TraderNpcEntity.class, box)) {
            if (!justSpawned.contains(e)) e.m_146870_();
        }
    }

    /** True, если хоть один NPC-торговец в загруженном уровне имеет
        хотя бы один предмет в инвентаре. */
    public static boolean anyTraderHasStock(ServerLevel level) {
        // Covers the whole world border horizontally and ±2048 vertically. Only traders in loaded
        // chunks are found.
        AABB wholeLevel = new AABB(-30_000_000, -2048, -30_000_000, 30_000_000, 2048, 30_000_000);
        for (TraderNpcEntity trader : level.m_45976_(TraderNpcEntity.class, wholeLevel)) {
            if (trader.hasAnyStock()) return true;
        }
        return false;
    }
}
