/*
 * Server to client: the suppression a player took this tick. The client jolts the local player's
 * view by that many degrees: up in pitch and a random way in yaw.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraftforge.network.NetworkEvent;

public class SuppressionPacket extends SimplePacketBase {
    final float amount;

    public SuppressionPacket(float amount) {
        this.amount = amount;
    }

    public SuppressionPacket(FriendlyByteBuf buf) {
        this.amount = buf.readFloat();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeFloat(amount);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            float yaw = (float) (player.m_9236_().f_46441_.m_188500_() * 2 - 1) * amount;
            player.m_146922_(player.m_146908_() + yaw);
            player.m_146926_(Mth.m_14036_(player.m_146909_() - amount, -90, 90));
        });
        return true;
    }
}
