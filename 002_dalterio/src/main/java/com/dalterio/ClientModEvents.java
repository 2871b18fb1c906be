/*
 * Client-side mod-bus handlers that register the key mapping, menu screens, item rarity
 * decorations, a leaf litter tint and entity renderers. The screen bindings and the antenna mesh
 * render layer are queued through enqueueWork during client setup. The four container menu types
 * all open ContainerScreen, and every other menu type gets its own screen class. All twenty-three
 * anomaly entity types share AnomalyRenderer, and the two NPC types each have a dedicated
 * renderer.
 */
package com.dalterio;

import com.dalterio.anomaly.AnomalyRenderer;
import com.dalterio.npc.AmbientNpcRenderer;
import com.dalterio.npc.TraderNpcRenderer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Bound to the mod event bus and to the client distribution only, so none of these handlers is
 * loaded on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "dalterio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Registers the detector mode toggle defined in ModKeyBindings, which gives that key mapping
     * its binding.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ModKeyBindings.TOGGLE_DETECTOR_MODE);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these registry calls to the main thread, because Forge may fire setup
        // events on parallel worker threads.
        event.enqueueWork(() -> {
            // The KSM, Berloga, Hive and Legend Zone menus share ContainerScreen because they all
            // use the same container menu layout.
            MenuScreens.m_96206_(ModMenuTypes.KSM_MENU.get(), (menu, inventory, title) ->
                    new ContainerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.BERLOGA_MENU.get(), (menu, inventory, title) ->
                    new ContainerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.HIVE_MENU.get(), (menu, inventory, title) ->
                    new ContainerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.LEGEND_ZONE_MENU.get(), (menu, inventory, title) ->
                    new ContainerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.SHARPENER_MENU.get(), (menu, inventory, title) ->
                    new SharpenerScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.CHARGING_STATION_MENU.get(), (menu, inventory, title) ->
                    new ChargingStationScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.NOO_CONVERTER_MENU.get(), (menu, inventory, title) ->
                    new NooConverterScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.PROTO_CONVERTER_MENU.get(), (menu, inventory, title) ->
                    new ProtoConverterScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.RESEARCH_STATION_MENU.get(), (menu, inventory, title) ->
                    new ResearchStationScreen(menu, inventory, title));
            MenuScreens.m_96206_(ModMenuTypes.TRADER_MENU.get(), (menu, inventory, title) ->
                    new TraderScreen(menu, inventory, title));

            // Gives the antenna mesh block the m_110463_ render type so its model is drawn in that
            // layer.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.DUGA_ANTENNA_MESH.get(), RenderType.m_110463_());
        });
    }

    /** Декоратор редкости для артефактов и протоартефактов. */
    @SubscribeEvent
    public static void onRegisterItemDecorations(RegisterItemDecorationsEvent event) {
        // Scans every item registered through ModItems and attaches the shared decorator only to
        // ArtifactItem and ProtoArtifactItem instances. A new item of either class is decorated
        // without any change here.
        for (RegistryObject<Item> entry : ModItems.ITEMS.getEntries()) {
            if (entry.get() instanceof ArtifactItem || entry.get() instanceof ProtoArtifactItem) {
                event.register(entry.get(), ArtifactRarityDecorator.INSTANCE);
            }
        }
    }

    /** Опавшая листва Рыжего леса всегда окрашивается в #C45C18. */
    @SubscribeEvent
    public static void onRegisterBlockColors(RegisterColorHandlersEvent.Block event) {
        // The color function ignores state, level, position and tint index, so every tint layer
        // gets the same value.
        event.register(
                (state, level, pos, tintIndex) -> 0xC45C18,
                ModBlocks.RED_FOREST_LEAF_LITTER.get()
        );
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each anomaly entity type needs its own line here; a newly added anomaly type is not
        // covered until it is listed.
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
        event.registerEntityRenderer(ModEntities.PSI_ELECTRO_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.PSI_MOROK_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.PSI_RIFT_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.THERMO_RIFT_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.BIO_RIFT_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.PROTO_ARTIFACT_CLUSTER_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.KLONDIKE_BUBBLE_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.VALHALLA_BUBBLE_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.RAD_HAZE_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.RAD_ROT_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.RAD_SPARK_ANOMALY.get(), AnomalyRenderer::new);
        event.registerEntityRenderer(ModEntities.RAD_VENT_ANOMALY.get(), AnomalyRenderer::new);
        // The NPC types use their own renderer classes instead of AnomalyRenderer.
        event.registerEntityRenderer(ModEntities.AMBIENT_NPC.get(), AmbientNpcRenderer::new);
        event.registerEntityRenderer(ModEntities.TRADER_NPC.get(), TraderNpcRenderer::new);
    }
}
