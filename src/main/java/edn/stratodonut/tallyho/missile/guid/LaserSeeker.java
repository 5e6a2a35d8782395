/*
 * Semi-active laser guidance, on the server: in flight it follows the laser point of its code in
 * its cone and range, after arming_ticks, off by an aim error drawn at launch from its CEP.
 */
package edn.stratodonut.tallyho.missile.guid;

import edn.stratodonut.tallyho.entity.LaserPointEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.GuidanceComponent;
import edn.stratodonut.tallyho.missile.IGuidanceFactory;
import edn.stratodonut.tallyho.missile.Target;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LaserSeeker extends GuidanceComponent {
    /**
     * Fixed lead coefficient passed to ProportionalGuidance.
     */
    private static final int LEAD = 3;

    private final Factory properties;
    @Nullable
    protected Target.EntityTarget target;
    /**
     * Zero until launch draws it, and fixed for the rest of the flight; its y part is always 0.
     */
    private Vec3 aimError = Vec3.f_82478_;

    public record Factory(int seeker_fov, int arming_ticks, double cep, float max_G, int range) implements IGuidanceFactory<LaserSeeker> {
        @Override
        public LaserSeeker create() {
            return new LaserSeeker(this);
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Tooltip.line(ChatFormatting.AQUA, "Guidance: Semi-Active Laser"));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Fov: %s°", this.seeker_fov));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Range: %sm", this.range));
            components.add(Tooltip.line(ChatFormatting.WHITE, "CEP: %sm", this.cep));
        }
    }

    private LaserSeeker(Factory props) {
        this.properties = props;
    }

    @Override
    public void tick(MountedMissileEntity missile) {
        // Only a server-side, still seeking missile that has a code and no vehicle looks for a
        // laser point, so seated missiles never lock.
        if (!(missile.m_9236_() instanceof ServerLevel level) || !this.isSeeking() || this.code == null || missile.m_20202_() != null) return;
        final Vec3 pos = missile.m_20182_(), vel = missile.m_20184_();
        final int r = properties.range;
        // The point is searched afresh every tick in a box of 2*range per axis around pos, then
        // kept only if it lies in the cone around the velocity, not around the facing. A tick
        // without a point simply skips steering.
        this.target = LaserPointEntity.find(level, AABB.m_165882_(pos, 2 * r, 2 * r, 2 * r), this.code)
                .filter(p -> inCone(pos, vel, p.m_20182_(), properties.seeker_fov, r))
                .map(Target.EntityTarget::new).orElse(null);
        // Before arming_ticks, the point is tracked but not steered towards.
        if (target != null && missile.getTicksSinceLaunch() >= properties.arming_ticks) {
            missile.m_20256_(GuidanceComponent.ProportionalGuidance(target.position().m_82549_(aimError), target.velocity(), pos, vel,
                    LEAD, properties.max_G));
        }
    }

    @Override
    public boolean launch(MountedMissileEntity missile) {
        // A circular error probable is 1.1774 standard deviations of each horizontal axis.
        double sigma = properties.cep / 1.1774;
        // For example, a cep of 11.774 gives sigma 10, so each horizontal axis is off by a
        // Gaussian with a standard deviation of 10 blocks.
        this.aimError = new Vec3(random.nextGaussian() * sigma, 0, random.nextGaussian() * sigma);
        // A laser missile can always launch; it needs no lock beforehand.
        return true;
    }
}
