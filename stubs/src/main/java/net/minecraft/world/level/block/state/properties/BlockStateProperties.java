// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty f_61447_ = BooleanProperty.m_61465_("persistent");
    public static final BooleanProperty f_61368_ = BooleanProperty.m_61465_("north");
    public static final BooleanProperty f_61369_ = BooleanProperty.m_61465_("east");
    public static final BooleanProperty f_61370_ = BooleanProperty.m_61465_("south");
    public static final BooleanProperty f_61371_ = BooleanProperty.m_61465_("west");
    public static final BooleanProperty f_61366_ = BooleanProperty.m_61465_("up");
    public static final EnumProperty<Direction.Axis> f_61365_ = EnumProperty.m_61587_("axis", Direction.Axis.class);
    public static final DirectionProperty f_61374_ = DirectionProperty.m_61546_("facing",
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
    public static final EnumProperty<Half> f_61402_ = EnumProperty.m_61587_("half", Half.class);
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    public static final EnumProperty<RailShape> f_61405_ = EnumProperty.m_61587_("shape", RailShape.class);
    public static final EnumProperty<WallSide> f_61380_ = EnumProperty.m_61587_("east", WallSide.class);
    public static final EnumProperty<WallSide> f_61381_ = EnumProperty.m_61587_("north", WallSide.class);
    public static final EnumProperty<WallSide> f_61382_ = EnumProperty.m_61587_("south", WallSide.class);
    public static final EnumProperty<WallSide> f_61383_ = EnumProperty.m_61587_("west", WallSide.class);
}
