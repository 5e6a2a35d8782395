/*
 * Client to server: launches one missile along its facing, its guidance given the sender's name as
 * code, when it is seated unlaunched on the sender's ship.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

/**
 * Carries a missile entity id, which the server looks up in the sender's level. The sender and the
 * missile must each be mounted to a ship, and the two ships must have the same id. The server then
 * sets the guidance code and launches at LAUNCH_VELOCITY.
 */
public class StoresLaunchPacket extends SimplePacketBase {
    public static final float LAUNCH_VELOCITY = 1f;

    int missileId;

    public StoresLaunchPacket(int missileId) {
        this.missileId = missileId;
    }

    public StoresLaunchPacket(FriendlyByteBuf buf) {
        this.missileId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(missileId);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer p = context.getSender();
            if (!(p.m_9236_().m_6815_(missileId) instanceof MountedMissileEntity m)) return;
            Ship own = VSGameUtilsKt.getShipMountedTo(p), carrier = VSGameUtilsKt.getShipMountedTo(m);
            // Null on either side drops the packet, so a sender who is not mounted to a ship
            // cannot launch stores.
            if (own == null || carrier == null || own.getId() != carrier.getId()) return;
            // Set before launch, because SACLOS.launch compares player names with code when
            // picking its operator; a missile without guidance skips this step.
            if (m.getGuidance() != null) m.getGuidance().setCode(p.m_7755_().getString());
            m.launch(m.m_20154_(), LAUNCH_VELOCITY);
        });
        return true;
    }
}
