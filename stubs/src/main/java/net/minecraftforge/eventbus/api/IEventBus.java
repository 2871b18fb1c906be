// Stand-in for the host's API: net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

/**
 * Forge's addListener accepts any Consumer; this one needs a serializable lambda.
 */
public interface IEventBus {
    /** A listener whose event type is read back from the lambda or method reference itself. */
    interface TypedListener<T> extends Consumer<T>, Serializable {
    }

    void register(Object target);

    <T extends Event> void addListener(TypedListener<T> listener);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    boolean post(Event event);
}
