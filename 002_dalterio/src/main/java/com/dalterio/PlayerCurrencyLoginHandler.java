package com.dalterio;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Слушает события входа игроков и шлёт им их баланс.
 *
 * <p>Регистрируется через {@link Mod.EventBusSubscriber} на игровом
 * event-bus'е forge (шина по умолчанию).
 */
@Mod.EventBusSubscriber(modid = "dalterio")
public final class PlayerCurrencyLoginHandler {

    /**
     * Holds static event handlers only.
     */
    private PlayerCurrencyLoginHandler() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The balance is only sent for a server player; the value lives in server side data.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sending on every login keeps the client copy equal to the stored balance.
            CurrencyNetwork.sendBalance(player);
        }
    }
}
