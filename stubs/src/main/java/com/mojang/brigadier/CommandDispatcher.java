// Stand-in for the host's API: com.mojang.brigadier.CommandDispatcher, which parses a typed line along the tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    /** Adds the literal's tree under the root, merging it with a same-named literal already there. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line (no leading slash) for the source and runs the command it reaches. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        // The walk follows child links only. Unlike Brigadier, it never follows a node's redirect
        // or fork.
        Command<S> command = walk(root, new StringReader(input), source, args);
        return command.run(new CommandContext<>(source, input, args));
    }

    private Command<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error", reader);
            return node.getCommand();
        }
        int start = reader.getCursor();
        List<CommandNode<S>> candidates = new ArrayList<>();
        // Every usable literal is tried before any argument, and when a matching literal fails
        // deeper, the walk falls back to the argument siblings. Brigadier, once a literal matches
        // the next word, considers that literal alone.
        for (CommandNode<S> c : node.getChildren()) if (c instanceof LiteralCommandNode && c.canUse(source)) candidates.add(c);
        for (CommandNode<S> c : node.getChildren()) if (c instanceof ArgumentCommandNode && c.canUse(source)) candidates.add(c);
        CommandSyntaxException best = null;
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            try {
                if (child instanceof LiteralCommandNode<S> lit) {
                    if (!reader.readUnquotedString().equals(lit.getLiteral())) continue;
                } else {
                    ArgumentCommandNode<S, ?> arg = (ArgumentCommandNode<S, ?>) child;
                    childArgs.put(arg.getName(), arg.getType().parse(reader));
                }
                if (reader.canRead()) {
                    if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader);
                    reader.setCursor(reader.getCursor() + 1);
                }
                Command<S> found = walk(child, reader, source, childArgs);
                args.putAll(childArgs);
                return found;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) best = e;
            }
        }
        reader.setCursor(start);
        if (best != null && best.getCursor() > start) throw best;
        if (best != null && !(candidates.stream().allMatch(c -> c instanceof LiteralCommandNode))) throw best;
        throw new CommandSyntaxException(node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", reader);
    }
}
