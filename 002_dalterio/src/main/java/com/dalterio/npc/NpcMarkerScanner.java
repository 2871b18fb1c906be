/*
 * Finds NPC marker blocks inside the box that a placed structure template covers, records each
 * marker's position, facing and type, and turns the block into air. The box runs from origin to
 * origin plus the template size minus one on each axis. The collected list is handed to
 * NpcMarkerRegistry under the structure id, and the same list is returned to the caller.
 */
package com.dalterio.npc;

import com.dalterio.DalteRioMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Сканирует загружаемую структуру в поисках маркерных блоков, заменяет
    их на воздух и сохраняет находки в {@link NpcMarkerRegistry}. */
public final class NpcMarkerScanner {
    private NpcMarkerScanner() {}

    public static List<NpcMarkerScanResult> scanAndClear(ServerLevel level,
                                                          StructureTemplate template,
                                                          StructurePlaceSettings settings,
                                                          BlockPos origin,
                                                          String structureId) {
        Vec3i size = template.m_163808_(settings.m_74404_());

        BlockPos min = origin;
        // Bounds are inclusive, so one is subtracted per axis: a 5×3×4 template at (10,64,10)
        // gives max (14,66,13).
        BlockPos max = origin.m_7918_(size.m_123341_() - 1, size.m_123342_() - 1, size.m_123343_() - 1);

        List<NpcMarkerScanResult> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof NpcMarkerBlock)) continue;

            NpcMarkerType type = state.m_61143_(NpcMarkerBlock.MARKER_TYPE);
            Direction facing = state.m_61143_(NpcMarkerBlock.f_54117_);

            // The position iterator reuses one mutable position, so an immutable copy is stored;
            // type and facing were read above, before the block is replaced.
            found.add(new NpcMarkerScanResult(pos.m_7949_(), facing, type));
            // Flag 2 sends the change to clients without triggering neighbour updates.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }

        NpcMarkerRegistry.get(level).setMarkers(structureId, found);
        DalteRioMod.LOGGER.info(
                "Сканер маркеров: структура '{}' — найдено {} маркер(ов) в области {}..{}, все заменены на воздух.",
                structureId, found.size(), min, max);
        return found;
    }
}
