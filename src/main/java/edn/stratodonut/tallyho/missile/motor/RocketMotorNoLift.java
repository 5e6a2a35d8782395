/*
 * A RocketMotor for a missile without lift, which also falls by its gravity every tick.
 */
package edn.stratodonut.tallyho.missile.motor;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.IMotorFactory;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Factory turns its five flat arguments into MotorProperties plus gravity and builds the motor.
 * Each tick runs RocketMotor's tick first and then adds a downward step of gravity.
 */
public class RocketMotorNoLift extends RocketMotor {
    public record Factory(MotorProperties properties, float gravity) implements IMotorFactory<RocketMotorNoLift> {
        public Factory(float boost, int burn_time, float gravity, boolean smokeless, float dispersion) {
            this(new MotorProperties(boost, burn_time, smokeless, dispersion), gravity);
        }

        @Override
        public RocketMotorNoLift create() {
            return new RocketMotorNoLift(properties, gravity);
        }

        @Override
        public void appendHoverText(List<Component> list) {
            // The tooltip shows the motor properties only; gravity is not listed.
            properties.appendHoverText(list);
        }
    }

    private final float gravity;

    public RocketMotorNoLift(MotorProperties props, float gravity) {
        super(props, 0);
        this.gravity = gravity;
    }

    @Override
    public void tick(MountedMissileEntity e) {
        // The parent tick runs first, so the gravity step lands on top of whatever that tick
        // leaves.
        super.tick(e);
        // Skipped when f_46443_ is set; with gravity 0.05 the m_246865_ call adds (0, -0.05, 0)
        // each tick.
        if (!e.m_9236_().f_46443_) e.m_246865_(new Vec3(0, -gravity, 0));
    }
}
