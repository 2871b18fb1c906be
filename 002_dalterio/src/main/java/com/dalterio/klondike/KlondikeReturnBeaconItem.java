package com.dalterio.klondike;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Return beacon: used inside Klondike it sends the player back to the point they entered from,
 * the same way the return bubble does. It is not used up.
 */
public class KlondikeReturnBeaconItem extends Item {

    public KlondikeReturnBeaconItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // This same stack is returned unchanged, so the beacon is never used up, whichever side
        // runs this.
        ItemStack stack = player.m_21120_(hand);

        // Only the server teleports, and only from inside Klondike; elsewhere there is nothing to
        // return from. The teleporter itself checks the cooldown and the saved return point.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_46472_() == KlondikeDimension.LEVEL_KEY) {
            // The dimension check compares against the Klondike level key.
            KlondikeTeleporter.returnFromKlondike(serverPlayer);
        }

        // Success on the client, consume on the server; the stack is returned unchanged.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
