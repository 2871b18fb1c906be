// Stand-in for the host's API: net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class Screen {
    /** Whether shift is held for the next click (the console's `slot n shift`). */
    public static boolean shiftDown;

    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) { this.f_96539_ = title; }

    public Component getTitle() { return f_96539_; }

    /** Called when the screen is opened or the window resized. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {}

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    /** renderBackground: darkens the world behind the screen */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    public void tick() {}

    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** keyPressed: Escape closes the screen */
    public boolean keyPressed(int keyCode) {
        if (keyCode == 256) { onClose(); return true; }
        return false;
    }

    public void onClose() { f_96541_.setScreen(null); }

    /** Called when the screen is replaced or closed. */
    public void removed() {}

    public boolean isPauseScreen() { return true; }

    /** getTooltipFromItem: the stack's name followed by the lines its item adds. */
    public static List<Component> m_280152_(Minecraft minecraft, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        // Only the name and the item's own lines, with a null flag; Minecraft also adds
        // enchantment, attribute and other lines and passes a tooltip flag.
        stack.m_41720_().m_7373_(stack, minecraft.f_91073_, lines, null);
        return lines;
    }
}
