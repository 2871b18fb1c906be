// Stand-in for the host's API: net.minecraft.world.entity.ai.attributes.DefaultAttributes (attribute suppliers per entity type: the mod's, put through EntityAttributeCreationEvent into ForgeHooks, then the vanilla ones).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeHooks;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> VANILLA = new HashMap<>();

    public static void putVanilla(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { VANILLA.put(type, supplier); }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = ForgeHooks.getAttributesView().get(type);
        return s != null ? s : VANILLA.get(type);
    }
}
