/*
 * Links players to the cameras they view. On the server a viewer who sneaks, or whose camera is
 * gone, gets the view back; on the client the player's look change turns the possessed camera.
 */
package edn.stratodonut.tallyho.camera;

import edn.stratodonut.tallyho.camera.entity.CameraEntity2;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tallyho")
public class CameraPossessionController {

    @Nullable
    public static CameraEntity2 getPossessingConductor(@Nullable Player player) {
        // Returns a camera only for a ServerPlayer whose m_8954_ is a CameraEntity2. Any other
        // player, or null, gives null.
        if (player instanceof ServerPlayer sp && sp.m_8954_() instanceof CameraEntity2 camera)
            return camera;
        return null;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_)
            return;
        for (Player p : event.level.m_6907_()) {
            CameraEntity2 camera = getPossessingConductor(p);
            // Viewing ends when the camera fails its m_6084_ check or the player sneaks. The cast
            // holds because getPossessingConductor returns a camera only for a ServerPlayer.
            if (camera != null && (!camera.m_6084_() || p.isShiftKeyDown()))
                camera.stopViewing((ServerPlayer) p);
        }
    }

    /**
     * Records the camera as possessed when it is the client's camera entity, and clears the record
     * if this camera was possessed but no longer is. Other cameras leave the record alone.
     */
    public static void tryUpdatePossession(CameraEntity2 camera) {
        if (Minecraft.m_91087_().getCameraEntity() == camera)
            CameraClientHandler.possessed = camera;
        else if (CameraClientHandler.possessed == camera)
            CameraClientHandler.possessed = null;
    }

    /**
     * Tells whether heldYaw and heldPitch hold a baseline for the current possession.
     */
    private static boolean holding;
    private static float heldYaw, heldPitch;

    /**
     * On each call the difference between m_146908_ and heldYaw, and between m_146909_ and
     * heldPitch, goes to turnView. The player is then set back to the held values, so looking
     * turns the camera but not the player. For example, heldYaw 90 with m_146908_ now 93 calls
     * turnView(3, 0) and resets the value to 90.
     */
    public static void onClientTick(Minecraft mc, boolean start) {
        CameraEntity2 camera = CameraClientHandler.getPlayerMountedOnCamera();
        LocalPlayer player = mc.f_91074_;
        // With no camera or no player the baseline is dropped, so the next possession starts from
        // a fresh one instead of an old rotation.
        if (camera == null || player == null) {
            holding = false;
            return;
        }
        if (holding) {
            float yaw = player.m_146908_() - heldYaw;
            float pitch = player.m_146909_() - heldPitch;
            if (yaw != 0 || pitch != 0)
                camera.turnView(yaw, pitch);
            player.m_146922_(heldYaw);
            player.m_146926_(heldPitch);
        } else {
            // The first call of a possession only records the baseline and turns nothing.
            heldYaw = player.m_146908_();
            heldPitch = player.m_146909_();
            holding = true;
        }
    }
}
