package com.dalterio.biome;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import terrablender.api.Regions;

/**
 * Listens on the MOD bus, because FMLCommonSetupEvent is only posted there.
 */
@Mod.EventBusSubscriber(modid = "dalterio", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModBiomeRegistration {

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // Common setup handlers run in parallel across mods. enqueueWork moves the region and
        // surface rule registration onto the main thread, after setup, so the TerraBlender lists
        // are not written concurrently.
        event.enqueueWork(() -> {
            Regions.register(new ModBiomeProvider());
            // Surface rules are keyed by the "dalterio" namespace, independently of the region.
            // Both calls are needed for the biomes to generate with their custom blocks.
            ModSurfaceRules.register();
        });
    }
}
