// Stand-in for the host's API: net.minecraftforge.client.IItemDecorator.
package net.minecraftforge.client;

public interface IItemDecorator {
}
