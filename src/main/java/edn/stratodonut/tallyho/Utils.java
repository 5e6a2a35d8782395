/*
 * Helpers that turn a point on a ship into a world position and a velocity carried by the ship's
 * motion, advanced a given number of ticks.
 */
package edn.stratodonut.tallyho;

import net.minecraft.world.phys.Vec3;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public class Utils {
	
	/**
	 * Position and velocity pair returned by both helpers.
	 */
	public record PosVel(Vec3 pos, Vec3 vel) {}
	
	/**
	 * Creates a new position and velocity in the world from one on the object,
	 * at margin ticks in the future.
	 */
	public static PosVel moveToWorld(Vec3 spawnPos, Ship s, float margin) {
		// Converts from ship space to world coordinates before the shared world-space calculation.
		spawnPos = VSGameUtilsKt.toWorldCoordinates(s, spawnPos);
		
		return moveInWorld(spawnPos, s, margin);
	}
	
	/**
	 * Creates a new position and velocity in the world, just as the object in spawnPos,
	 * at margin ticks in the future.
	 */
	public static PosVel moveInWorld(Vec3 spawnPos, Ship s, float margin) {
		// Point velocity is the ship's linear velocity plus omega crossed with the offset from the
		// ship's world position, scaled by 0.05; a linear velocity of (20,0,0) with no spin gives
		// (1,0,0).
		Vec3 vel = VectorConversionsMCKt.toMinecraft(s.getVelocity())
			.m_82549_(VectorConversionsMCKt.toMinecraft(s.getOmega())
				.m_82537_(spawnPos.m_82546_(VectorConversionsMCKt.toMinecraft(s.getTransform().getPositionInWorld())))
			).m_82490_(0.05);
		
		// Nudge the body forward by margin ticks of travel
		return new PosVel(spawnPos.m_82549_(vel.m_82490_(margin)), vel);
	}
}
