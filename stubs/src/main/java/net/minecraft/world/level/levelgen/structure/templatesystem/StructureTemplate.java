// Stand-in for the host's API: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/** A saved block layout (see StructureTemplateManager for the file format) that can be pasted into a level. */
public class StructureTemplate {
    private final Vec3i size;
    private final List<BlockPos> positions = new ArrayList<>();
    private final List<BlockState> states = new ArrayList<>();

    StructureTemplate(Vec3i size) { this.size = size; }

    void add(BlockPos pos, BlockState state) { positions.add(pos); states.add(state); }

    public Vec3i m_163801_() { return size; }

    /** The size after turning by rotation: a quarter turn swaps X and Z. */
    public Vec3i m_163808_(Rotation rotation) {
        String r = rotation == null ? "NONE" : rotation.name();
        return r.equals("CLOCKWISE_90") || r.equals("COUNTERCLOCKWISE_90")
                ? new Vec3i(size.m_123343_(), size.m_123342_(), size.m_123341_()) : size;
    }

    /**
     * Pastes the blocks at pos: each template position is mirrored, then turned about the template's origin, then
     * offset by pos; blocks landing outside the settings' box (when set) are skipped. Block states are set as
     * stored (their facing is not turned). Returns false when the template has no blocks.
     */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        // The game also applies the settings' processors, keeps block entity data and adds
        // entities; this stub only sets block states.
        if (positions.isEmpty()) return false;
        String mirror = settings.mirror() == null ? "NONE" : settings.mirror().name();
        String rotation = settings.m_74404_() == null ? "NONE" : settings.m_74404_().name();
        for (int i = 0; i < positions.size(); i++) {
            BlockPos p = positions.get(i);
            int x = p.m_123341_(), y = p.m_123342_(), z = p.m_123343_();
            if (mirror.equals("LEFT_RIGHT")) z = -z;
            else if (mirror.equals("FRONT_BACK")) x = -x;
            int rx = x, rz = z;
            switch (rotation) {
                case "CLOCKWISE_90": rx = -z; rz = x; break;
                case "CLOCKWISE_180": rx = -x; rz = -z; break;
                case "COUNTERCLOCKWISE_90": rx = z; rz = -x; break;
                default: break;
            }
            BlockPos at = new BlockPos(pos.m_123341_() + rx, pos.m_123342_() + y, pos.m_123343_() + rz);
            if (settings.box() != null && !settings.box().m_71051_(at)) continue;
            level.m_7731_(at, states.get(i), flags);
        }
        return true;
    }
}
