// Stand-in for the host's API: net.minecraft.util.Mth.
package net.minecraft.util;

public class Mth {
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14167_(float v) { return (int) Math.ceil(v); }
    /** Hue, saturation, value in 0..1 to packed 0xRRGGBB. */
    public static int m_14169_(float h, float s, float v) { return java.awt.Color.HSBtoRGB(h, s, v) & 0xFFFFFF; }
}
