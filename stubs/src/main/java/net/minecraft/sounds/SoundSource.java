// Stand-in for the host's API: net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * No MASTER, WEATHER or VOICE, unlike the game.
     */
    MUSIC, RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
