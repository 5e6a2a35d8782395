/*
 * Bursts where the missile comes down to its altitude (a world height), once delay ticks have
 * passed since launch; a missile already below it bursts where it is.
 */
package edn.stratodonut.tallyho.missile.fuze;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.FuzeComponent;
import edn.stratodonut.tallyho.missile.IFuzeFactory;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AltitudeFuze implements FuzeComponent {
    /**
     * alt is compared with the world y coordinate, so it is a height in the world, not a height
     * above the ground.
     */
    public final float alt;
    private final int delay;

    protected AltitudeFuze(float alt, int delay) {
        this.alt = alt;
        this.delay = delay;
    }

    public record Factory(float alt, int delay) implements IFuzeFactory<AltitudeFuze> {
        @Override
        public AltitudeFuze create() {
            return new AltitudeFuze(alt, delay);
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Tooltip.line(ChatFormatting.GRAY, "Altitude Fuze"));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Burst Altitude: %sm", this.alt));
        }
    }

    @Override
    public Optional<Vec3> tick(MountedMissileEntity missile, Level level, Vec3 pos, Vec3 delta) {
        // Nothing happens before delay ticks have passed, or while the missile is still above alt.
        if (missile.getTicksSinceLaunch() < delay || pos.f_82480_ > alt) return Optional.empty();
        Vec3 from = pos.m_82546_(delta);
        // When the step crossed alt, the burst point is placed on the step by the share already
        // fallen. For example, from.y 110, pos.y 90 and alt 100 give (110-100)/(110-90) = 0.5, so
        // the burst is halfway along. The divisor cannot be zero here, because from.y > alt >=
        // pos.y. If from was already at or below alt, the burst is at pos.
        return Optional.of(from.f_82480_ > alt ? from.m_82549_(delta.m_82490_((from.f_82480_ - alt) / (from.f_82480_ - pos.f_82480_))) : pos);
    }
}
