/*
 * Draws ambient NPCs with the standard humanoid model and picks each entity's texture from its
 * synced skin index.
 */
package com.dalterio.npc;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Рендерер ambient-NPC: используем ванильный {@link HumanoidModel},
 * текстура берётся из варианта скина сущности.
 */
public class AmbientNpcRenderer extends HumanoidMobRenderer<AmbientNpcEntity, HumanoidModel<AmbientNpcEntity>> {

    public AmbientNpcRenderer(EntityRendererProvider.Context ctx) {
        // The `0.5f` argument is the shadow radius.
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(AmbientNpcEntity entity) {
        // Reads the synced index, so the client shows the skin the server chose.
        return entity.getSkinTexture();
    }
}
