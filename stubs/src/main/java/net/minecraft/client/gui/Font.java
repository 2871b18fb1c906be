// Stand-in for the host's API: net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

public class Font {
}
