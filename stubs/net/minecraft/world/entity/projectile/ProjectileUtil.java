// Stand-in for Minecraft's ProjectileUtil: the entity and move-vector hit tests of projectiles.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** The nearest entity in the box (other than the shooter) whose box, grown by 0.3, the segment meets. */
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        EntityHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : level.getEntities(shooter, box, filter)) {
            Vec3 hit = e.m_20191_().m_82400_(0.3).clip(from, to).orElse(null);
            if (hit != null && from.m_82557_(hit) < bestDist) {
                bestDist = from.m_82557_(hit);
                // This stub stores the clip point as the hit location. Minecraft's version builds
                // the result from the entity alone, so its location is the entity's position.
                best = new EntityHitResult(e, hit);
            }
        }
        return best;
    }

    public static HitResult getHitResultOnMoveVector(Entity e, Predicate<Entity> filter) {
        Vec3 vel = e.m_20184_(), from = e.m_20182_(), to = from.m_82549_(vel);
        HitResult hit = e.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        HitResult entityHit = m_37304_(e.m_9236_(), e, from, to, e.m_20191_().m_82369_(vel).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }
}
