/*
 * Hull machine gun: a periscope camera that fires the shared turret shot along its view.
 */
package edn.stratodonut.tallyho.camera.entity;

import edn.stratodonut.tallyho.camera.AngleLimits;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HullMachineGunEntity extends CameraEntity2 implements ITurret {

    public HullMachineGunEntity(EntityType<? extends HullMachineGunEntity> type, Level level) {
        super(type, level);
        setParams(0, PostFXType.PERISCOPE, new AngleLimits(20, 15, 30), 60);
    }

    @Override
    public PostFXType getOverlayType() {
        return PostFXType.PERISCOPE;
    }
}
