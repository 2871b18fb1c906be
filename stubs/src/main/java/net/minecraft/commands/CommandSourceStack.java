// Stand-in for the host's API: net.minecraft.commands.CommandSourceStack, who runs a command, where, and with what rights.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permissionLevel;
    /** Every reply (success or failure) in order, for the console to print. */
    public final List<Component> messages = new ArrayList<>();
    /** The failure replies among them. */
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public Vec3 m_81371_() { return position; }
    public ServerLevel m_81372_() { return level; }
    public Entity m_81373_() { return entity; }
    public MinecraftServer m_81377_() { return server; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** The reply is built and kept; a player source also receives it as a system message. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here; when it is true, the game also relays the reply to
        // online operators.
        Component c = message.get();
        messages.add(c);
        if (entity instanceof ServerPlayer player) player.m_213846_(c);
    }

    public void m_81352_(Component message) {
        messages.add(message);
        failures.add(message);
        if (entity instanceof ServerPlayer player) player.m_213846_(message);
    }
}
