// Stand-in for the host's API: net.minecraft.server.level.ServerPlayer (keeps every message it receives in `messages`).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() { return server; }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override
    public void m_213846_(Component message) { messages.add(message); }

    /**
     * The actionBar flag is ignored here; the game shows those above the hotbar, not in chat.
     */
    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    /** Moves the player to the position in the given level, leaving its current level if that is another one. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) {
            ((ServerLevel) level).removePlayer(this);
            level = target;
            target.addPlayer(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
    }
}
