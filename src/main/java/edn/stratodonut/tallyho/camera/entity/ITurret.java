/*
 * A camera that fires the shared turret shot along its view for its possessing player.
 */
package edn.stratodonut.tallyho.camera.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public interface ITurret {
    default void handleShoot(ServerPlayer player) {
        Entity gun = (Entity) this;
        TurretShot.fire(gun, player, gun.m_20299_(1), TurretShot.worldLook(gun));
    }
}
