// Stand-in for Forge's SimpleChannel in a host that runs the server and the client in one JVM:
// every message is encoded to bytes (index first, as a var-int), decoded again and handed to its consumer on
// the receiving side; every send is recorded in `sent`.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Registration<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> consumer,
                                   Optional<NetworkDirection> direction) {}

    /** One send: its direction, the target player of a PLAYER send (else null) and the decoded message. */
    public record Sent(NetworkDirection direction, ServerPlayer target, Object message) {}

    public final List<Sent> sent = new ArrayList<>();

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new HashMap<>();

    /** The registered message types, by index. */
    public List<Class<?>> messageTypes() {
        return byIndex.keySet().stream().sorted().<Class<?>>map(i -> byIndex.get(i).type()).toList();
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        registerMessage(index, type, encoder, decoder, consumer, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer,
                                    Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255 || byIndex.containsKey(index) || byType.containsKey(type))
            throw new IllegalArgumentException("Bad or duplicate registration of " + type.getName() + " at " + index + " on " + name);
        Registration<M> r = new Registration<>(index, type, encoder, decoder, consumer, direction);
        byType.put(type, r);
        byIndex.put(index, r);
    }

    /** Client to server: the handler runs with the local player's server twin as sender. */
    public <M> void sendToServer(M message) {
        Object decoded = roundTrip(message);
        sent.add(new Sent(NetworkDirection.PLAY_TO_SERVER, null, decoded));
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = mc.getSingleplayerServer();
        ServerPlayer sender = mc.f_91074_ == null || server == null ? null : server.m_6846_().getPlayer(mc.f_91074_.m_20148_());
        // no client player or no local server: no connection, nothing receives it
        if (sender != null) deliver(decoded, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Server to client: the handler runs on the client when the target reaches the local player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Object decoded = roundTrip(message);
        ServerPlayer player = target.distributor() == PacketDistributor.PLAYER ? (ServerPlayer) target.arg() : null;
        sent.add(new Sent(NetworkDirection.PLAY_TO_CLIENT, player, decoded));
        if (reachesLocalClient(target)) deliver(decoded, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    private static boolean reachesLocalClient(PacketDistributor.PacketTarget target) {
        Minecraft mc = Minecraft.m_91087_();
        Player local = mc.f_91074_;
        PacketDistributor<?> d = target.distributor();
        if (d == PacketDistributor.PLAYER)
            return local != null && target.arg() != null && ((ServerPlayer) target.arg()).m_20148_().equals(local.m_20148_());
        if (mc.f_91073_ == null) return false;
        // TRACKING_ENTITY leaves out the tracked entity itself when it is the local player
        if (d == PacketDistributor.TRACKING_ENTITY && target.arg() instanceof ServerPlayer sp && local != null)
            return !sp.m_20148_().equals(local.m_20148_());
        return true;
    }

    @SuppressWarnings("unchecked")
    private <M> Registration<M> registration(Object message) {
        Registration<M> r = (Registration<M>) byType.get(message.getClass());
        if (r == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        return r;
    }

    private <M> Object roundTrip(M message) {
        Registration<M> r = registration(message);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(r.index());
        r.encoder().accept(message, buf);
        Registration<?> back = byIndex.get(buf.m_130242_());
        return back.decoder().apply(buf);
    }

    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> r = registration(message);
        if (r.direction().isPresent() && r.direction().get() != direction)
            throw new IllegalStateException(message.getClass().getName() + " is registered for " + r.direction().get() + ", sent " + direction);
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        r.consumer().accept(message, () -> ctx);
    }
}
