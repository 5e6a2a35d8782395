/*
 * Copies one boolean into the client player's level as the value of RULE_MOVE_AFFECTS_AIM, so
 * client-side code reading that game rule sees the value sent in the packet.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.AllGameRules;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class MovementAffectAimPacket extends SimplePacketBase {

    boolean value;

    public MovementAffectAimPacket() { }

    public MovementAffectAimPacket(FriendlyByteBuf buf) {
        this.value = buf.readBoolean();
    }
    public MovementAffectAimPacket(boolean value) {
        this.value = value;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.value);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // Before a local player exists there is no level to update, so the value is discarded.
            if (mc.f_91074_ == null) return;
            // The rule is set with null as the second argument of m_46246_.
            mc.f_91074_.m_9236_().m_46469_().m_46170_(AllGameRules.RULE_MOVE_AFFECTS_AIM).m_46246_(this.value, null);
        });
        return true;
    }
}
