/*
 * Registers a Curios slot type named "container" with one slot, using inter-mod messages on the
 * mod event bus.
 */
package com.dalterio;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;

import top.theillusivec4.curios.api.SlotTypeMessage;

@Mod.EventBusSubscriber(modid = "dalterio", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CuriosListener {
    @SubscribeEvent
    public static void enqueueIMC(InterModEnqueueEvent event) {
        // The message is passed as a supplier and is built only when Curios reads it.
        InterModComms.sendTo("curios", "register_type",
                () -> new SlotTypeMessage.Builder("container").size(1).build());
    }
}
