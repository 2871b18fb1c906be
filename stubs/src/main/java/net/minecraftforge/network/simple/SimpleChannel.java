// Stand-in for the host's API: net.minecraftforge.network.simple.SimpleChannel; a sent message is encoded, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Message<?> m : messages.values())
            if (m.index() == index) throw new IllegalArgumentException("Channel " + name + ": index " + index + " is taken");
        messages.put(messageType, new Message<>(index, encoder, decoder, messageConsumer));
    }

    /** Client to server: the handler's sender is the (single) player of the running server. */
    public <MSG> void sendToServer(MSG message) {
        MinecraftServer server = MinecraftServer.current();
        List<ServerPlayer> players = server == null ? List.of() : server.m_6846_().m_11314_();
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, players.isEmpty() ? null : players.get(0)));
    }

    /** Server to client: delivered to this JVM's client when the target holds any player. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        // Forge sends a packet to each listed player; this stub handles the message once on the
        // local client, however many players the target lists.
        if (target.players().isEmpty()) return;
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkEvent.Context context) {
        Message<MSG> m = (Message<MSG>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        // Unlike Forge, encoding, decoding and handling all run at once here, on the calling
        // thread.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder().accept(message, buf);
        MSG received = m.decoder().apply(buf);
        m.handler().accept(received, () -> context);
    }
}
