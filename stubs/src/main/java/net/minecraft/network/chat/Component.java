// Stand-in for the host's API: net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

public interface Component {
}
