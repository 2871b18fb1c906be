// Stand-in for the host's API: net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

/** A fixed-width font: every character is CHAR_WIDTH pixels wide, lines are f_92715_ high. */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92715_ = 9;

    public int m_92895_(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }
}
