// Stand-in for the host's API: net.minecraft.client.KeyMapping.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final String category;
    private int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) { this.name = name; this.key = key; this.category = category; }

    /** True once for each press not yet consumed. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** One press and release of the key, as the console's `key` verb does. */
    public void press() { clickCount++; }

    public String getName() { return name; }
}
