/*
 * Draws the menu's panel entirely from filled rectangles, with no texture. It draws a grey panel
 * centered in the window, one-pixel light and dark edges, and one square per slot at the offsets
 * ContainerMenu gives its slots. It also draws two text labels.
 */
package com.dalterio;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ContainerScreen extends AbstractContainerScreen<ContainerMenu> {

    private static final int SLOT_SIZE   = 18;
    private static final int TOP_SLOTS_Y = 17;
    private static final int PLAYER_INV_Y = 51;
    private static final int HOTBAR_Y    = 109;

    private static final int BG_COLOR     = 0xFFC6C6C6;
    private static final int BORDER_DARK  = 0xFF373737;
    private static final int BORDER_LIGHT = 0xFFFFFFFF;
    private static final int SLOT_BG      = 0xFF8B8B8B;

    public ContainerScreen(ContainerMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // These fields set the panel width and height used for centering and the y of the second
        // label. A value of 41 puts that label just above the player inventory rows, which start
        // at 51.
        this.f_97726_ = 176;
        this.f_97727_ = 133;
        this.f_97731_ = 41;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Integer centering: a 427-wide window gives (427 - 176) / 2 = 125.
        int x = (this.f_96543_ - f_97726_) / 2;
        int y = (this.f_96544_ - f_97727_) / 2;

        g.m_280509_(x, y, x + f_97726_, y + f_97727_, BG_COLOR);

        // The top and left edges are light and the right and bottom edges are dark, each one pixel
        // thick inside the panel.
        g.m_280509_(x,              y,               x + f_97726_,   y + 1,           BORDER_LIGHT);
        g.m_280509_(x,              y,               x + 1,          y + f_97727_,    BORDER_LIGHT);
        g.m_280509_(x + f_97726_ - 1, y,            x + f_97726_,   y + f_97727_,    BORDER_DARK);
        g.m_280509_(x,              y + f_97727_ - 1, x + f_97726_, y + f_97727_,    BORDER_DARK);

        int slots  = this.f_97732_.slots;
        // Uses the same centering formula as ContainerMenu plus the panel origin. If either copy
        // changes alone, the drawn squares drift away from the menu's slot positions.
        int startX = x + 8 + (9 - slots) * 9;

        for (int i = 0; i < slots; i++)
            drawSlot(g, startX + i * SLOT_SIZE, y + TOP_SLOTS_Y);

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                drawSlot(g, x + 8 + col * SLOT_SIZE, y + PLAYER_INV_Y + row * SLOT_SIZE);

        for (int col = 0; col < 9; col++)
            drawSlot(g, x + 8 + col * SLOT_SIZE, y + HOTBAR_Y);
    }

    private void drawSlot(GuiGraphics g, int sx, int sy) {
        // Draws an 18-pixel dark square with a 16-pixel fill inset by one, leaving a one-pixel
        // dark frame.
        g.m_280509_(sx,                 sy,                 sx + SLOT_SIZE,     sy + SLOT_SIZE,     BORDER_DARK);
        g.m_280509_(sx + 1,            sy + 1,             sx + SLOT_SIZE - 1,  sy + SLOT_SIZE - 1, SLOT_BG);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_,  8, 6,             0x404040, false);
        g.m_280614_(this.f_96547_, this.f_169604_, 8, this.f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        // m_280273_ runs before the super call and m_280072_ runs after it, so the latter draws
        // over the panel and slots.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
