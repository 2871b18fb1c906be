// Stand-in for the host's API: net.minecraftforge.client.event.RegisterItemDecorationsEvent.
package net.minecraftforge.client.event;

public class RegisterItemDecorationsEvent {
}
