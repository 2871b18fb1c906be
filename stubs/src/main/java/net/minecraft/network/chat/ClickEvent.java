// Stand-in for the host's API: net.minecraft.network.chat.ClickEvent.
package net.minecraft.network.chat;

public class ClickEvent {
}
