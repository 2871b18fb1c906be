// Stand-in for the host's API: net.minecraft.world.level.LevelAccessor, read/write access to a level.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    RandomSource m_213780_();

    boolean m_7967_(Entity entity);

    long m_46467_();

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter);

    /**
     * This stub lets every entity through, spectators included, while the game's version filters
     * spectators out.
     */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> true); }

    List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter);
}
