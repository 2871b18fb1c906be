// Stand-in for the host's API: net.minecraft.world.inventory.ContainerLevelAccess, the level and position a menu belongs to.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    /** NULL: a menu that belongs to no block */
    ContainerLevelAccess f_39287_ = new ContainerLevelAccess() {
        @Override public <T> Optional<T> m_6157_(BiFunction<Level, BlockPos, T> f) { return Optional.empty(); }
    };

    /** create */
    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override public <T> Optional<T> m_6157_(BiFunction<Level, BlockPos, T> f) { return Optional.ofNullable(f.apply(level, pos)); }
        };
    }

    /** evaluate */
    <T> Optional<T> m_6157_(BiFunction<Level, BlockPos, T> f);

    /** evaluate with a default */
    default <T> T m_39299_(BiFunction<Level, BlockPos, T> f, T otherwise) { return m_6157_(f).orElse(otherwise); }
}
