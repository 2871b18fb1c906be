// Stand-in for the host's API: net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A keyed registry of values; register(..) is the stand-ins' way of filling it. */
public interface Registry<T> extends HolderGetter<T> {
    void register(ResourceKey<T> key, T value);

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    default T m_6246_(ResourceKey<T> key) { return m_203636_(key).map(Holder::m_203334_).orElse(null); }
    default Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key) { return m_203636_(key); }

    /** The plain map-backed registry. */
    class Mapped<T> implements Registry<T> {
        private final ResourceKey<? extends Registry<T>> key;
        private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();

        public Mapped(ResourceKey<? extends Registry<T>> key) { this.key = key; }

        /**
         * No frozen state is kept, so registering always succeeds, while the host's mapped
         * registry throws once it has been frozen.
         */
        public void register(ResourceKey<T> k, T value) {
            Holder.Reference<T> ref = byId.get(k.m_135782_());
            if (ref == null) byId.put(k.m_135782_(), new Holder.Reference<>(k, value));
            else ref.bind(value);
        }

        public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.m_135782_())); }

        @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
    }
}
