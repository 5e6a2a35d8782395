/*
 * Decides when a flying missile bursts: tick runs after each move, with the new position and the
 * step made; a present result is the burst point.
 */
package edn.stratodonut.tallyho.missile;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;

import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface FuzeComponent {
    Optional<Vec3> tick(MountedMissileEntity missile, Level level, Vec3 pos, Vec3 delta);
}
