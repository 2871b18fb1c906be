// Stand-in for the host's API: net.minecraft.sounds.Music.
package net.minecraft.sounds;

public class Music {
}
