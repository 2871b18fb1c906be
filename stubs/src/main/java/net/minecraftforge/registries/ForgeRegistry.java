// Stand-in for the host's API: net.minecraftforge.registries.ForgeRegistry, ids to values and back in insertion order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    /** Every registry made, in creation order; the loader fires registration for each. */
    private static final List<ForgeRegistry<?>> ALL = new ArrayList<>();

    public static List<ForgeRegistry<?>> all() { return Collections.unmodifiableList(ALL); }

    private final String name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(String name) {
        this.name = name;
        ALL.add(this);
    }

    public String getName() { return name; }

    @Override
    public V getValue(ResourceLocation key) { return byKey.get(key); }

    @Override
    public ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }

    @Override
    public Collection<V> getValues() { return Collections.unmodifiableCollection(byKey.values()); }

    @Override
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byKey.keySet()); }

    /**
     * This stub accepts registration at any time, unlike Forge, which rejects adding to a frozen
     * registry outside its RegisterEvent.
     */
    @Override
    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate id " + key + " in registry " + name);
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public String toString() { return "Registry[" + name + "]"; }
}
