/*
 * Drives a missile as a rocket: launch sets its starting velocity, plays the launch sound and
 * puffs smoke once, then tick keeps adding thrust along the facing direction and drawing a trail
 * while getTicksSinceLaunch is below burn_time. A Factory holds one MotorProperties record and a
 * render offset and passes both to every RocketMotor it creates, so all motors from one factory
 * share the same properties instance.
 */
package edn.stratodonut.tallyho.missile.motor;

import edn.stratodonut.tallyho.AllSounds;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.IMotorFactory;
import edn.stratodonut.tallyho.missile.MotorComponent;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.effects.particles.smoke.TrailSmokeParticleData;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile.TrailType;

public class RocketMotor extends MotorComponent {
    public static record MotorProperties(float boost, int burn_time, boolean smokeless, double dispersion){
        public void appendHoverText(@Nonnull List<Component> components) {
            if (this.burn_time > 0) {
                // Shows boost * 20 * burn_time as the total boost; for example boost 0.5 and
                // burn_time 40 print 400m/s. A burn_time of zero or less adds no line.
                components.add(Component.m_237113_(String.format("Rocket Boost: %sm/s", this.boost * 20 * this.burn_time)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.YELLOW)));
            }
        }
    }

    public static class Factory implements IMotorFactory<RocketMotor> {
        private final MotorProperties properties;
        private float renderOffset = 0;

        public Factory(float boost, int burn_time, boolean smokeless) {
            this.properties = new MotorProperties(boost, burn_time, smokeless, 0.01875);
        }

        public Factory(float boost, int burn_time, boolean smokeless, double dispersion) {
            this.properties = new MotorProperties(boost, burn_time, smokeless, dispersion);
        }

        /**
         * Returns the same factory so the call can be chained; the offset only reaches motors
         * created after it is set.
         */
        public Factory offsetRender(float offset) {
            this.renderOffset = offset;
            return this;
        }

        public RocketMotor create() {
            return new RocketMotor(properties, renderOffset);
        }

        public void appendHoverText(@Nonnull List<Component> list) {
            properties.appendHoverText(list);
        }
    }

    private final MotorProperties properties;
    public final float renderOffset;

    public RocketMotor(MotorProperties props, float offset) {
        this.properties = props;
        this.renderOffset = offset;
    }

    public void tick(@Nonnull MountedMissileEntity e) {
        final Vec3 dir = e.m_20154_();
        if (!e.m_9236_().f_46443_) {
            // While f_46443_ is false and ticks since launch are below burn_time, the facing
            // direction is perturbed by disperseSquareErrorProbable50 with this motor's
            // dispersion, scaled by boost and passed to m_246865_.
            if (e.getTicksSinceLaunch() < properties.burn_time)
                e.m_246865_(e.disperseSquareErrorProbable50(dir, properties.dispersion).m_82490_(properties.boost));
        }

        // When m_20202_ is not null no smoke is drawn, though the thrust above has still been
        // applied.
        if(e.m_20202_() != null) return;

        if(e.m_9236_().f_46443_) {
            if (e.getTicksSinceLaunch() < properties.burn_time && !properties.smokeless) {
                this.emitSmoke(dir, e);
            }
        }
    }

    public float getBurnTime() { return this.properties.burn_time; }

    public boolean launch(@Nonnull MountedMissileEntity e, @Nonnull Vec3 dir, float iniVel) {
        // Speed is boost plus iniVel along dir; boost 2 and iniVel 1 scale dir by 3. It always
        // returns true.
        Vec3 vel = dir.m_82490_(this.properties.boost() + iniVel);
        e.m_20256_(vel);
        e.m_5496_(AllSounds.MISSILE_LAUNCH.get(), 3.0f, 1.0f);

        emitSmoke(vel, e);

        return true;
    }

    public void emitSmoke(@Nonnull Vec3 vel, @Nonnull Entity e) {
        TrailType trailType = CBCConfigs.SERVER.munitions.bigCannonTrailType.get();
        if (trailType == TrailType.NONE) return;

        int lifetime;
        if (trailType == TrailType.SHORT) lifetime = 100;
        else lifetime = 280 + e.m_9236_().f_46441_.m_188503_(50);

        TrailSmokeParticleData data = new TrailSmokeParticleData(lifetime);
        // The speed passed through m_14008_ with bounds 10 and 64 sets how many particles are
        // spread along the last movement; sep is its reciprocal, so partial runs from 0 toward 1.
        // A count of 12.5 gives 13 particles, the last at partial 0.96.
        double particleCount = Mth.m_14008_(vel.m_82553_(), 10, 64);
        double sep = 1.f / particleCount;
        for (int i = 0; i < particleCount; i++) {
            double partial = i * sep;
            double dx = Mth.m_14139_(partial, e.f_19790_, e.m_20185_());
            double dy = Mth.m_14139_(partial, e.f_19791_, e.m_20186_());
            double dz = Mth.m_14139_(partial, e.f_19792_, e.m_20189_());

            // Small random drift per axis; subtracting 0.002 centres it, so a draw of 0.5 gives
            // zero.
            double sx = e.m_9236_().f_46441_.m_188500_() * 0.004 - 0.002;
            double sy = e.m_9236_().f_46441_.m_188500_() * 0.004 - 0.002;
            double sz = e.m_9236_().f_46441_.m_188500_() * 0.004 - 0.002;

            e.m_9236_().m_6485_(data, true, dx, dy, dz, sx, sy, sz);
        }
    }
}
