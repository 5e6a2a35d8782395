/*
 * Once the missile has been flying for ARMING_TICKS, each tick grows its bounding box by the burst
 * radius and asks it whether motion through that box collides with a ship. A clear change starts a
 * delayTicks countdown, and reaching zero returns the current position as the burst point. The
 * Factory builds a fresh fuze per missile, so each countdown is separate.
 */
package edn.stratodonut.tallyho.missile.fuze;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.FuzeComponent;
import edn.stratodonut.tallyho.missile.IFuzeFactory;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ProximityFuze implements FuzeComponent {
    private static final int ARMING_TICKS = 60;

    public final float radius;
    private final int delayTicks;
    /**
     * Null means no countdown is running, which is different from zero, where the fuze goes off.
     */
    private Integer detTicker;

    protected ProximityFuze(float radius, int delayTicks) {
        this.radius = radius;
        this.delayTicks = delayTicks;
    }

    public static class Factory implements IFuzeFactory<ProximityFuze> {
        public final float radius;
        private final int delayTicks;

        public Factory(float radius, int delayTicks) {
            this.radius = radius;
            this.delayTicks = delayTicks;
        }

        @Override
        public ProximityFuze create() {
            return new ProximityFuze(radius, delayTicks);
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Component.m_237113_("Proximity Fuze").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
            components.add(Component.m_237113_(String.format("Burst Radius: %sm", this.radius)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
        }
    }

    @Override
    public Optional<Vec3> tick(MountedMissileEntity missile, Level level, Vec3 pos, Vec3 delta) {
        // For the first 60 ticks nothing is checked and a running countdown is not advanced.
        if (missile.getTicksSinceLaunch() < ARMING_TICKS) return Optional.empty();

        // Inflate the hitbox by the burst radius and check for nearby ships
        AABB aabb = missile.m_20191_().m_82377_(this.radius, this.radius, this.radius).m_82383_(delta.m_82548_());
        var newDelta = missile.collideWithShips(delta, aabb);
        // Only a change from collideWithShips whose m_82557_ exceeds 0.1 counts as a ship inside
        // the burst radius.
        if (this.detTicker == null && newDelta.m_82557_(delta) > 0.1) {
            this.detTicker = this.delayTicks;
        }

        if (this.detTicker != null) {
            // With delayTicks of 0, the countdown is set to 0 and pos is returned on the same tick
            // the ship was found.
            if (this.detTicker <= 0) return Optional.of(pos);
            this.detTicker--;
        }
        return Optional.empty();
    }
}
