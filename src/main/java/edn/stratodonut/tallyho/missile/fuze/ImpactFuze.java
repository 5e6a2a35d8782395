/*
 * Bursts at the first block or entity along the step the missile just made. Seats and the missiles
 * seated on them are passed through.
 */
package edn.stratodonut.tallyho.missile.fuze;

import edn.stratodonut.tallyho.camera.entity.FlexibleSeatEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.FuzeComponent;
import edn.stratodonut.tallyho.missile.IFuzeFactory;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps no state; each tick tests only the step just made.
 */
public class ImpactFuze implements FuzeComponent {
    public static class Factory implements IFuzeFactory<ImpactFuze> {
        @Override
        public ImpactFuze create() {
            return new ImpactFuze();
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Tooltip.line(ChatFormatting.GRAY, "Impact Fuze"));
        }
    }

    @Override
    public Optional<Vec3> tick(MountedMissileEntity missile, Level level, Vec3 pos, Vec3 delta) {
        Vec3 from = pos.m_82546_(delta);
        // The block ray runs first, so the entity search below ends at the block hit and never
        // reaches past a wall.
        HitResult block = missile.clip(from, pos);
        Vec3 end = block.m_6662_() != HitResult.Type.MISS ? block.m_82450_() : pos;
        // Sweeps the missile's box back along the step, grown by 1. Seats, and anything riding a
        // seat, are skipped, so seated missiles, including this one's neighbours, do not set it
        // off.
        EntityHitResult entity = ProjectileUtil.m_37304_(level, missile, from, end, missile.m_20191_().m_82369_(delta.m_82548_()).m_82400_(1.0),
                e -> !(e instanceof FlexibleSeatEntity) && !(e.m_20202_() instanceof FlexibleSeatEntity));
        // An entity hit wins, because the search ended at the block hit, so any entity found lies
        // on the way to it.
        if (entity != null) return Optional.of(entity.m_82450_());
        return block.m_6662_() != HitResult.Type.MISS ? Optional.of(end) : Optional.empty();
    }
}
