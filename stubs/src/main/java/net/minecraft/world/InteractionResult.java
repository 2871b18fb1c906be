// Stand-in for the host's API: net.minecraft.world.InteractionResult.
package net.minecraft.world;

public enum InteractionResult {
}
