// Stand-in for the host's API: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A screen over a container menu: draws its slots and items, turns clicks on slots into the menu's clicks. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_;
    protected int f_97735_;
    protected int f_97736_;
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97731_ = f_97727_ - 94;
    }

    public T getMenu() { return f_97732_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85837_(f_97735_, f_97736_, 0);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            graphics.m_280480_(stack, slot.f_40220_, slot.f_40221_);
            graphics.renderItemDecorations(f_96547_, stack, slot.f_40220_, slot.f_40221_);
            if (isHovering(slot, mouseX, mouseY)) {
                f_97734_ = slot;
                graphics.m_280024_(slot.f_40220_, slot.f_40221_, slot.f_40220_ + 16, slot.f_40221_ + 16, 0x80FFFFFF, 0x80FFFFFF);
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        ItemStack carried = f_97732_.m_142621_();
        if (!carried.m_41619_()) {
            graphics.m_280480_(carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
            graphics.renderItemDecorations(f_96547_, carried, mouseX - f_97735_ - 8, mouseY - f_97736_ - 8);
        }
        graphics.m_280168_().m_85849_();
    }

    /** renderTooltip: the hovered slot's item tooltip */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            graphics.m_280666_(f_96547_, Screen.m_280152_(f_96541_, f_97734_.m_7993_()), mouseX, mouseY);
        }
    }

    /** isHovering, with the rectangle relative to the panel */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - f_97735_, my = mouseY - f_97736_;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    private boolean isHovering(Slot slot, double mouseX, double mouseY) { return m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY); }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : f_97732_.f_38839_) if (isHovering(slot, mouseX, mouseY)) return slot;
        return null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        Slot slot = findSlot(mouseX, mouseY);
        if (slot != null) {
            // Shift is read from Screen.shiftDown; the host also handles drag splitting,
            // double-click collecting and middle-click cloning, which this stub does not.
            slotClicked(f_97732_.f_38839_.indexOf(slot), button, Screen.shiftDown ? ClickType.QUICK_MOVE : ClickType.PICKUP);
            return true;
        }
        boolean outside = mouseX < f_97735_ || mouseY < f_97736_ || mouseX >= f_97735_ + f_97726_ || mouseY >= f_97736_ + f_97727_;
        if (outside && !f_97732_.m_142621_().m_41619_()) {
            slotClicked(AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, button, ClickType.PICKUP);
            return true;
        }
        return !outside;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** A click on slot number {@code slotId} of the menu, carried out on the server's menu as the host does. */
    public void slotClicked(int slotId, int button, ClickType type) {
        f_96541_.handleInventoryClick(f_97732_, slotId, button, type);
    }

    @Override
    public boolean keyPressed(int keyCode) {
        // Key code 69 is fixed here, where the host checks the bound inventory key and also
        // handles the hotbar number keys and the drop key.
        if (keyCode == 69) { onClose(); return true; }
        return super.keyPressed(keyCode);
    }

    @Override
    public void tick() {
        // The server closed the menu (or the player died): the screen goes too.
        if (f_96541_.f_91074_ == null || !f_96541_.f_91074_.m_6084_() || f_96541_.f_91074_.serverPlayer.f_36096_ == null) onClose();
    }

    @Override
    public void onClose() {
        f_96541_.closeContainer();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() { return false; }

    public int getGuiLeft() { return f_97735_; }

    public int getGuiTop() { return f_97736_; }

    public int getXSize() { return f_97726_; }

    public int getYSize() { return f_97727_; }
}
