// Stand-in for the host's API: net.minecraftforge.common.capabilities.ForgeCapabilities.
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
