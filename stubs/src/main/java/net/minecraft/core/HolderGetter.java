// Stand-in for the host's API: net.minecraft.core.HolderGetter.
package net.minecraft.core;

public interface HolderGetter<T> {
}
