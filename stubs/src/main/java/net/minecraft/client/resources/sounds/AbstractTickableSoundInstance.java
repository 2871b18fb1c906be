// Stand-in for the host's API: net.minecraft.client.resources.sounds.AbstractTickableSoundInstance.
package net.minecraft.client.resources.sounds;

public class AbstractTickableSoundInstance {
}
