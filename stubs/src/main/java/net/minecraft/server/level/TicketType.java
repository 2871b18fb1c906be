// Stand-in for the host's API: net.minecraft.server.level.TicketType, a kind of chunk-loading ticket.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;

    private TicketType(String name) { this.name = name; }

    /** The stand-in keeps every chunk loaded, so order and lifespan play no part. */
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>(name);
    }

    @Override public String toString() { return name; }
}
