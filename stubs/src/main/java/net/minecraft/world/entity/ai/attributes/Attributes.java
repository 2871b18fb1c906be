// Stand-in for the host's API: net.minecraft.world.entity.ai.attributes.Attributes.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22277_ = register("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22284_ = register("generic.armor", 0.0, 0.0, 30.0);

    /**
     * Only builds it; the game also registers each attribute under its name.
     */
    private static Attribute register(String name, double def, double min, double max) {
        return new Attribute("attribute.name." + name, def, min, max);
    }
}
