// Stand-in for the host's API: net.minecraft.network.chat.HoverEvent.
package net.minecraft.network.chat;

public class HoverEvent {
}
