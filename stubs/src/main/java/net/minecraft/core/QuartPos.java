// Stand-in for the host's API: net.minecraft.core.QuartPos.
package net.minecraft.core;

public class QuartPos {
}
