// Stand-in for the host's API: net.minecraft.world.level.material.MapColor, a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0x000000);       // none
    public static final MapColor f_283811_ = new MapColor(1, 0x7FB238);       // grass
    public static final MapColor f_283748_ = new MapColor(2, 0xF7E9A3);       // sand
    public static final MapColor f_283750_ = new MapColor(15, 0xD87F33);      // colour orange
    public static final MapColor f_283818_ = new MapColor(11, 0x707070);      // stone
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);       // metal
    public static final MapColor f_283913_ = new MapColor(28, 0x993333);      // colour red
    public static final MapColor f_283915_ = new MapColor(10, 0x976D4D);      // dirt
    public static final MapColor f_283927_ = new MapColor(13, 0x8F7748);      // wood
    public static final MapColor f_283931_ = new MapColor(0, 0x000000);       // marker colour
    public static final MapColor f_283947_ = new MapColor(16, 0xB24CD8);      // colour magenta

    public final int f_283805_;
    public final int f_283871_;

    /**
     * Nothing is recorded by id here, unlike Minecraft's private constructor.
     */
    public MapColor(int id, int col) { this.f_283805_ = id; this.f_283871_ = col; }
}
