// Stand-in for the Curios API: top.theillusivec4.curios.api.CuriosCapability.
package top.theillusivec4.curios.api;

import net.minecraftforge.common.capabilities.Capability;
import top.theillusivec4.curios.api.type.capability.ICurio;

public class CuriosCapability {
    /**
     * Built directly by name here; Curios gets this capability from Forge's CapabilityManager.
     */
    public static final Capability<ICurio> ITEM = new Capability<>("ICurio");
}
