// Stand-in for the host's API: net.minecraft.world.DifficultyInstance.
package net.minecraft.world;

public class DifficultyInstance {
}
