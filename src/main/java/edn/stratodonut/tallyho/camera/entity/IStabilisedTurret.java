/*
 * A turret with a stabiliser: a world direction it holds while set, zero for off.
 */
package edn.stratodonut.tallyho.camera.entity;

import net.minecraft.world.phys.Vec3;

public interface IStabilisedTurret {
    void syncStab(Vec3 stab);
}
