// Stand-in for the host's API: net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

/**
 * Holds only a name, without the shader, vertex format or draw state that Minecraft's render types
 * carry.
 */
public class RenderType {
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType LIGHTNING = new RenderType("lightning");
    private final String name;

    protected RenderType(String name) { this.name = name; }

    public static RenderType m_110463_() { return CUTOUT; }

    public static RenderType m_110502_() { return LIGHTNING; }

    @Override public String toString() { return "RenderType[" + name + "]"; }
}
