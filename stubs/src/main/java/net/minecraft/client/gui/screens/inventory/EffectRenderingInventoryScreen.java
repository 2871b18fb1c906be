// Stand-in for the host's API: net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A container screen of the player's own inventory, with the player's active effects listed beside it. */
public abstract class EffectRenderingInventoryScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    public EffectRenderingInventoryScreen(T menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    /** Each active effect as name, level (from II) and time left m:ss, in a column left of the panel. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (f_96541_.f_91074_ == null) return;
        int y = f_97736_;
        for (MobEffectInstance e : f_96541_.f_91074_.effects()) {
            int seconds = e.duration() / 20;
            String text = e.m_19544_().name() + (e.m_19564_() > 0 ? " " + (e.m_19564_() + 1) : "")
                    + " " + seconds / 60 + ":" + String.format("%02d", seconds % 60);
            // Only text, left of the panel; Minecraft draws effect boxes with icons to the right
            // of it.
            graphics.m_280056_(f_96547_, text, Math.max(0, f_97735_ - 4 - f_96547_.m_92895_(text)), y, 0xFFFFFFFF, true);
            y += 12;
        }
    }
}
