// Stand-in for the host's API: net.minecraft.world.level.block.SoundType, the sounds of a block (kept by name here).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood");
    public static final SoundType f_56740_ = new SoundType("grass");
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56745_ = new SoundType("glass");
    public static final SoundType f_56725_ = new SoundType("netherite_block");
    public static final SoundType f_56728_ = new SoundType("chain");

    /**
     * The real class holds sound events, not names.
     */
    public final String name;

    public SoundType(String name) { this.name = name; }
}
