// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, List<Direction> values) { super(name, Direction.class, values); }

    /** create */
    public static DirectionProperty m_61546_(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }
}
