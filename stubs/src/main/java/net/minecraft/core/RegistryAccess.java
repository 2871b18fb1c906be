// Stand-in for the host's API: net.minecraft.core.RegistryAccess.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

/** The registries a level can look things up in. */
public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    /** Keeps one registry per key, made empty on first request, to be filled by register(..). */
    class Simple implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

        @SuppressWarnings({"unchecked", "rawtypes"})
        public synchronized <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            // Creates missing registries; the game throws instead.
            return (Registry<E>) registries.computeIfAbsent(key, k -> new Registry.Mapped((ResourceKey) k));
        }
    }
}
