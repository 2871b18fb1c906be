// Stand-in for the host's API: net.minecraft.network.syncher.EntityDataAccessor.
package net.minecraft.network.syncher;

/** A slot of an entity class's synched data: its index and value kind. */
public class EntityDataAccessor<T> {
    /**
     * Unlike the host, there is no equals by id here.
     */
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; this.serializer = serializer; }

    public int m_135015_() { return id; }
    public EntityDataSerializer<T> m_135016_() { return serializer; }

    @Override public String toString() { return "<entity data: " + id + ">"; }
}
