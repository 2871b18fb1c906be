// Stand-in for the host's API: net.minecraft.sounds.SoundEvent.
package net.minecraft.sounds;

public class SoundEvent {
}
