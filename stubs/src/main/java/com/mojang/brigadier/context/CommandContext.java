// Stand-in for the host's API: com.mojang.brigadier.context.CommandContext, the source and parsed arguments of a run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }

    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object v = arguments.get(name);
        if (clazz.isInstance(v)) return clazz.cast(v);
        // Here a primitive class gets the value unchecked; Brigadier throws
        // IllegalArgumentException unless it matches the wrapper type.
        if (clazz.isPrimitive() || v == null) {
            @SuppressWarnings("unchecked") V boxed = (V) v;
            return boxed;
        }
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
    }
}
