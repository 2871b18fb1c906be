// Stand-in for the host's API: net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft's model, this stub takes no head, body or limb parts from the root.
 */
public class HumanoidModel<T extends LivingEntity> {
    public final ModelPart root;

    public HumanoidModel(ModelPart root) { this.root = root; }
}
