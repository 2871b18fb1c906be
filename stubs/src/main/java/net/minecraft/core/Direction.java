// Stand-in for the host's API: net.minecraft.core.Direction.
package net.minecraft.core;

public enum Direction {
}
