/*
 * Server to client: a turret's stabiliser vector, which the tracking clients apply with syncStab.
 */
package edn.stratodonut.tallyho.network;

import edn.stratodonut.tallyho.camera.entity.CameraEntity2;
import edn.stratodonut.tallyho.camera.entity.IStabilisedTurret;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Reuses StabiliserSyncPacket's fields and buffer format and changes only handle, which runs on
 * the client.
 */
public class StabiliserSyncPacketClient extends StabiliserSyncPacket {
    public StabiliserSyncPacketClient(CameraEntity2 entity, Vec3 stab) {
        super(entity, stab);
    }

    public StabiliserSyncPacketClient(FriendlyByteBuf buf) {
        super(buf);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            // Looks the id up in the client level; an entity that is missing or is not an
            // IStabilisedTurret is ignored, and otherwise syncStab receives the vector.
            if (Minecraft.m_91087_().f_91073_.m_6815_(id) instanceof IStabilisedTurret turret)
                turret.syncStab(stab);
        });
        return true;
    }
}
