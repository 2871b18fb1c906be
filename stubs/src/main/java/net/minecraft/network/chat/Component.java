// Stand-in for the host's API: net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** The plain text, translations resolved, siblings appended. */
    String getString();

    MutableComponent m_6881_();

    /**
     * Styles are dropped here, while the host builds the sequence through the language with each
     * part's style.
     */
    default FormattedCharSequence m_7532_() { return new FormattedCharSequence.Plain(getString()); }
}
