/*
 * dropFromShip spawns a flare from a ship, at the block converted to world space, with the
 * ship-rotated launch velocity plus the velocity from Utils.moveToWorld, then calls
 * FlareTracker.popFlare. Each tick the flare moves, slows, dims, emits smoke and removes itself
 * after 100 ticks.
 */
package edn.stratodonut.tallyho.entity;

import edn.stratodonut.tallyho.AllEntities;
import edn.stratodonut.tallyho.Utils;
import edn.stratodonut.tallyho.missile.tracker.FlareTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

import rbasamoyai.createbigcannons.config.CBCConfigs;
import rbasamoyai.createbigcannons.effects.particles.smoke.ShrapnelSmokeParticleData;
import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile;

public class FlareEntity extends Entity {

    public static final int DWELL_TICKS = 100;

    /**
     * Decays 1% per tick: after 100 ticks it is 0.99^100 ≈ 0.366 of the ship mass, e.g. about 366
     * for a mass of 1000.
     */
    private float brightness;

    public FlareEntity(EntityType<FlareEntity> type, Level level) {
        super(type, level);
        this.brightness = 0.0f;
    }

    public static void dropFromShip(Level level, ServerShip ship, BlockPos pos, Vec3 launchVel) {
        FlareEntity flare = AllEntities.FLARE_ENTITY.create(level);
        if (flare != null) {
            Utils.PosVel spawnPosVel = Utils.moveToWorld(pos.m_252807_(), ship, 5.0f);
            flare.m_146884_(spawnPosVel.pos());
            flare.m_20256_(VectorConversionsMCKt.toMinecraft(ship.getTransform().getShipToWorld().transformDirection(VectorConversionsMCKt.toJOML(launchVel))).m_82549_(spawnPosVel.vel()));
            // Brightness starts at the ship's mass.
            flare.brightness = (float) ship.getInertiaData().getMass();
            level.m_7967_(flare);
            FlareTracker.popFlare(ship);
        }
    }

    public void m_8119_() {
        super.m_8119_();
        // Position advances by last tick's velocity before damping is applied.
        this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));
        Vec3 vel = this.m_20184_();
        // Each axis keeps 95% while 0.05 is subtracted vertically, so fall speed approaches
        // 0.05/0.05 = 1 block per tick.
        vel = new Vec3(vel.f_82479_ * 0.95, vel.f_82480_ * 0.95 - 0.05, vel.f_82481_ * 0.95);
        this.m_20256_(vel);
        this.brightness *= 0.99f;
        // emitSmoke still runs on the removal tick.
        if (this.f_19797_ > DWELL_TICKS) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
        emitSmoke(this.m_20184_(), this);
    }
    
    public void emitSmoke(Vec3 vel, Entity entity) {
        AbstractBigCannonProjectile.TrailType trailType = CBCConfigs.SERVER.munitions.bigCannonTrailType.get();
		if (trailType == AbstractBigCannonProjectile.TrailType.NONE)
			return;

		int lifetime = trailType == AbstractBigCannonProjectile.TrailType.SHORT ? 100 : 280 + entity.m_9236_().f_46441_.m_188503_(50);
		ParticleOptions particle = new ShrapnelSmokeParticleData();
		// Half the speed clamped to 10..64: speed 21 gives 10.5, which the loop runs as 11
		// particles; speed 200 caps at 64.
		double particleCount = Mth.m_14008_(vel.m_82553_() / 2.0D, 10.0D, 64.0D);
        double sep = 1.0D / particleCount;
        
        for(int i = 0; i < particleCount; ++i) {
            // partial steps from 0 to (n-1)/n, spreading particles from the f_19790_ fields to the
            // current coordinates.
            double partial = i * sep;
			double dx = Mth.m_14139_(partial, entity.f_19790_, entity.m_20185_());
			double dy = Mth.m_14139_(partial, entity.f_19791_, entity.m_20186_());
			double dz = Mth.m_14139_(partial, entity.f_19792_, entity.m_20189_());
			double sx = entity.m_9236_().f_46441_.m_188500_() * 0.004D - 0.002D;
			double sy = entity.m_9236_().f_46441_.m_188500_() * 0.004D - 0.002D;
			double sz = entity.m_9236_().f_46441_.m_188500_() * 0.004D - 0.002D;
			entity.m_9236_().m_6485_(particle, true, dx, dy, dz, sx, sy, sz);
		}
    }


    /**
     * Empty overrides: brightness is never written to or read from a CompoundTag, so an entity
     * made only by the constructor keeps brightness 0.
     */
    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }
}
