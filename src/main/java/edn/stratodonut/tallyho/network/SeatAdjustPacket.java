/*
 * Client to server: moves the Create seat that the sender rides one pixel up or down.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import com.simibubi.create.foundation.networking.SimplePacketBase;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries a seat's entity id and a direction; the server looks the id up in the sender's level and
 * shifts that seat by PIXEL on y.
 */
public class SeatAdjustPacket extends SimplePacketBase {
    /**
     * 1/16 = 0.0625 blocks, so sixteen packets move a seat one full block.
     */
    public static final double PIXEL = 1 / 16.0;

    int seatId;
    boolean up;

    public SeatAdjustPacket(int seatId, boolean up) {
        this.seatId = seatId;
        this.up = up;
    }

    public SeatAdjustPacket(FriendlyByteBuf buf) {
        this.seatId = buf.readInt();
        this.up = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(seatId);
        buffer.writeBoolean(up);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer p = context.getSender();
            Entity seat = p.m_9236_().m_6815_(seatId);
            // The id must name a SeatEntity that is also what the sender's m_20202_ returns, so
            // other seats are left alone; a null lookup fails the instanceof test.
            if (seat instanceof SeatEntity && p.m_20202_() == seat) {
                // The new position is the old one shifted by +PIXEL or -PIXEL on y only.
                seat.m_146884_(seat.m_20182_().m_82520_(0, up ? PIXEL : -PIXEL, 0));
            }
        });
        return true;
    }
}
