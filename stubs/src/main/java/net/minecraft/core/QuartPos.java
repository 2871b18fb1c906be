// Stand-in for the host's API: net.minecraft.core.QuartPos.
package net.minecraft.core;

/** Biome coordinates: one quart is four blocks. */
public class QuartPos {
    public static int m_175400_(int block) { return block >> 2; }
}
