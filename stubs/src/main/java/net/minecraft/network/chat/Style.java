// Stand-in for the host's API: net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/** Immutable text style: colour, format flags, click and hover events. */
public class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class), null, null);

    /**
     * Only colour, flags, click and hover are kept; the host's Style also holds insertion text and
     * a font.
     */
    private final ChatFormatting color;
    private final Set<ChatFormatting> flags;
    private final ClickEvent click;
    private final HoverEvent hover;

    private Style(ChatFormatting color, Set<ChatFormatting> flags, ClickEvent click, HoverEvent hover) {
        this.color = color; this.flags = flags; this.click = click; this.hover = hover;
    }

    public Style m_131142_(ClickEvent e) { return new Style(color, flags, e, hover); }
    public Style m_131144_(HoverEvent e) { return new Style(color, flags, click, e); }

    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        if (f.m_126665_() != null) return new Style(f, flags, click, hover);
        EnumSet<ChatFormatting> s = flags.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(flags);
        s.add(f);
        return new Style(color, s, click, hover);
    }
}
