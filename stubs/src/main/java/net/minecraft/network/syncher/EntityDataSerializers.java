// Stand-in for the host's API: net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    /**
     * These only return their value; the host's serializers also write and read values on the
     * network.
     */
    public static final EntityDataSerializer<Byte> f_135027_ = v -> v;
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;
}
