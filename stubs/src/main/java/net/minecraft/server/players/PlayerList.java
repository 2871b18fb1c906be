// Stand-in for the host's API: net.minecraft.server.players.PlayerList, the players logged in to the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> m_11314_() { return players; }

    /** Logs the player in: adds it to the list and to its level (an operator gets permission level 4). */
    public void addPlayer(ServerPlayer player, boolean op) {
        if (!players.contains(player)) players.add(player);
        if (op) ops.add(player.m_20148_());
        ((ServerLevel) player.m_9236_()).addPlayer(player);
    }

    public boolean isOp(ServerPlayer player) { return ops.contains(player.m_20148_()); }

    /** Makes the player an operator (permission level 4) or takes that away, as the host's /op and /deop do. */
    public void setOp(ServerPlayer player, boolean op) {
        if (op) ops.add(player.m_20148_());
        else ops.remove(player.m_20148_());
    }
}
