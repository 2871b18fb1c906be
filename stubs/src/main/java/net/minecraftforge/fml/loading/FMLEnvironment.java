// Stand-in for the host's API: net.minecraftforge.fml.loading.FMLEnvironment. One JVM plays client and server: dist is CLIENT.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;
}
