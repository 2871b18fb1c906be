// Stand-in for the host's API: net.minecraft.core.NonNullList.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** A list refusing nulls; the fixed-size form is filled with a default. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) { this.list = list; }

    /** create: an empty, growable list */
    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>()); }

    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        Objects.requireNonNull(fill);
        // Calling clear() on this list throws through remove, while the host's fixed-size list
        // refills every slot with the default instead.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill))) {
            @Override public void add(int i, E e) { throw new UnsupportedOperationException(); }
            @Override public E remove(int i) { throw new UnsupportedOperationException(); }
        };
    }

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    @Override public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
}
