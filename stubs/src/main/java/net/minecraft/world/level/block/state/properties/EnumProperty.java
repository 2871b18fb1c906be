// Stand-in for the host's API: net.minecraft.world.level.block.state.properties.EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    /**
     * No check here for an empty value list or for two values with one name, both of which the
     * game's EnumProperty rejects with an exception.
     */
    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    /** create */
    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, List.of(clazz.getEnumConstants()));
    }

    @Override public Collection<T> m_6908_() { return values; }
    @Override public String m_6940_(T v) {
        return v instanceof StringRepresentable s ? s.m_7912_() : v.name().toLowerCase(Locale.ROOT);
    }
}
