// Stand-in for the host's API: net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla sounds the mod plays, registered under their minecraft: ids when this class loads. */
public class SoundEvents {
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    public static final SoundEvent f_11702_ = register("entity.blaze.burn");
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11737_ = register("block.beacon.ambient");
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11874_ = register("item.firecharge.use");
    /**
     * A field registered under its own name, as this one is, gets a minecraft: id that is not the
     * game's sound id for that field.
     */
    public static final SoundEvent f_11880_ = register("f_11880_");
    public static final SoundEvent f_11898_ = register("f_11898_");
    public static final SoundEvent f_11911_ = register("entity.generic.drink");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11916_ = register("f_11916_");
    public static final SoundEvent f_11936_ = register("f_11936_");
    public static final SoundEvent f_11968_ = register("f_11968_");
    public static final SoundEvent f_12030_ = register("block.lava.ambient");
    public static final SoundEvent f_12031_ = register("block.lava.extinguish");
    public static final SoundEvent f_12032_ = register("block.lava.pop");
    public static final SoundEvent f_12130_ = register("f_12130_");
    public static final SoundEvent f_12232_ = register("f_12232_");
    public static final SoundEvent f_12286_ = register("f_12286_");
    public static final SoundEvent f_12384_ = register("f_12384_");
    public static final SoundEvent f_12470_ = register("f_12470_");
    public static final SoundEvent f_12496_ = register("ui.toast.challenge_complete");
    public static final SoundEvent f_12512_ = register("f_12512_");
    public static final SoundEvent f_12521_ = register("f_12521_");
    public static final SoundEvent f_12553_ = register("f_12553_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final SoundEvent f_215708_ = register("f_215708_");
    public static final SoundEvent f_215712_ = register("f_215712_");
    public static final SoundEvent f_215750_ = register("f_215750_");
    public static final SoundEvent f_215762_ = register("f_215762_");
    public static final SoundEvent f_215771_ = register("f_215771_");

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent e = new SoundEvent(id, 16f, false);
        ForgeRegistries.SOUND_EVENTS.register(id, e);
        return e;
    }
}
