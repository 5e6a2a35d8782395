/*
 * Steers a missile. tick runs every tick, seated (so a seeker can lock before launch) or flying;
 * launch may refuse the launch. The code names the laser point or operator to follow.
 */
package edn.stratodonut.tallyho.missile;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec3;

public abstract class GuidanceComponent {
    public static final Random random = new Random();

    protected boolean seeking = true;
    @Nullable
    protected String code;

    public abstract void tick(MountedMissileEntity missile);

    public abstract boolean launch(MountedMissileEntity missile);

    public boolean isSeeking() { return seeking; }

    public void setCode(String code) { this.code = code; }

    /** The target's velocity is per second, the missile's per tick; a lead of 0 pursues. */
    public static Vec3 ProportionalGuidance(Vec3 targetPos, Vec3 targetVel, Vec3 missilePos, Vec3 missileVel, int lead, float maxG) {
        Vec3 r = targetPos.m_82546_(missilePos);
        double speed = missileVel.m_82553_();
        if (r.m_82556_() < 1.0E-6 || speed < 1.0E-6) return missileVel;
        Vec3 los = r.m_82541_();
        Vec3 vRel = targetVel.m_82490_(0.05).m_82546_(missileVel);
        double closing = -vRel.m_82526_(los);
        Vec3 a = lead > 0 && closing > 0
                ? r.m_82537_(vRel).m_82490_(1 / r.m_82556_()).m_82537_(los).m_82490_(lead * closing)
                : los.m_82490_(speed).m_82546_(missileVel);
        if (a.m_82553_() > maxG) a = a.m_82541_().m_82490_(maxG);
        return missileVel.m_82549_(a).m_82541_().m_82490_(speed);
    }

    protected static boolean inCone(Vec3 from, Vec3 dir, Vec3 point, double fov, double range) {
        Vec3 d = point.m_82546_(from);
        return d.m_82553_() <= range && d.m_82541_().m_82526_(dir.m_82541_()) >= Math.cos(Math.toRadians(fov / 2));
    }
}
