// Stand-in for the host's API: net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A string-keyed map of values. Values are boxed numbers (Byte, Short, Integer, Long, Float, Double),
 * String, int[] or nested tags; typed getters return 0/""/empty when the key is absent or of another type.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    static byte typeOf(Object v) {
        if (v instanceof Byte) return 1;
        if (v instanceof Short) return 2;
        if (v instanceof Integer) return 3;
        if (v instanceof Long) return 4;
        if (v instanceof Float) return 5;
        if (v instanceof Double) return 6;
        if (v instanceof String) return 8;
        if (v instanceof Tag t) return t.m_7060_();
        if (v instanceof int[]) return 11;
        return 0;
    }

    public boolean m_128456_() { return map.isEmpty(); }
    public boolean m_128441_(String key) { return map.containsKey(key); }


    public void m_128473_(String key) { map.remove(key); }

    /**
     * Returns the value just stored, while the host returns the tag the key held before, or null.
     */
    public Tag m_128365_(String key, Tag value) { map.put(key, value); return value; }
    public void m_128344_(String key, byte v) { map.put(key, v); }
    public void m_128405_(String key, int v) { map.put(key, v); }
    public void m_128356_(String key, long v) { map.put(key, v); }
    public void m_128350_(String key, float v) { map.put(key, v); }
    public void m_128347_(String key, double v) { map.put(key, v); }
    public void m_128359_(String key, String v) { map.put(key, v); }
    public void m_128379_(String key, boolean v) { map.put(key, (byte) (v ? 1 : 0)); }
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        map.put(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    private Number num(String key) { return map.get(key) instanceof Number n ? n : 0; }

    public byte m_128445_(String key) { return num(key).byteValue(); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public String m_128461_(String key) { return map.get(key) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String key) { return map.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The list under the key if its elements have the given type id (or it is empty), else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (map.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    public boolean m_128403_(String key) { return map.get(key) instanceof int[] a && a.length == 4; }
    public UUID m_128342_(String key) {
        if (!(map.get(key) instanceof int[] a) || a.length != 4) throw new IllegalArgumentException("Not a UUID: " + key);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    @Override public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.map.put(k, copyValue(v)));
        return c;
    }

    static Object copyValue(Object v) {
        if (v instanceof Tag t) return t.m_6426_();
        if (v instanceof int[] a) return a.clone();
        return v;
    }

    // Binary form used by FriendlyByteBuf: entries as (type, key, value), ended by type 0.
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            out.writeByte(typeOf(e.getValue()));
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
        out.writeByte(0);
    }

    /**
     * No nesting depth or byte count is limited here, while the host's reader throws on nesting
     * deeper than 512.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        for (byte t; (t = in.readByte()) != 0; ) {
            String k = in.readUTF();
            c.map.put(k, readValue(in, t));
        }
        return c;
    }

    static void writeValue(DataOutput out, Object v) throws IOException {
        switch (typeOf(v)) {
            case 1 -> out.writeByte((Byte) v);
            case 2 -> out.writeShort((Short) v);
            case 3 -> out.writeInt((Integer) v);
            case 4 -> out.writeLong((Long) v);
            case 5 -> out.writeFloat((Float) v);
            case 6 -> out.writeDouble((Double) v);
            case 8 -> out.writeUTF((String) v);
            case 9 -> ((ListTag) v).write(out);
            case 10 -> ((CompoundTag) v).write(out);
            case 11 -> { int[] a = (int[]) v; out.writeInt(a.length); for (int i : a) out.writeInt(i); }
            default -> throw new IOException("Unwritable value " + v);
        }
    }

    static Object readValue(DataInput in, byte t) throws IOException {
        return switch (t) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 8 -> in.readUTF();
            case 9 -> ListTag.read(in);
            case 10 -> read(in);
            case 11 -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield a; }
            default -> throw new IOException("Bad tag type " + t);
        };
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof CompoundTag c) || !c.map.keySet().equals(map.keySet())) return false;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object a = e.getValue(), b = c.map.get(e.getKey());
            if (a instanceof int[] x ? !(b instanceof int[] y && java.util.Arrays.equals(x, y)) : !a.equals(b)) return false;
        }
        return true;
    }
    @Override public int hashCode() { return map.keySet().hashCode(); }
    /**
     * Numbers print with no type suffix and int arrays as [1, 2], while the host writes SNBT such
     * as 1b, 2L and [I;1,2].
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        map.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof String s ? '"' + s + '"' : v));
        return sb.append('}').toString();
    }
}
