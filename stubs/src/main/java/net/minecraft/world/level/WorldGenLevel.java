// Stand-in for the host's API: net.minecraft.world.level.WorldGenLevel; in the stand-in features write straight into the server level.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
