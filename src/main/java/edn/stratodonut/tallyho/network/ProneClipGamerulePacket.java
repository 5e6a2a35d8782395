/*
 * Copies one boolean into the client player's level as the value of RULE_PRONE_CLIPPING. It
 * mirrors MovementAffectAimPacket except for the rule it sets.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import edn.stratodonut.tallyho.AllGameRules;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class ProneClipGamerulePacket extends SimplePacketBase {

    boolean value;

    public ProneClipGamerulePacket() {
    }

    public ProneClipGamerulePacket(FriendlyByteBuf buf) {
        this.value = buf.readBoolean();
    }

    public ProneClipGamerulePacket(boolean value) {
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
            // The value is discarded when no local player exists yet.
            if (mc.f_91074_ == null) return;
            mc.f_91074_.m_9236_().m_46469_().m_46170_(AllGameRules.RULE_PRONE_CLIPPING).m_46246_(this.value, null);
        });
        return true;
    }
}
