// Stand-in for the host's API: net.minecraftforge.common.extensions.IForgeMenuType.
package net.minecraftforge.common.extensions;

public interface IForgeMenuType<T> {
}
