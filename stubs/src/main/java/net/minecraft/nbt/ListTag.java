// Stand-in for the host's API: net.minecraft.nbt.ListTag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags, all of one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public byte m_7060_() { return 9; }
    byte elementType() { return list.isEmpty() ? 0 : list.get(0).m_7060_(); }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { check(t); return list.set(i, t); }
    @Override public void add(int i, Tag t) { check(t); list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }

    private void check(Tag t) {
        if (!list.isEmpty() && t.m_7060_() != elementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + elementType());
    }

    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override public ListTag m_6426_() {
        ListTag l = new ListTag();
        for (Tag t : list) l.list.add(t.m_6426_());
        return l;
    }

    /**
     * Writes the size, then a type byte before each element, while the host writes one element
     * type byte, then the size, then bare payloads.
     */
    void write(DataOutput out) throws IOException {
        out.writeInt(list.size());
        for (Tag t : list) { out.writeByte(t.m_7060_()); CompoundTag.writeValue(out, t); }
    }

    static ListTag read(DataInput in) throws IOException {
        ListTag l = new ListTag();
        for (int n = in.readInt(); n > 0; n--) l.list.add((Tag) CompoundTag.readValue(in, in.readByte()));
        return l;
    }
}
