// Stand-in for the host's API: net.minecraft.world.level.StructureManager, the structure starts placed in a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final Map<Structure, List<StructureStart>> starts = new HashMap<>();

    /** Records a start placed in the level (the structure placer calls this). */
    public void addStart(Structure structure, StructureStart start) {
        starts.computeIfAbsent(structure, s -> new ArrayList<>()).add(start);
    }

    /** The start of that structure whose box holds pos, or null. */
    public StructureStart m_220494_(BlockPos pos, Structure structure) {
        for (StructureStart start : starts.getOrDefault(structure, List.of())) {
            if (start.m_73601_().m_71051_(pos)) return start;
        }
        // This returns null here; the host gives its invalid start instead.
        return null;
    }
}
