/*
 * Server to client: relays a turret's stabiliser vector to the clients tracking it, which apply
 * it with syncStab. Unknown ids and entities that are not stabilised turrets are dropped.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.camera.entity.CameraEntity2;
import edn.stratodonut.tallyho.camera.entity.IStabilisedTurret;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class StabiliserSyncPacketClient extends SimplePacketBase {
    final int id;
    final Vec3 stab;

    public StabiliserSyncPacketClient(CameraEntity2 entity, Vec3 stab) {
        this.id = entity.m_19879_();
        this.stab = stab;
    }

    public StabiliserSyncPacketClient(FriendlyByteBuf buf) {
        this.id = buf.m_130242_();
        this.stab = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(id);
        buf.writeDouble(stab.f_82479_);
        buf.writeDouble(stab.f_82480_);
        buf.writeDouble(stab.f_82481_);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91073_.m_6815_(id) instanceof IStabilisedTurret turret)
                turret.syncStab(stab);
        });
        return true;
    }
}
