// Stand-in for the host's API: net.minecraft.util.StringRepresentable.
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
