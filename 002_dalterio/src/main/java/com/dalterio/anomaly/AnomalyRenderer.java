package com.dalterio.anomaly;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Generic (empty) renderer for anomaly entities — all visuals are done
 * through particles emitted client-side by {@link AnomalyEntity}, so this
 * renderer deliberately draws nothing.
 */
public class AnomalyRenderer<T extends AnomalyEntity> extends EntityRenderer<T> {

    /**
     * Never drawn; it exists only because the renderer must return some texture.
     */
    private static final ResourceLocation UNUSED =
            new ResourceLocation("minecraft", "textures/misc/unused.png");

    public AnomalyRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /** Nothing to render — particles do all the visuals. */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int light) {}

    /**
     * Returns the placeholder, since nothing in this renderer ever binds a texture.
     */
    @Override public ResourceLocation m_5478_(T entity) { return UNUSED; }
}
