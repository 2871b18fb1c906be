// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.Half (stairs/trapdoor half).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum Half implements StringRepresentable {
    TOP("top"), BOTTOM("bottom");
    private final String name;
    Half(String name) { this.name = name; }
    @Override public String m_7912_() { return name; }
}
