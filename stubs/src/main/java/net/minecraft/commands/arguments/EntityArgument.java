// Stand-in for the host's API: net.minecraft.commands.arguments.EntityArgument (the player argument: a name, @s or @p).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String s = reader.readUnquotedString();
        if (s.isEmpty()) { reader.setCursor(start); throw new CommandSyntaxException("Expected a player", reader); }
        return s;
    }

    /** Resolves @s (the source), @p (the player nearest the source) or a name among the server's players. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String sel = ctx.getArgument(name, String.class);
        CommandSourceStack src = ctx.getSource();
        if (sel.equals("@s")) return src.m_81375_();
        ServerPlayer best = null;
        for (ServerPlayer p : src.m_81377_().m_6846_().m_11314_()) {
            if (sel.equals("@p")) {
                if (best == null || p.m_20238_(src.m_81371_()) < best.m_20238_(src.m_81371_())) best = p;
            } else if (p.m_36316_().getName().equals(sel)) {
                return p;
            }
        }
        if (best == null) throw new CommandSyntaxException("No player was found");
        return best;
    }
}
