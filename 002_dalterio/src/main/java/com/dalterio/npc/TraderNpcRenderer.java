/*
 * Draws traders with the vanilla humanoid model and picks each entity's skin from its role through
 * getSkinTexture.
 */
package com.dalterio.npc;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Использует ванильный HumanoidModel. Скин читается из ресурс-локейшена,
    возвращённого {@link TraderNpcEntity#getSkinTexture()}. */
public class TraderNpcRenderer extends HumanoidMobRenderer<TraderNpcEntity, HumanoidModel<TraderNpcEntity>> {

    public TraderNpcRenderer(EntityRendererProvider.Context context) {
        // The final 0.5f is the shadow radius.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(TraderNpcEntity entity) {
        // The role is synced entity data, so the client picks up role changes and the skin follows
        // them.
        return entity.getSkinTexture();
    }
}
