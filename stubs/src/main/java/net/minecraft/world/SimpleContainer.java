// Stand-in for the host's API: net.minecraft.world.SimpleContainer.
package net.minecraft.world;

public class SimpleContainer {
}
