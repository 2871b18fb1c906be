// Stand-in for the host's API: net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** The client's player: shares the server player's inventory, food, effects, attributes and data, and copies its state each client tick. */
public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_20183_(), serverPlayer.m_146908_(), serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    public void syncFromServer() { mirror(serverPlayer); }

    @Override
    public boolean m_5833_() { return serverPlayer.m_5833_(); }

    /** playSound: on the client it is heard at once, through the sound manager. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), SoundSource.PLAYERS, volume, pitch,
                m_217043_(), false, 0, SoundInstance.Attenuation.LINEAR, m_20185_(), m_20186_(), m_20189_(), false));
    }
}
