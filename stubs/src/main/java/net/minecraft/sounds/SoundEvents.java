// Stand-in for the host's API: net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

public class SoundEvents {
}
