// Stand-in for Create Big Cannons' projectile burst: one entity carrying many small sub-projectiles that
// fly, fall and clip against blocks; the entity goes away when none remain.
package rbasamoyai.createbigcannons.munitions.fragment_burst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class CBCProjectileBurst extends Entity {
    private static final double GRAVITY = 0.05;

    public static class SubProjectile {
        public Vec3 pos, vel;

        public SubProjectile(Vec3 pos, Vec3 vel) { this.pos = pos; this.vel = vel; }
    }

    protected final List<SubProjectile> subProjectiles = new ArrayList<>();

    protected CBCProjectileBurst(EntityType<? extends CBCProjectileBurst> type, Level level) {
        super(type, level);
    }

    public List<SubProjectile> getSubProjectiles() { return this.subProjectiles; }

    /**
     * Spreads count sub-projectiles around vel: each gets a Gaussian deviation of spread tenths of the
     * speed (at least one block a tick) per axis.
     */
    public static CBCProjectileBurst spawnConeBurst(Level level, EntityType<? extends CBCProjectileBurst> type, Vec3 pos, Vec3 vel, int count, double spread) {
        CBCProjectileBurst burst = type.create(level);
        burst.m_146884_(pos);
        burst.m_20256_(vel);
        RandomSource r = level.f_46441_;
        double scale = spread * 0.1 * Math.max(vel.m_82553_(), 1.0);
        for (int i = 0; i < count; i++) {
            Vec3 dev = new Vec3(r.nextGaussian(), r.nextGaussian(), r.nextGaussian()).m_82490_(scale);
            burst.subProjectiles.add(new SubProjectile(pos, vel.m_82549_(dev)));
        }
        level.m_7967_(burst);
        return burst;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = this.m_9236_();
        for (Iterator<SubProjectile> it = this.subProjectiles.iterator(); it.hasNext(); ) {
            SubProjectile s = it.next();
            Vec3 to = s.pos.m_82549_(s.vel);
            HitResult hit = level.m_45547_(new ClipContext(s.pos, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.m_6662_() != HitResult.Type.MISS) {
                it.remove();
                this.onSubProjectileHit(s, hit);
                continue;
            }
            s.pos = to;
            s.vel = s.vel.m_82520_(0, -GRAVITY, 0);
            if (s.pos.y < level.m_141937_()) it.remove();
        }
        if (this.subProjectiles.isEmpty()) this.m_146870_();
    }

    protected abstract void onSubProjectileHit(SubProjectile projectile, HitResult hit);
}
