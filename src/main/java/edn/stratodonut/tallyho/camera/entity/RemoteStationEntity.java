/*
 * Remote weapon station: a camera that turns all the way round and fires the turret shot.
 */
package edn.stratodonut.tallyho.camera.entity;

import edn.stratodonut.tallyho.camera.AngleLimits;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class RemoteStationEntity extends CameraEntity2 implements ITurret {

    public RemoteStationEntity(EntityType<? extends RemoteStationEntity> type, Level level) {
        super(type, level);
        setParams(0, PostFXType.CAMERA, new AngleLimits(20, 60, 180), 50);
    }

    @Override
    public PostFXType getOverlayType() {
        return PostFXType.CAMERA;
    }
}
