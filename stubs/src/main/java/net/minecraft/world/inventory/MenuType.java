// Stand-in for the host's API: net.minecraft.world.inventory.MenuType (menus are built by the Forge factory subclass).
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    protected MenuType() {}
}
