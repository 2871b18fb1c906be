// Stand-in for the host's API: net.minecraft.resources.ResourceLocation.
package net.minecraft.resources;

public class ResourceLocation {
}
