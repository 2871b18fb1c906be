// Stand-in for the host's API: net.minecraft.world.damagesource.DamageSource (a damage type by name and the entities behind it).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(String type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public String m_19385_() { return type; }

    public Entity m_7639_() { return causing; }
}
