/*
 * Issue 6: gun mounts and the client HUD, from the mod's start through the stand-in host.
 */
package edn.stratodonut.tallyho.client;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;

import com.mrcrayfish.guns.client.handler.CrosshairHandler;
import com.mrcrayfish.guns.client.render.crosshair.TexturedCrosshair;
import com.vicmatskiv.pointblank.item.GunItem;
import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.camera.entity.CameraEntity2;
import edn.stratodonut.tallyho.entity.GunMountEntity;
import edn.stratodonut.tallyho.missile.ShipStoresManagement;
import edn.stratodonut.tallyho.network.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.primitives.AABBic;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

class GunMountHudTest {
    final GameFixture g = GameFixture.start();
    final Minecraft mc = Minecraft.m_91087_();

    GunMountEntity mount(double x, double y, double z, int ammo) {
        GunMountEntity m = AllEntities.GUN_MOUNT.create(g.level);
        m.setPos(x, y, z);
        m.setAmmo(ammo);
        m.setMountedGun(new ItemStack(AllItems.LASER_DESIGNATOR.get()));
        g.level.m_7967_(m);
        return m;
    }

    GunMountEntity ride(GunMountEntity m) {
        assertEquals(InteractionResult.SUCCESS, m.interact(g.player, MAIN_HAND));
        g.tick(1);
        return m;
    }

    boolean crosshairCancelled() {
        return MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.getWindow(), new GuiGraphics(), 0, VanillaGuiOverlay.CROSSHAIR.type()));
    }

    @Test
    void riderFiresWhileThereIsAmmoAndTrackingClientsLearnTheCount() {
        GunMountEntity m = ride(mount(0.5, 0, 0.5, 2));
        ServerPlayer victim = new ServerPlayer(g.server, g.level, "Victim");
        victim.setPos(0.5, 1, 5);
        g.level.m_7967_(victim);
        m.handleShoot(victim, 0);
        m.handleShoot(g.player, 0);
        assertEquals(1, ((GunMountEntity) m.twin).getAmmo());
        assertEquals(15, victim.getHealth());
        CreateTypePacketHandler.getChannel().sendToServer(new ServerboundGunFirePacket(7));
        m.handleShoot(g.player, 0);
        assertEquals(0, ((GunMountEntity) m.twin).getAmmo());
        assertEquals(10, victim.getHealth());
    }

    @Test
    void ammoSyncSetsOnlyAGunMount() {
        GunMountEntity m = mount(0, 0, 0, 0);
        for (int id : new int[]{g.player.m_19879_(), -1, m.m_19879_()})
            CreateTypePacketHandler.getChannel().send(PacketDistributor.PLAYER.with(() -> g.player), new GunMountAmmoSyncPacket(id, 9));
        assertEquals(9, ((GunMountEntity) m.twin).getAmmo());
    }

    @Test
    void hudDrawsStoresAndTheMountedGunWithItsAmmo() {
        ServerShip ship = VSGameUtilsKt.createShip(g.level, new Vector3d(0, 100, 0), new Quaterniond(), 1000);
        AABBic box = ship.getShipAABB();
        ride(mount(box.minX() + 0.5, box.minY() + 1, box.minZ() + 0.5, 7));
        ShipStoresManagement.init(g.clientLevel, VSGameUtilsKt.getAllShips(g.clientLevel).getById(ship.getId()));
        GuiGraphics gui = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.getWindow(), gui, 0));
        assertEquals(3, gui.drawn.size());
        assertTrue(gui.drawn.get(0).startsWith("text STORES " + ship.getSlug()));
        assertTrue(gui.drawn.get(1).startsWith("item " + AllItems.LASER_DESIGNATOR.get()));
        assertTrue(gui.drawn.get(2).startsWith("text 7 "));
    }

    @Test
    void customCrosshairReplacesTheVanillaOneOnAMountInFirstPerson() {
        TexturedCrosshair dot = new TexturedCrosshair(new ResourceLocation("tallyho", "dot"));
        CrosshairHandler.get().setCurrentCrosshair(dot);
        assertFalse(crosshairCancelled());
        ride(mount(0, 0, 0, 0));
        assertTrue(crosshairCancelled());
        assertEquals(1, dot.drawn.size());
        g.localPlayer.setItemInHand(MAIN_HAND, new ItemStack(Items.f_42740_));
        g.localPlayer.startUsingItem(MAIN_HAND);
        assertTrue(crosshairCancelled());
        assertEquals(1, dot.drawn.size());
        CrosshairHandler.get().setCurrentCrosshair(new TexturedCrosshair(new ResourceLocation("tallyho", "default")));
        assertFalse(crosshairCancelled());
        CrosshairHandler.get().setCurrentCrosshair(null);
    }

    @Test
    void crawlTransitionSetsTheFlagAndReleasesAHeldTrigger() {
        GunItem gun = new GunItem(new Item.Properties());
        ItemStack held = new ItemStack(gun);
        gun.setTriggerOn(g.localPlayer, held);
        g.localPlayer.setItemInHand(MAIN_HAND, held);
        g.localPlayer.swimAmount = 0.5f;
        g.tick(1);
        assertTrue(g.localPlayer.f_108611_);
        assertFalse(GunItem.isTriggerOn(held));
        g.localPlayer.swimAmount = 0;
        g.tick(1);
        assertFalse(g.localPlayer.f_108611_);
    }

    @Test
    void onACameraTheFlagStaysAndPossessionTicksOnlyWhileTheGameIsActive() {
        CameraEntity2 cam = AllEntities.HULL_MG.create(g.level);
        g.level.m_7967_(cam);
        cam.interact(g.player, MAIN_HAND);
        g.tick(1);
        g.localPlayer.f_108611_ = false;
        g.localPlayer.swimAmount = 0.5f;
        g.tick(1);
        assertFalse(g.localPlayer.f_108611_);
        g.localPlayer.m_146922_(7);
        mc.f_91073_ = null;
        mc.tick();
        assertEquals(0, cam.twin.m_146908_());
        mc.f_91073_ = g.clientLevel;
        mc.tick();
        assertEquals(6, cam.twin.m_146908_(), 1e-4);
    }

    @Test
    void gameRuleChangesAndLoginReachTheClient() {
        for (Class<?> type : new Class<?>[]{MovementAffectAimPacket.class, ProneClipGamerulePacket.class})
            assertTrue(CreateTypePacketHandler.getChannel().sent.stream().anyMatch(s -> s.target() == g.player && type.isInstance(s.message())));
        GameRules server = g.level.m_46469_(), client = g.clientLevel.m_46469_();
        server.m_46170_(AllGameRules.RULE_PRONE_CLIPPING).m_46246_(true, g.server);
        server.m_46170_(AllGameRules.RULE_MOVE_AFFECTS_AIM).m_46246_(false, g.server);
        assertTrue(client.m_46170_(AllGameRules.RULE_PRONE_CLIPPING).get());
        assertFalse(client.m_46170_(AllGameRules.RULE_MOVE_AFFECTS_AIM).get());
    }
}
