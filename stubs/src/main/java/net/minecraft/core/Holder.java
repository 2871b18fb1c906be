// Stand-in for the host's API: net.minecraft.core.Holder.
package net.minecraft.core;

public interface Holder<T> {
}
