// Stand-in for Minecraft's Explosion: blows breakable blocks inside its radius (unless KEEP), hurts
// living entities within twice its radius by distance, and records itself in the level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY }

    protected final Level level;
    protected final Entity source;
    protected final double x, y, z;
    protected final float radius;
    protected final BlockInteraction blockInteraction;
    public final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, DamageSource damage, ExplosionDamageCalculator calc, double x, double y, double z,
                     float radius, boolean fire, BlockInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.blockInteraction = interaction;
    }

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this(level, source, null, null, x, y, z, radius, fire, interaction);
    }

    public Vec3 getPosition() { return new Vec3(x, y, z); }
    public float radius() { return radius; }
    public BlockInteraction getBlockInteraction() { return blockInteraction; }

    public void explode() {
        Vec3 c = getPosition();
        int r = (int) Math.ceil(radius);
        if (blockInteraction != BlockInteraction.KEEP) {
            BlockPos o = BlockPos.m_274446_(c);
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos p = o.offset(dx, dy, dz);
                        BlockState s = level.m_8055_(p);
                        float hardness = s.m_60800_(level, p);
                        // Blocks are picked by hardness against twice the radius and by distance.
                        // Minecraft instead casts rays from the centre whose strength is worn down
                        // by each block's blast resistance.
                        if (!s.isAir() && hardness >= 0 && hardness < radius * 2 && p.m_252807_().m_82554_(c) <= radius) toBlow.add(p);
                    }
        }
        double reach = radius * 2;
        for (Entity e : level.getEntities(source, AABB.m_165882_(c, reach * 2, reach * 2, reach * 2), e -> e instanceof LivingEntity)) {
            // Every entity is treated as fully exposed. Minecraft scales this factor by the share
            // of the entity the blast can see, so blocks in between give no shelter in this stub.
            double impact = 1 - e.m_20182_().m_82554_(c) / reach;
            if (impact > 0) e.hurt(level.damageSources().explosion(source), (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
        }
    }

    public void finalizeExplosion(boolean particles) {
        for (BlockPos p : toBlow) level.m_7731_(p, Blocks.AIR.m_49966_(), 3);
        level.explosions.add(this);
    }
}
