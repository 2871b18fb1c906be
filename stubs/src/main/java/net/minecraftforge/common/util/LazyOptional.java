// Stand-in for the host's API: net.minecraftforge.common.util.LazyOptional, a value made on first use that can be invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> instanceSupplier) {
        return instanceSupplier == null ? empty() : new LazyOptional<>(instanceSupplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T getValue() {
        if (!valid || supplier == null) return null;
        // A null from the supplier makes this absent and is retried on each call; Forge throws
        // IllegalStateException.
        if (value == null) value = supplier.get();
        return value;
    }

    public boolean isPresent() { return getValue() != null; }

    public Optional<T> resolve() { return Optional.ofNullable(getValue()); }

    public void invalidate() { valid = false; }
}
