/*
 * The shot shared by the MG cameras and the gun mount: it hits the first block or entity within
 * RANGE and suppresses other players within SUPPRESS_RADIUS of its path, the more the closer. A
 * designator's laser follows the same trace.
 */
package edn.stratodonut.tallyho.camera.entity;

import edn.stratodonut.tallyho.ServerSuppressionTracker;
import edn.stratodonut.tallyho.entity.LaserPointEntity;
import edn.stratodonut.tallyho.item.LaserDesignatorItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public class TurretShot {
    /**
     * Shots reach 256 blocks, while designation uses LaserDesignatorItem.RANGE instead.
     */
    public static final double RANGE = 256;
    public static final float DAMAGE = 5;
    public static final double SUPPRESS_RADIUS = 4;
    public static final float SUPPRESSION = 2;

    /**
     * For a viewer on a ship, the ship-relative look is rotated by the ship's ship-to-world
     * transform. Otherwise the look is returned unchanged.
     */
    public static Vec3 worldLook(Entity viewer) {
        Ship ship = VSGameUtilsKt.getShipMountedTo(viewer);
        Vec3 look = viewer.m_20154_();
        return ship == null ? look : VectorConversionsMCKt.toMinecraft(ship.getTransform().getShipToWorld().transformDirection(VectorConversionsMCKt.toJOML(look)));
    }

    public static void fire(Entity gun, ServerPlayer shooter, Vec3 from, Vec3 dir) {
        Level level = gun.m_9236_();
        // dir is normalised and scaled to RANGE, so its length does not matter. For example, dir
        // (0, 0, 3) from (0, 64, 0) traces to (0, 64, 256).
        HitResult hit = trace(gun, shooter, from, from.m_82549_(dir.m_82541_().m_82490_(RANGE)));
        // Only an entity hit takes DAMAGE, 5, as a mob projectile from gun with shooter as owner.
        // A block hit only ends the path.
        if (hit instanceof EntityHitResult eh)
            eh.getEntity().hurt(level.damageSources().mobProjectile(gun, shooter), DAMAGE);

        // path runs from the muzzle to the hit point, so suppression reaches only as far as the
        // shot went.
        Vec3 path = hit.m_82450_().m_82546_(from);
        for (Player p : level.m_6907_()) {
            // The shooter is never suppressed by their own shot.
            if (p == shooter)
                continue;
            Vec3 eye = p.m_20299_(1);
            // t is the eye's projection onto path as a fraction of its length, clamped to 0..1 so
            // the nearest point stays on the segment. A zero-length path uses the muzzle itself.
            double t = path.m_82556_() == 0 ? 0 : Mth.m_14008_(eye.m_82546_(from).m_82526_(path) / path.m_82556_(), 0, 1);
            double d = eye.m_82554_(from.m_82549_(path.m_82490_(t)));
            // Falls off linearly: d 0 gives 2, d 1 gives 2 * (1 - 1/4) = 1.5, and d of 4 or more
            // gives nothing.
            if (d < SUPPRESS_RADIUS)
                ServerSuppressionTracker.suppress(p, (float) (SUPPRESSION * (1 - d / SUPPRESS_RADIUS)));
        }
    }

    public static void designate(Entity gun, Entity user, Vec3 from, Vec3 dir) {
        // Runs only on a server level, because the laser point is spawned as an entity there.
        if (!(gun.m_9236_() instanceof ServerLevel level))
            return;
        HitResult hit = trace(gun, user, from, from.m_82549_(dir.m_82541_().m_82490_(LaserDesignatorItem.RANGE)));
        // A miss places nothing. Any block or entity hit moves the point keyed by the string of
        // user's m_7755_.
        if (hit.m_6662_() != HitResult.Type.MISS)
            LaserPointEntity.designate(level, user.m_7755_().getString(), hit.m_82450_());
    }

    /**
     * Blocks are traced first, with collider shapes and no fluids. A block hit pulls the end in,
     * so entities behind a wall are not found.
     */
    public static HitResult trace(Entity gun, Entity shooter, Vec3 from, Vec3 to) {
        Level level = gun.m_9236_();
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, gun));
        if (hit.m_6662_() != HitResult.Type.MISS)
            to = hit.m_82450_();
        // Candidates lie in the box from from to to, grown by 1. The shooter, the m_20202_ of gun
        // and of shooter, anything failing m_6084_, and laser points are all excluded, so a shot
        // never strikes its own mount or a marker.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(level, gun, from, to, new AABB(from, to).m_82400_(1),
                e -> e != shooter && e != gun.m_20202_() && e != shooter.m_20202_() && e.m_6084_() && !(e instanceof LaserPointEntity));
        // The entity search stops at the block, so an entity hit is never behind it and takes
        // priority.
        return entityHit != null ? entityHit : hit;
    }
}
