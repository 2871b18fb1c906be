// Stand-in for the host's API: net.minecraft.core.NonNullList.
package net.minecraft.core;

public class NonNullList<E> {
}
