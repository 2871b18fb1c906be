// Stand-in for the host's API: net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

/** A fixed-width font: every character is CHAR_WIDTH pixels wide, lines are f_92715_ high; section-sign codes take no room. */
public class Font {
    /**
     * The host measures each glyph separately.
     */
    public static final int CHAR_WIDTH = 6;
    public final int f_92715_ = 9;

    /** width */
    public int m_92895_(String text) {
        if (text == null) return 0;
        String plain = strip(text);
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }

    /** The text without its section-sign formatting codes. */
    public static String strip(String text) { return text.replaceAll("\u00a7.", ""); }
}
