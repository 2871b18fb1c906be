// Stand-in for the host's API: net.minecraft.core.Direction.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1),
    SOUTH("south", 0, 0, 1), WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);

    private final String name;
    private final int sx, sy, sz;

    Direction(String name, int sx, int sy, int sz) { this.name = name; this.sx = sx; this.sy = sy; this.sz = sz; }

    public int m_122429_() { return sx; }
    public int m_122430_() { return sy; }
    public int m_122431_() { return sz; }


    public Direction m_122424_() {
        for (Direction d : values()) if (d.sx == -sx && d.sy == -sy && d.sz == -sz) return d;
        throw new IllegalStateException();
    }

    /** Turns a horizontal direction a quarter to the right seen from above (north -> east). */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** Yaw in degrees: south 0, west 90, north 180, east 270. */
    public float m_122435_() {
        // Up and down give 0 here, while the host computes the yaw from the horizontal index
        // masked by 3, which gives 270 for both of them.
        return switch (this) { case SOUTH -> 0f; case WEST -> 90f; case NORTH -> 180f; case EAST -> 270f; default -> 0f; };
    }

    public static Direction m_122402_(String name) {
        if (name == null) return null;
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");
        private final String name;
        Axis(String name) { this.name = name; }
        @Override public String m_7912_() { return name; }
        @Override public String toString() { return name; }
    }
}
