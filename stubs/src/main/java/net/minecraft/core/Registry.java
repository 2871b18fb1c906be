// Stand-in for the host's API: net.minecraft.core.Registry.
package net.minecraft.core;

public interface Registry<T> {
}
