// Stand-in for the host's API: net.minecraft.world.level.Level.
package net.minecraft.world.level;

public class Level {
}
