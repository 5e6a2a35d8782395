/*
 * The mod's network channel; every packet is registered here with its decoding constructor.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.TallyhoMod;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Owns the single SimpleChannel. registerPackets gives each packet class the next id from index,
 * with SimplePacketBase::write as encoder, its buffer constructor as decoder, and a handler that
 * calls handle. Ids follow call order, so both sides must register the same list in the same
 * order.
 */
public class CreateTypePacketHandler {
    private static final String VERSION = "1";
    /**
     * The version supplier and both acceptance checks use the same string, so client and server
     * must both report exactly "1".
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(TallyhoMod.asResource("main"),
            () -> VERSION, VERSION::equals, VERSION::equals);
    /**
     * Never reset, so one call to registerPackets yields ids 0 to 12 in the listed order.
     */
    private static int index = 0;

    public static SimpleChannel getChannel() {
        return CHANNEL;
    }

    public static void registerPackets() {
        // Inserting or moving an entry shifts the id of every entry after it; the mod test expects
        // 13 message types.
        register(DesignatePacket.class, DesignatePacket::new);
        register(GunMountAmmoSyncPacket.class, GunMountAmmoSyncPacket::new);
        register(MovementAffectAimPacket.class, MovementAffectAimPacket::new);
        register(ProneClipGamerulePacket.class, ProneClipGamerulePacket::new);
        register(ServerboundGunFirePacket.class, ServerboundGunFirePacket::new);
        register(StabiliserSyncPacket.class, StabiliserSyncPacket::new);
        register(StabiliserSyncPacketClient.class, StabiliserSyncPacketClient::new);
        register(SetCameraViewPacket.class, SetCameraViewPacket::new);
        register(SuppressionPacket.class, SuppressionPacket::new);
        register(MissileTonePacket.class, MissileTonePacket::new);
        register(GravitronStaticPacket.class, GravitronStaticPacket::new);
        register(SeatAdjustPacket.class, SeatAdjustPacket::new);
        register(StoresLaunchPacket.class, StoresLaunchPacket::new);
    }

    private static <T extends SimplePacketBase> void register(Class<T> type, Function<FriendlyByteBuf, T> decoder) {
        CHANNEL.registerMessage(index++, type, SimplePacketBase::write, decoder, (packet, context) -> {
            // The handlers beside this class, such as GravitronStaticPacket and MissileTonePacket,
            // return true right after enqueuing their work. They are therefore marked handled
            // before that work runs.
            if (packet.handle(context.get())) context.get().setPacketHandled(true);
        });
    }
}
