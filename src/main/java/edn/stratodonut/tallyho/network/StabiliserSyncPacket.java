/*
 * Two-way relay of a turret's stabiliser vector. A client sends the entity id and a Vec3. The
 * server checks that the sender really possesses that camera, applies the vector with syncStab and
 * forwards it as StabiliserSyncPacketClient. The forwarded packet goes to every client tracking
 * the entity.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.camera.CameraPossessionController;
import edn.stratodonut.tallyho.camera.entity.CameraEntity2;
import edn.stratodonut.tallyho.camera.entity.IStabilisedTurret;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class StabiliserSyncPacket extends SimplePacketBase {

    final int id;
    final Vec3 stab;

    /**
     * stab must be non-null because write reads its three components.
     */
    public StabiliserSyncPacket(CameraEntity2 entity, @Nonnull Vec3 stab) {
        this.id = entity.m_19879_();
        this.stab = stab;
    }

    public StabiliserSyncPacket(FriendlyByteBuf buf) {
        // The id is read with m_130242_ to match m_130130_ in write, and the doubles follow in x,
        // y, z order.
        this.id = buf.m_130242_();
        this.stab = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(this.id);
        buf.writeDouble(this.stab.f_82479_);
        buf.writeDouble(this.stab.f_82480_);
        buf.writeDouble(this.stab.f_82481_);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer serverPlayer = context.getSender();
            if (serverPlayer != null) {
                Entity e = serverPlayer.m_9236_().m_6815_(this.id);
                // All four checks must pass before anything happens. The entity must be an
                // IStabilisedTurret and a CameraEntity2, it must be possessed, and the sender's
                // own conductor must be that entity. So a player can only change the stabiliser of
                // the camera they control. Any unknown id or mismatch drops the packet silently.
                if (e instanceof IStabilisedTurret stabilised && e instanceof CameraEntity2 cameraEntity && cameraEntity.isPossessed()
                        && CameraPossessionController.getPossessingConductor(serverPlayer) == cameraEntity) {
                    stabilised.syncStab(this.stab);
                    // The server value is applied before the broadcast, so the tracking clients
                    // receive the vector the server now holds.
                    CreateTypePacketHandler.getChannel().send(PacketDistributor.TRACKING_ENTITY.with(() -> e), new StabiliserSyncPacketClient(cameraEntity, this.stab));
                }
            }
        });
        return true;
    }
}
