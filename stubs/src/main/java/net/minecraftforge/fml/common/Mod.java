// Stand-in for the host's API: net.minecraftforge.fml.common.Mod.
package net.minecraftforge.fml.common;

public @interface Mod {
}
