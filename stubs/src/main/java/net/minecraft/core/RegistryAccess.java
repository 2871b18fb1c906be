// Stand-in for the host's API: net.minecraft.core.RegistryAccess.
package net.minecraft.core;

public interface RegistryAccess {
}
