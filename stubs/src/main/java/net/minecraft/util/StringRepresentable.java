// Stand-in for the host's API: net.minecraft.util.StringRepresentable.
package net.minecraft.util;

public interface StringRepresentable {
}
