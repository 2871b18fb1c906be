package com.dalterio.npc;

import com.dalterio.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Регистрирует атрибуты NPC (HP, скорость движения, радиус поиска целей)
 * в шине событий мода.
 *
 * Атрибуты для {@link AmbientNpcEntity} (нет движения):
 *   - Здоровье 20
 *   - Скорость 0 как дополнительная гарантия к отключённому движению в сущности
 */
@Mod.EventBusSubscriber(modid = "dalterio", bus = Mod.EventBusSubscriber.Bus.MOD)
public class NpcAttributes {

    /**
     * Every registered NPC type needs attributes here, otherwise creating that type fails.
     */
    @SubscribeEvent
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.AMBIENT_NPC.get(), AmbientNpcEntity.createAttributes().m_22265_());
        event.put(ModEntities.TRADER_NPC.get(), TraderNpcEntity.createAttributes().m_22265_());
    }
}
