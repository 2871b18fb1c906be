// Stand-in for the host's API: net.minecraft.world.level.LevelReader.
package net.minecraft.world.level;

public interface LevelReader {
}
