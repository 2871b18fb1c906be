// Stand-in for the host's API: net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

public class SoundManager {
}
