/*
 * Forge client event handlers that tie camera possession, ship stores and radar, and mounted guns
 * into the client tick, FOV computation and HUD rendering. Each tick the phase helpers run their
 * systems only while Backend.isGameActive(), then player handling sets or clears f_108611_ and
 * sends a fire packet while an MG camera is controlled. The mounted camera may override the FOV,
 * and gun mounts get their own overlay and crosshair.
 */
package edn.stratodonut.tallyho.client;

import com.jozufozu.flywheel.backend.Backend;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mrcrayfish.guns.client.handler.CrosshairHandler;
import com.mrcrayfish.guns.client.render.crosshair.Crosshair;
import com.vicmatskiv.pointblank.item.GunItem;

import edn.stratodonut.tallyho.camera.CameraClientHandler;
import edn.stratodonut.tallyho.camera.CameraPossessionController;
import edn.stratodonut.tallyho.camera.entity.CameraEntity2;
import edn.stratodonut.tallyho.camera.entity.HeliChinTurretEntity;
import edn.stratodonut.tallyho.camera.entity.HullMachineGunEntity;
import edn.stratodonut.tallyho.camera.entity.RemoteStationEntity;
import edn.stratodonut.tallyho.entity.GunMountEntity;
import edn.stratodonut.tallyho.missile.ShipRadarManagement;
import edn.stratodonut.tallyho.missile.ShipStoresManagement;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.ServerboundGunFirePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import rbasamoyai.createbigcannons.CBCClientCommon;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value=Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();

        if (event.phase == TickEvent.Phase.START) {
            onClientTickStart(mc);
        
        } else if (event.phase == TickEvent.Phase.END) {
            onClientTickEnd(mc);
        }

        // Everything below runs on both the START and END phases, not once per tick, and is
        // skipped until the player and f_91073_ are both non-null.
        if (mc.f_91074_ == null || mc.f_91073_ ==  null)
            return;

        LocalPlayer player = mc.f_91074_;

        if (isCrawlTransition(player)) {
            // While mounted on a camera the flag is left alone here.
            if (!CameraClientHandler.isPlayerMountedOnCamera())
                player.f_108611_ = true;

            // Release the held gun's trigger during a crawl transition.
			ItemStack heldItem = player.m_21205_();
			if (heldItem.m_41720_() instanceof GunItem gun) {
                gun.setTriggerOff(player, heldItem);
            }
        } else if (player.m_20202_() == null) {
			player.f_108611_ = false;
		}

        // isControllingMG also counts a GunMountEntity vehicle, but the packet below is skipped in
        // that case, so it is sent only while controlling through a camera, on every pass that
        // finds the key down.
        if (isControllingMG(mc.f_91074_)) {

            if (!CameraClientHandler.isPlayerMountedOnCamera())
                mc.f_91074_.f_108611_ = true;

            // Handle firing
            if (CBCClientCommon.FIRE_CONTROLLED_CANNON.m_90857_() && !(player.m_20202_() instanceof GunMountEntity)) {
                CreateTypePacketHandler.getChannel().sendToServer(new ServerboundGunFirePacket(0L));
            }
        }
    }

    /**
     * Calls the possession controller with true, then ticks stores and radar with f_91073_;
     * nothing runs while Backend.isGameActive() is false.
     */
    public static void onClientTickStart(Minecraft mc) {
        if (Backend.isGameActive()) {
            CameraPossessionController.onClientTick(mc, true);
            ShipStoresManagement.tick(mc.f_91073_);
            ShipRadarManagement.tick(mc.f_91073_);
        }
    }

    /**
     * The END phase only calls the possession controller, with false, so stores and radar tick
     * once per client tick.
     */
    public static void onClientTickEnd(Minecraft mc) {
        if (Backend.isGameActive())
            CameraPossessionController.onClientTick(mc, false);
    }

    @SubscribeEvent
    public static void onGetFov(ViewportEvent.ComputeFov event){
        CameraEntity2 camera = CameraClientHandler.getPlayerMountedOnCamera();
        // A camera FOV of 1 or less, e.g. 0, leaves the computed FOV unchanged.
        if (camera != null && camera.getFOV() > 1)
            event.setFOV(camera.getFOV());
    }

    @SubscribeEvent
    public static void onRenderGuiEvent(RenderGuiEvent.Post event) {
        // Stores and radar are drawn on every post-GUI render, before the gun mount overlay, which
        // needs the player to ride a GunMountEntity.
        ShipStoresManagement.drawScreen(event.getWindow(), event.getGuiGraphics());
        ShipRadarManagement.drawScreen(event.getWindow(), event.getGuiGraphics());

        Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof GunMountEntity mg) {
			GunMountTracker.renderOverlay(event.getGuiGraphics(), mg.getMountedGun());
		}
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        // Only the crosshair overlay is handled; a null or default custom crosshair returns early,
        // leaving the vanilla drawing in place.
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type()) {
            Crosshair crosshair = CrosshairHandler.get().getCurrentCrosshair();
            if (crosshair == null || crosshair.isDefault()) {
                return;
            }

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) {
                return;
            }

            if (mc.f_91074_.m_20202_() instanceof GunMountEntity mg) {
                // On a gun mount the vanilla crosshair is always cancelled; the custom one is
                // drawn only if the option check passes and the used item is not Items.f_42740_,
                // otherwise no crosshair shows.
                event.setCanceled(true);

                if (mc.f_91066_.m_92176_().m_90612_())
				{
					if (mc.f_91074_.m_21211_().m_41720_() == Items.f_42740_)
						return;

					PoseStack matrixStack = event.getGuiGraphics().m_280168_();
					matrixStack.m_85836_();

					int scaledWidth = event.getWindow().m_85445_();
					int scaledHeight = event.getWindow().m_85446_();

					crosshair.render(mc, matrixStack, scaledWidth, scaledHeight, event.getPartialTick());

					matrixStack.m_85849_();
				}
            }
        }
    }

    /**
     * True only when m_20069_() is false and m_20998_(1) lies strictly between 0.01 and 0.99, e.g.
     * 0.5 qualifies but 0 or 1 do not.
     */
    private static boolean isCrawlTransition(Player player) {
        return !player.m_20069_() && player.m_20998_(1) > 0.01 && player.m_20998_(1) < 0.99;
    }

    public static boolean isControllingMG(Entity entity) {
        // A null camera fails every instanceof test, so the result then rests on the
        // GunMountEntity vehicle alone.
        Entity camera = CameraClientHandler.getPlayerMountedOnCamera();
		Entity vehicle = entity.m_20202_();
        // Add any new MG cameras to this list.
		return (camera instanceof HullMachineGunEntity || camera instanceof HeliChinTurretEntity || camera instanceof RemoteStationEntity || vehicle instanceof GunMountEntity);
	}
    
}
