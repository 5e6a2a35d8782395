/*
 * Carries one boolean and triggers laser designation on the sender's side of the handler. The
 * handler first checks whether the sender possesses a camera conductor that is an
 * ILaserDesignator. Failing that, it checks whether the stack from p.m_21211_() holds a
 * LaserDesignatorItem.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.camera.CameraPossessionController;
import edn.stratodonut.tallyho.camera.entity.CameraEntity2;
import edn.stratodonut.tallyho.camera.entity.ILaserDesignator;
import edn.stratodonut.tallyho.item.LaserDesignatorItem;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class DesignatePacket extends SimplePacketBase {

    boolean active;

    /**
     * The no-argument constructor leaves active at false.
     */
    public DesignatePacket() {
    }

    public DesignatePacket(boolean active) {
        this.active = active;
    }

    public DesignatePacket(FriendlyByteBuf buf) {
        // Reads the single boolean that write puts on the buffer, so both must stay in step.
        this.active = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.active);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        // The work is queued to the main thread rather than run on the network thread.
        context.enqueueWork(() -> {
            Player p = context.getSender();
            CameraEntity2 conductor = CameraPossessionController.getPossessingConductor(p);
            // The possessed-camera branch ignores active and calls designate() with no argument.
            if (conductor instanceof ILaserDesignator designator)
                designator.designate();
            else if (p != null) {
                var item = p.m_21211_().m_41720_();
                // Only the held-stack branch passes active, and it does so through the static
                // LaserDesignatorItem.designate.
                if (item instanceof LaserDesignatorItem)
                    LaserDesignatorItem.designate(p.m_21211_(), this.active);
            }
        });
        return true;
    }
}
