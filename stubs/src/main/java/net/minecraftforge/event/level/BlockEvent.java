// Stand-in for the host's API: net.minecraftforge.event.level.BlockEvent (EntityPlaceEvent, NeighborNotifyEvent).
package net.minecraftforge.event.level;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;

    /**
     * Unlike Forge's BlockEvent, no block state is kept, so there is no getState in this stub.
     */
    public BlockEvent(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    /** Posted after an entity placed a block at pos; cancel to undo the placement. */
    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(LevelAccessor level, BlockPos pos) { super(level, pos); }

        @Override
        public boolean isCancelable() { return true; }
    }

    /** Posted when the block at pos changes and notifies its neighbours on the given sides. */
    public static class NeighborNotifyEvent extends BlockEvent {
        private final EnumSet<Direction> notifiedSides;

        public NeighborNotifyEvent(LevelAccessor level, BlockPos pos, EnumSet<Direction> notifiedSides) {
            super(level, pos);
            this.notifiedSides = notifiedSides;
        }

        public EnumSet<Direction> getNotifiedSides() { return notifiedSides; }

        @Override
        public boolean isCancelable() { return true; }
    }
}
