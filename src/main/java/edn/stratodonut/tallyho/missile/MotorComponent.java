/*
 * Propels a missile: launch gives it its starting velocity along dir, and tick runs every tick
 * after launch in place of the gravity that a missile with no motor falls by.
 */
package edn.stratodonut.tallyho.missile;

import edn.stratodonut.tallyho.entity.MountedMissileEntity;

import net.minecraft.world.phys.Vec3;

public abstract class MotorComponent {
    public abstract void tick(MountedMissileEntity e);

    public abstract boolean launch(MountedMissileEntity e, Vec3 dir, float iniVel);
}
