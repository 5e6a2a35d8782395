/*
 * Server to client: the client makes that entity its camera entity; an unknown id is dropped.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Holds only an entity id, taken from m_19879_ when built and looked up in the client level
 * f_91073_ when handled.
 */
public class SetCameraViewPacket extends SimplePacketBase {
    final int id;

    public SetCameraViewPacket(Entity entity) {
        this.id = entity.m_19879_();
    }

    public SetCameraViewPacket(FriendlyByteBuf buf) {
        // m_130242_ must stay paired with the m_130130_ call in write, or the id is misread.
        this.id = buf.m_130242_();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(id);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // A null lookup leaves the camera unchanged.
            Entity e = mc.f_91073_.m_6815_(id);
            if (e != null)
                mc.setCameraEntity(e);
        });
        return true;
    }
}
