/*
 * The camera the local player possesses, set by CameraPossessionController; once removed or no
 * longer the client's camera entity, it no longer counts.
 */
package edn.stratodonut.tallyho.camera;

import edn.stratodonut.tallyho.camera.entity.CameraEntity2;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;

public class CameraClientHandler {

    @Nullable
    static CameraEntity2 possessed;

    @Nullable
    public static CameraEntity2 getPlayerMountedOnCamera() {
        if (possessed != null && (possessed.isRemoved() || Minecraft.m_91087_().getCameraEntity() != possessed))
            possessed = null;
        return possessed;
    }

    public static boolean isPlayerMountedOnCamera() {
        return getPlayerMountedOnCamera() != null;
    }

    public static boolean isPossessed(CameraEntity2 camera) {
        return getPlayerMountedOnCamera() == camera;
    }
}
