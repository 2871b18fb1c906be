/*
 * Client-side registration hooks on the mod event bus: one key mapping, screen factories for seven
 * menu types, a decorator on each registered item that is an ArtifactItem, and a shared renderer
 * for fifteen anomaly entity types. Each handler runs independently when its event fires, and only
 * the menu-screen pairing is deferred through enqueueWork instead of running inside the handler.
 * Menu types, items and entity types are read through registry holders with get(), so each handler
 * relies on those entries already being registered when its event arrives.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalyRenderer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Client-only mod event handler: key mappings, menu screens, the rarity decorator
 * for artifact items and the anomaly entity renderers.
 */
@Mod.EventBusSubscriber(modid = "dalterio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The mapping is the shared static held by ModKeyBindings, so code that reads that field
        // elsewhere sees the same instance registered here.
        event.register(ModKeyBindings.TOGGLE_DETECTOR_MODE);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main thread instead of running it during the
        // parallel setup stage.
        event.enqueueWork(() -> {
            // The first four menu types share one screen class; each factory casts the incoming
            // menu to ContainerMenu, so pairing one of these types with another menu class would
            // throw ClassCastException when the screen opens.
            MenuScreens.m_96206_(ModMenuTypes.KSM_MENU.get(),
                    (menu, inv, title) -> new ContainerScreen((ContainerMenu) menu, inv, title));
            MenuScreens.m_96206_(ModMenuTypes.BERLOGA_MENU.get(),
                    (menu, inv, title) -> new ContainerScreen((ContainerMenu) menu, inv, title));
            MenuScreens.m_96206_(ModMenuTypes.HIVE_MENU.get(),
                    (menu, inv, title) -> new ContainerScreen((ContainerMenu) menu, inv, title));
            MenuScreens.m_96206_(ModMenuTypes.LEGEND_ZONE_MENU.get(),
                    (menu, inv, title) -> new ContainerScreen((ContainerMenu) menu, inv, title));
            // The last three menu types each get a dedicated screen, with the factory casting to
            // that screen's own menu class.
            MenuScreens.m_96206_(ModMenuTypes.SHARPENER_MENU.get(),
                    (menu, inv, title) -> new SharpenerScreen((SharpenerMenu) menu, inv, title));
            MenuScreens.m_96206_(ModMenuTypes.CHARGING_STATION_MENU.get(),
                    (menu, inv, title) -> new ChargingStationScreen((ChargingStationMenu) menu, inv, title));
            MenuScreens.m_96206_(ModMenuTypes.NOO_CONVERTER_MENU.get(),
                    (menu, inv, title) -> new NooConverterScreen((NooConverterMenu) menu, inv, title));
        });
    }

    /** Registers the rarity decorator on every ArtifactItem. */
    @SubscribeEvent
    public static void onRegisterItemDecorations(RegisterItemDecorationsEvent event) {
        // Walks every entry in the mod's item register; entries whose item is not an ArtifactItem
        // get no decorator, and each matching item gets the single shared INSTANCE.
        for (RegistryObject<Item> entry : ModItems.ITEMS.getEntries()) {
            if (entry.get() instanceof ArtifactItem) {
                event.register(entry.get(), ArtifactRarityDecorator.INSTANCE);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // All anomaly entity types share AnomalyRenderer.
        event.registerEntityRenderer(ModEntities.PSI_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.PSI_OMUT_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.THERMO_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.BIO_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.BIO_BOG_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.BIO_SPORE_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.THERMO_GEYSER_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.THERMO_FLARE_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.THERMO_POP_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.BIO_LEECH_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.PSI_LAUNCH_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.PSI_MOROK_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.PSI_RIFT_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.THERMO_RIFT_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.BIO_RIFT_ANOMALY.get(), AnomalyRenderer::new);
    }
}
