// Stand-in for the host's API: net.minecraftforge.client.ItemDecoratorHandler.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The item decorators registered through RegisterItemDecorationsEvent, run for each stack drawn in a slot. */
public final class ItemDecoratorHandler {
    private static final Map<Item, List<IItemDecorator>> DECORATORS = new HashMap<>();

    public static void register(Item item, IItemDecorator decorator) {
        DECORATORS.computeIfAbsent(item, k -> new ArrayList<>()).add(decorator);
    }

    public static List<IItemDecorator> get(Item item) { return DECORATORS.getOrDefault(item, List.of()); }

    public static void render(GuiGraphics graphics, Font font, ItemStack stack, int x, int y) {
        for (IItemDecorator d : get(stack.m_41720_())) d.render(graphics, font, stack, x, y);
    }
}
