// Stand-in for the host's API: net.minecraft.client.gui.screens.inventory.InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The player's inventory screen (E): armour, offhand, main inventory and hotbar, drawn as plain panels. */
public class InventoryScreen extends EffectRenderingInventoryScreen<InventoryScreen.PlayerInventoryMenu> {
    public InventoryScreen(PlayerInventoryMenu menu, Inventory inventory) {
        super(menu, inventory, Component.m_237115_("container.crafting"));
        this.f_97728_ = 97;
    }

    /** Opens the inventory of the player: its menu becomes the open menu of the given players (client and server). */
    public static InventoryScreen open(Player... players) {
        PlayerInventoryMenu menu = new PlayerInventoryMenu(players[0].m_150109_());
        for (Player p : players) p.f_36096_ = menu;
        return new InventoryScreen(menu, players[0].m_150109_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        graphics.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFFC6C6C6);
        for (Slot slot : f_97732_.f_38839_) {
            int sx = x + slot.f_40220_ - 1, sy = y + slot.f_40221_ - 1;
            graphics.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF373737);
            graphics.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8B8B8B);
        }
    }

    /** Menu slots 0-3 armour (head first), 4 offhand, 5-31 main inventory, 32-40 hotbar. */
    public static class PlayerInventoryMenu extends AbstractContainerMenu {
        public PlayerInventoryMenu(Inventory inventory) {
            super(null, 0);
            for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
            m_38897_(new Slot(inventory, 40, 77, 62));
            for (int row = 0; row < 3; row++)
                for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }

        @Override public boolean m_6875_(Player player) { return true; }

        /** Shift-click moves between the main inventory and the hotbar; armour and offhand go to the main inventory. */
        @Override
        public ItemStack m_7648_(Player player, int index) {
            Slot slot = f_38839_.get(index);
            if (!slot.m_6657_()) return ItemStack.f_41583_;
            ItemStack stack = slot.m_7993_(), before = stack.m_41777_();
            boolean moved = index >= 32 ? m_38903_(stack, 5, 32, false)
                    : index >= 5 ? m_38903_(stack, 32, 41, false) : m_38903_(stack, 5, 41, false);
            if (!moved) return ItemStack.f_41583_;
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
            return before;
        }
    }
}
