// Stand-in for the host's API: net.minecraft.client.gui.screens.MenuScreens.
package net.minecraft.client.gui.screens;

public class MenuScreens {
}
