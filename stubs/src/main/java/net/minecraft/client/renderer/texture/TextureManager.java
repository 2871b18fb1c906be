// Stand-in for the host's API: net.minecraft.client.renderer.texture.TextureManager.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    /**
     * Makes an empty texture for an id not seen before, where Minecraft loads it from resources.
     */
    public AbstractTexture m_118506_(ResourceLocation id) { return textures.computeIfAbsent(id, k -> new AbstractTexture()); }
}
