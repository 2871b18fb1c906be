// Stand-in for the host's API: net.minecraftforge.client.event.RegisterItemDecorationsEvent.
package net.minecraftforge.client.event;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.ItemDecoratorHandler;
import net.minecraftforge.eventbus.api.Event;

public class RegisterItemDecorationsEvent extends Event {
    public void register(Item item, IItemDecorator decorator) { ItemDecoratorHandler.register(item, decorator); }
}
