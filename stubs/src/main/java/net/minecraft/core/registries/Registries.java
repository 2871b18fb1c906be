// Stand-in for the host's API: net.minecraft.core.registries.Registries.
package net.minecraft.core.registries;

public class Registries {
}
