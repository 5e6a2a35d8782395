/*
 * Anti-radiation guidance runs on the server and steers only while the component is seeking. Every
 * 10 ticks it searches RadEmissionTracker for emitters inside the seeker cone. With no target, it
 * locks onto the best non-flying emitter. With a target, it looks for that emitter again to
 * refresh the aim point. After arming it steers with proportional guidance toward the held target.
 * When the missile has an m_20202_, players mounted to the same ship get a lock or seek tone on
 * each target change and otherwise every 20 ticks.
 */
package edn.stratodonut.tallyho.missile.guid;

import edn.stratodonut.tallyho.AllSounds;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.GuidanceComponent;
import edn.stratodonut.tallyho.missile.IGuidanceFactory;
import edn.stratodonut.tallyho.missile.tracker.RadEmissionTracker;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.MissileTonePacket;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class AntiRadGroundSeeker extends GuidanceComponent {

    private static final int ARMING_TICKS = 10;
    private final SeekerProperties properties;

    /**
     * Null while searching. Once set, it holds the emitter moved by random jitter, and guidance
     * aims at that moved position.
     */
    @Nullable
    protected RadEmissionTracker.Emitter target;

    /**
     * find uses seeker_fov and sensitivity. ProportionalGuidance uses lead_coefficient and max_G.
     */
    public record SeekerProperties(int seeker_fov, int lead_coefficient, float max_G, float sensitivity) {

        public void appendHoverText(List<Component> components) {
            components.add(Component.m_237113_("Guidance: Anti-Radar (Ground)").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)));
            components.add(Component.m_237113_(String.format("Fov: %s°", this.seeker_fov)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
            components.add(Component.m_237113_(String.format("Sensitivity: %sx", this.sensitivity)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.WHITE)));
        }
    }

    public static class Factory implements IGuidanceFactory<AntiRadGroundSeeker> {
        private final SeekerProperties props;

        public Factory(int seeker_fov, int lead_coefficient, float max_G, float sensitivity) {
            this.props = new SeekerProperties(seeker_fov, lead_coefficient, max_G, sensitivity);
        }

        @Override
        public AntiRadGroundSeeker create() {
            return new AntiRadGroundSeeker(props);
        }

        @Override
        public void appendHoverText(List<Component> components) {
            this.props.appendHoverText(components);
        }
    }

    private AntiRadGroundSeeker(SeekerProperties props) {
        this.properties = props;
    }

    @Override
    public void tick(MountedMissileEntity missile) {
        // Returns when the level's f_46443_ flag is set, so guidance and tone packets only happen
        // when it is clear.
        if (missile.m_9236_().f_46443_) return;
        if (!this.isSeeking()) return;

        var lookDir = missile.m_20154_();
        var velocity = missile.m_20184_();
        // Until ARMING_TICKS have passed, the cone points along m_20154_. After that it follows
        // the velocity direction from m_82541_.
        if (missile.getTicksSinceLaunch() > ARMING_TICKS) {
            lookDir = velocity.m_82541_();
        }

        final var previousTarget = this.target;

        var missilePos = missile.m_20182_();
        // f_19797_ % 10 limits searching to one tick in ten. Between those ticks an unlocked
        // seeker does nothing.
        if (this.target == null && missile.f_19797_ % 10 == 0) {//Can reacquire on the 10 ticks
            var emitters = RadEmissionTracker
                    .find(missile.m_9236_(), missile.m_20182_(), this.properties.sensitivity, lookDir, this.properties.seeker_fov);

            // Emitters of type FLYING and those with power of 100 or less are skipped. The winner
            // has the largest power divided by the m_82556_ of its offset from the missile, so a
            // weak emitter nearby can beat a strong one far away.
            Optional<RadEmissionTracker.Emitter> emitterOptional = emitters
                    .filter(e -> e.getType() != RadEmissionTracker.EmitterType.FLYING && e.getPower() > 100)
                    .max(Comparator.comparingDouble(e -> e.getPower() / e.getPos().m_82546_(missilePos).m_82556_()));

            emitterOptional
                    .ifPresent(emitter -> {
                        // The jitter is the offset's m_82553_ divided by 100. If that value is
                        // 500, each axis moves by up to ±5, so farther targets are aimed at less
                        // exactly.
                        var jitter = (emitter.getPos().m_82546_(missilePos).m_82553_()) / 100.0;
                        target = emitter.withOffset(random.nextDouble(-jitter, jitter), random.nextDouble(-jitter, jitter), random.nextDouble(-jitter, jitter));
                    });
        } else if (this.target != null) {
            if (missile.f_19797_ % 10 == 0) {//Can reacquire on the 10 ticks
                var emitters = RadEmissionTracker
                        .find(missile.m_9236_(), missile.m_20182_(), this.properties.sensitivity, lookDir, this.properties.seeker_fov);

                // If the held emitter is not found in the cone, target stays as it was and
                // steering goes on toward the old aim point.
                Optional<RadEmissionTracker.Emitter> emitterOptional = emitters
                        .filter(e -> e.equals(this.target))
                        .findFirst();

                emitterOptional
                        .ifPresent(emitter -> {
                            var jitter = (emitter.getPos().m_82546_(missilePos).m_82553_()) / 100.0;
                            target = emitter.withOffset(random.nextDouble(-jitter, jitter), random.nextDouble(-jitter, jitter), random.nextDouble(-jitter, jitter));
                        });
            }
            // Steering waits for arming. Vec3.f_82478_ is passed as the argument after the target
            // position, and the result goes to m_20256_.
            if (missile.getTicksSinceLaunch() > ARMING_TICKS) {
                var delta = GuidanceComponent.ProportionalGuidance(
                        this.target.getPos(),
                        Vec3.f_82478_,
                        missile.m_20182_(),
                        velocity,
                        this.properties.lead_coefficient,
                        this.properties.max_G);
                missile.m_20256_(delta);
            }
        }

        if (missile.m_20202_() != null) {
            // A reference comparison, so any new assignment to target during this tick counts as
            // an interrupt.
            boolean interrupt = previousTarget != this.target;
            // Without a target change, tones are sent only on ticks where f_19797_ is a multiple
            // of 20. This return also ends tick.
            if (missile.f_19797_ % 20 != 0 && !interrupt) return;
            //Find the players mounted to the same ship as the missile
            missile.m_9236_().m_6907_().stream()
                    //Get if the Ship IDs are not null
                    .filter(player -> VSGameUtilsKt.getShipMountedTo(player) != null && VSGameUtilsKt.getShipMountedTo(missile) != null)
                    /*Get the Ship IDs and compare*/
                    .filter(player -> Objects.equals(VSGameUtilsKt.getShipMountedTo(player).getSlug(), VSGameUtilsKt.getShipMountedTo(missile).getSlug()))
                    /*If ID is the same send packet on server to the player*/
                    .forEach(p -> CreateTypePacketHandler.getChannel()
                            .send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) p),
                                    new MissileTonePacket(this.target != null ? AllSounds.AIM9_LOCK.get().m_11660_() : AllSounds.AIM9_SEEK.get().m_11660_(),missile.m_19879_(),interrupt)));
        }
    }


    @Override
    public boolean launch(MountedMissileEntity e) {
        // Launch is never refused, whether or not a target is held.
        return true;
    }
}
