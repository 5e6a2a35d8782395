/*
 * Sent on a left click with a gravitron not on cooldown. The server toggles the static flag of the
 * ship the sender looks at and puts the gravitron on cooldown.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.valkyrienskies.clockwork.ClockworkItems;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

/**
 * Carries no data: write and the buffer constructor are empty, and handle does its work on the
 * server thread through enqueueWork. The sender must hold one of the two gravitron items, and that
 * item must be off cooldown. A ray RANGE blocks long from the eye must hit a block that belongs to
 * a ServerShip. Only then is the ship's static flag flipped and the item given COOLDOWN ticks of
 * cooldown, so a miss or a block outside a ship costs nothing.
 */
public class GravitronStaticPacket extends SimplePacketBase {
    public static final double RANGE = 64;
    public static final int COOLDOWN = 20;

    public GravitronStaticPacket() {
    }

    public GravitronStaticPacket(FriendlyByteBuf buf) {
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer p = context.getSender();
            ItemStack stack = p.m_21205_();
            if (!stack.m_150930_(ClockworkItems.GRAVITRON.get().m_5456_())
                    && !stack.m_150930_(ClockworkItems.CREATIVE_GRAVITRON.get().m_5456_())) return;
            if (p.m_36335_().m_41519_(stack.m_41720_())) return;
            Vec3 eye = p.m_20299_(1f);
            // Ends at the eye plus the m_20154_ vector scaled by 64: a unit (0, -1, 0) from y 100
            // ends at y 36. Outline shapes stop the ray, and fluids do not.
            BlockHitResult hit = p.m_9236_().m_45547_(new ClipContext(eye, eye.m_82549_(p.m_20154_().m_82490_(RANGE)),
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
            if (hit.m_6662_() == HitResult.Type.MISS) return;
            // A null result or a ship that is not a ServerShip fails the pattern, and nothing
            // changes.
            if (VSGameUtilsKt.getShipManagingPos(p.m_9236_(), hit.m_82425_()) instanceof ServerShip ship) {
                ship.setStatic(!ship.isStatic());
                // Twenty ticks is one second at the usual 20 ticks per second, so the cooldown
                // check above turns back another toggle within that time.
                p.m_36335_().addCooldown(stack.m_41720_(), COOLDOWN);
            }
        });
        return true;
    }
}
