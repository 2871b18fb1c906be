// Stand-in for the host's API: net.minecraft.client.OptionInstance (the value of one option).
package net.minecraft.client;

public class OptionInstance<T> {
    /**
     * Fixed here; the host's option can be set.
     */
    private final T value;

    public OptionInstance(T value) { this.value = value; }

    public T m_231551_() { return value; }
}
