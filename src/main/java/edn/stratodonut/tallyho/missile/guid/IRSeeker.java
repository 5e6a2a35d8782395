/*
 * Infrared guidance (server): locks the hottest ship (mass over squared distance) in its cone and
 * range, holds it within the gimbal limit, may be decoyed by flares, and needs a lock to launch.
 */
package edn.stratodonut.tallyho.missile.guid;

import edn.stratodonut.tallyho.AllSounds;
import edn.stratodonut.tallyho.camera.entity.TurretShot;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.GuidanceComponent;
import edn.stratodonut.tallyho.missile.IGuidanceFactory;
import edn.stratodonut.tallyho.missile.Target;
import edn.stratodonut.tallyho.missile.Tooltip;
import edn.stratodonut.tallyho.missile.tracker.FlareTracker;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.MissileTonePacket;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class IRSeeker extends GuidanceComponent {
    /**
     * The factory record itself holds all the tuning that is read each tick.
     */
    private final Factory properties;
    @Nullable
    protected Target.ShipTarget target;
    /**
     * Counts the target's flares already rolled against, so each new flare gets exactly one roll.
     */
    private long flaresSeen;

    public record Factory(int seeker_fov, int gimbal_limit, double noise, int lead_coefficient, float max_G, int range, float flare_resistance) implements IGuidanceFactory<IRSeeker> {
        @Override
        public IRSeeker create() {
            return new IRSeeker(this);
        }

        @Override
        public void appendHoverText(List<Component> components) {
            components.add(Tooltip.line(ChatFormatting.AQUA, "Guidance: Infrared"));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Fov: %s°", this.seeker_fov));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Range: %sm", this.range));
            components.add(Tooltip.line(ChatFormatting.WHITE, "Flare Resistance: %s", this.flare_resistance));
        }
    }

    private IRSeeker(Factory props) {
        this.properties = props;
    }

    @Override
    public void tick(MountedMissileEntity missile) {
        // Nothing runs on the client or once seeking has been switched off; only a flare decoy in
        // flight turns seeking off, and nothing turns it back on.
        if (missile.m_9236_().f_46443_ || !this.isSeeking()) return;
        final Ship own = VSGameUtilsKt.getShipMountedTo(missile);
        // A missile with no vehicle counts as flying; a seated missile only searches and plays
        // tones.
        final boolean flying = missile.m_20202_() == null;
        final Vec3 pos = missile.m_20182_(), dir = TurretShot.worldLook(missile);
        // Kept so that a change of lock this tick plays the tone at once.
        final Target.ShipTarget previous = this.target;

        if (target != null) {
            Ship s = target.get();
            // The lock is dropped when its ship is gone or leaves the gimbal_limit cone; inCone
            // halves the angle, so that limit is the cone's full width.
            if (s == null || !inCone(pos, dir, target.position(), properties.gimbal_limit, properties.range)) {
                target = null;
            } else {
                // Each flare since the last count gets one roll. With flare_resistance 0.7, a draw
                // of 0.7 or more (30%) breaks the lock. In flight, a broken lock ends seeking for
                // good; while seated, the seeker reacquires.
                for (long flares = FlareTracker.getFlareCount(s); flaresSeen < flares; flaresSeen++) {
                    if (random.nextFloat() >= properties.flare_resistance) {
                        target = null;
                        if (flying) this.seeking = false;
                        break;
                    }
                }
            }
        }
        // Reacquiring can happen in the same tick a lock is dropped, and it uses the seeker_fov
        // cone rather than gimbal_limit.
        if (target == null && this.seeking) {
            Ship best = null;
            double bestHeat = 0;
            for (Ship s : VSGameUtilsKt.getAllShips(missile.m_9236_())) {
                Vec3 p = new Target.ShipTarget(s).position();
                if ((own != null && s.getId() == own.getId()) || !inCone(pos, dir, p, properties.seeker_fov, properties.range)) continue;
                // Heat is mass over squared distance, with the squared distance floored at 1;
                // ships that are not ServerShip count as mass 1. For example, mass 1000 at 10
                // blocks scores 10 and beats mass 4000 at 30 blocks (about 4.4). The strict >
                // keeps the first ship on a tie.
                double heat = (s instanceof ServerShip ss ? ss.getInertiaData().getMass() : 1) / Math.max(1, p.m_82557_(pos));
                if (heat > bestHeat) {
                    best = s;
                    bestHeat = heat;
                }
            }
            if (best != null) {
                target = new Target.ShipTarget(best);
                // Flares already out when the lock is taken get no roll.
                flaresSeen = FlareTracker.getFlareCount(best);
            }
        }

        if (!flying) {
            if (own != null) tone(missile, own, previous != this.target);
        } else if (target != null) {
            // The noise grows with distance: with noise 0.01 at 200 blocks, each axis of the aim
            // point gets a Gaussian offset with a standard deviation of 2 blocks.
            double n = properties.noise * target.position().m_82554_(pos);
            Vec3 aim = target.position().m_82520_(random.nextGaussian() * n, random.nextGaussian() * n, random.nextGaussian() * n);
            // ProportionalGuidance returns a velocity of the same length, so only the direction
            // changes.
            missile.m_20256_(GuidanceComponent.ProportionalGuidance(aim, target.velocity(), pos, missile.m_20184_(),
                    properties.lead_coefficient, properties.max_G));
        }
    }

    private void tone(MountedMissileEntity missile, Ship own, boolean interrupt) {
        // Tones repeat every 20 ticks, or play at once when the lock changed.
        if (missile.f_19797_ % 20 != 0 && !interrupt) return;
        ResourceLocation sound = (this.target != null ? AllSounds.AIM9_LOCK : AllSounds.AIM9_SEEK).get().m_11660_();
        // The tone is sent only to players mounted on the missile's own ship. The ServerPlayer
        // cast holds because tick returns early on the client.
        missile.m_9236_().m_6907_().stream()
                .filter(p -> VSGameUtilsKt.getShipMountedTo(p) != null && VSGameUtilsKt.getShipMountedTo(p).getId() == own.getId())
                .forEach(p -> CreateTypePacketHandler.getChannel().send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) p),
                        new MissileTonePacket(sound, missile.m_19879_(), interrupt)));
    }

    @Override
    public boolean launch(MountedMissileEntity missile) {
        // Launch is refused unless a ship is locked.
        return this.target != null;
    }
}
