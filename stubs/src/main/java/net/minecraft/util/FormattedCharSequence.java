// Stand-in for the host's API: net.minecraft.util.FormattedCharSequence.
package net.minecraft.util;

/** Text ready for drawing; the stand-in keeps it as its plain string (also its toString). */
public interface FormattedCharSequence {
    String text();

    record Plain(String text) implements FormattedCharSequence {
        @Override public String toString() { return text; }
    }
}
