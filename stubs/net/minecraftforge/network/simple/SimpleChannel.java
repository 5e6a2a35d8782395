// Stand-in for Forge's SimpleChannel in one JVM: each message is encoded to bytes, decoded again and
// handled on the receiving side; every send is recorded in `sent`.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    private record Registration<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    /** One send: the target player of a PLAYER send (else null) and the decoded message. */
    public record Sent(ServerPlayer target, Object message) {}

    public final List<Sent> sent = new ArrayList<>();

    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new TreeMap<>();

    /** The registered message types, by index. */
    public List<Class<?>> messageTypes() {
        return byIndex.values().stream().<Class<?>>map(Registration::type).toList();
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
        Registration<M> r = new Registration<>(index, type, encoder, decoder, consumer);
        byType.put(type, r);
        byIndex.put(index, r);
    }

    /** Client to server: the handler runs with the local player's server twin as sender. */
    public <M> void sendToServer(M message) {
        Object decoded = roundTrip(message);
        sent.add(new Sent(null, decoded));
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = mc.getSingleplayerServer();
        ServerPlayer sender = mc.f_91074_ == null || server == null ? null : server.m_6846_().getPlayer(mc.f_91074_.m_20148_());
        // no client player or no local server: no connection, nothing receives it
        if (sender != null) deliver(decoded, sender);
    }

    /** Server to client: the handler runs on the client when the target reaches the local player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Object decoded = roundTrip(message);
        ServerPlayer player = target.distributor() == PacketDistributor.PLAYER ? (ServerPlayer) target.arg() : null;
        sent.add(new Sent(player, decoded));
        if (reachesLocalClient(target)) deliver(decoded, null);
    }

    private static boolean reachesLocalClient(PacketDistributor.PacketTarget target) {
        Minecraft mc = Minecraft.m_91087_();
        Player local = mc.f_91074_;
        PacketDistributor<?> d = target.distributor();
        if (d == PacketDistributor.PLAYER)
            return local != null && ((ServerPlayer) target.arg()).m_20148_().equals(local.m_20148_());
        if (mc.f_91073_ == null) return false;
        // TRACKING_ENTITY leaves out the tracked entity itself when it is the local player
        if (d == PacketDistributor.TRACKING_ENTITY && target.arg() instanceof ServerPlayer sp && local != null)
            return !sp.m_20148_().equals(local.m_20148_());
        return true;
    }

    @SuppressWarnings("unchecked")
    private <M> Object roundTrip(M message) {
        Registration<M> r = (Registration<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(r.index());
        r.encoder().accept(message, buf);
        return byIndex.get(buf.m_130242_()).decoder().apply(buf);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        ((Registration<M>) byType.get(message.getClass())).consumer().accept(message, () -> ctx);
    }
}
