// Stand-in for the host's API: net.minecraft.client.Options.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /**
     * The host keeps render distance in an OptionInstance.
     */
    public boolean f_92062_;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    public int renderDistance = 12;
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public OptionInstance<Integer> m_231837_() { return fov; }
}
