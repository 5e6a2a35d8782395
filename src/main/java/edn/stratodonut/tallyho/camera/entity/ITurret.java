/*
 * A camera that fires when its possessing player pulls the trigger (server side).
 */
package edn.stratodonut.tallyho.camera.entity;

import net.minecraft.server.level.ServerPlayer;

public interface ITurret {
    void handleShoot(ServerPlayer player);
}
