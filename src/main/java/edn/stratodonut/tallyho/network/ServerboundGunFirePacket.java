/*
 * Fire request from a client, handled on the server for the sending player. It carries one long,
 * secret. On the main thread the handler fires the turret the player possesses, if any. It also
 * fires the GunMountEntity the player rides, passing secret along.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.camera.CameraPossessionController;
import edn.stratodonut.tallyho.camera.entity.CameraEntity2;
import edn.stratodonut.tallyho.camera.entity.ITurret;
import edn.stratodonut.tallyho.entity.GunMountEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundGunFirePacket extends SimplePacketBase {
    /**
     * Sent as eight bytes with writeLong and readLong. Only GunMountEntity.handleShoot receives
     * it.
     */
    long secret;

    public ServerboundGunFirePacket(long secret) {
        this.secret = secret;
    }

    public ServerboundGunFirePacket(FriendlyByteBuf buf) {
        this.secret = buf.readLong();
    }

    @Override
    public void write(FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeLong(this.secret);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        ServerPlayer serverPlayer = context.getSender();
        // The sender is null-checked before queueing, so the queued work can use serverPlayer
        // directly.
        if (serverPlayer != null) {
            context.enqueueWork(() -> {
                CameraEntity2 conductor = CameraPossessionController.getPossessingConductor(serverPlayer);
                // The turret check and the mount check are independent. A player who both
                // possesses an ITurret conductor and rides a GunMountEntity fires both.
                if (conductor instanceof ITurret turret)
                    turret.handleShoot(serverPlayer);

                Entity vehicle = serverPlayer.m_20202_();
                if (vehicle instanceof GunMountEntity mount)
                    mount.handleShoot(serverPlayer, this.secret);
            });
        }
        return true;
    }
}
