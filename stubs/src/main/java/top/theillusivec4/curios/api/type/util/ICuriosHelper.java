// Stand-in for the Curios API: top.theillusivec4.curios.api.type.util.ICuriosHelper.
package top.theillusivec4.curios.api.type.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;

public interface ICuriosHelper {
    /** Every curios slot the entity has, all slot types one after the other. */
    LazyOptional<IItemHandlerModifiable> getEquippedCurios(LivingEntity livingEntity);
}
