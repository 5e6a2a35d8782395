/*
 * Client-side update of a gun mount's ammo count. The handler resolves mountId in the client level
 * and calls setAmmo only when the entity is a GunMountEntity.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.entity.GunMountEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class GunMountAmmoSyncPacket extends SimplePacketBase {
    int mountId;
    int ammo;

    public GunMountAmmoSyncPacket(int mountId, int ammo) {
        this.mountId = mountId;
        this.ammo = ammo;
    }

    public GunMountAmmoSyncPacket(FriendlyByteBuf buf) {
        // Reads mountId, then ammo, in the same order as write. Swapping the order would exchange
        // the two values.
        this.mountId = buf.readInt();
        this.ammo = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(mountId);
        buffer.writeInt(ammo);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // With no client level loaded the packet is dropped. It is also dropped, with no
            // effect, when the id is missing or names another entity type.
            if (mc.f_91073_ != null) {
                Entity e = mc.f_91073_.m_6815_(mountId);
                if (e instanceof GunMountEntity mount) {
                    mount.setAmmo(ammo);
                }
            }
        });
        return true;
    }
}
