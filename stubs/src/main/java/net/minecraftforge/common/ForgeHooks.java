// Stand-in for the host's API: net.minecraftforge.common.ForgeHooks, here the default attributes the mods create.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

    /** Default attributes put by EntityAttributeCreationEvent listeners, by entity type. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        // Mutable here, where Forge returns an unmodifiable view.
        return ATTRIBUTES;
    }
}
