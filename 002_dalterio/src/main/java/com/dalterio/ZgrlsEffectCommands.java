/*
 * Registers the client command dalterio zgrlseffects, which switches the visual effects of both
 * the Zgrls electric and PSI electro handlers on or off. It then reports the new state in chat.
 */
package com.dalterio;

import com.mojang.brigadier.arguments.BoolArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side commands: /dalterio zgrlseffects [true|false]
 */
@Mod.EventBusSubscriber(modid = "dalterio", value = Dist.CLIENT)
public class ZgrlsEffectCommands {

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
                Commands.m_82127_("dalterio")
                        .then(Commands.m_82127_("zgrlseffects")
                                .executes(ctx -> setEffects(ctx.getSource(), !ZgrlsElectricEffectHandler.isEffectsEnabled()))
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(ctx -> setEffects(ctx.getSource(), BoolArgumentType.getBool(ctx, "enabled")))
                                )
                        )
        );
    }

    private static int setEffects(CommandSourceStack source, boolean enabled) {
        ZgrlsElectricEffectHandler.setEffectsEnabled(enabled);
        PsiElectroEffectHandler.setEffectsEnabled(enabled);
        // The message is built lazily through a supplier and uses one translation key per state.
        source.m_288197_(
                () -> Component.m_237115_(enabled
                        ? "dalterio.command.zgrlseffects.enabled"
                        : "dalterio.command.zgrlseffects.disabled"),
                false
        );
        // Returning 1 reports success to the dispatcher.
        return 1;
    }
}
