/*
 * Issue 5: cameras and turrets, from the mod's start through the stand-in host.
 */
package edn.stratodonut.tallyho.camera;

import static org.junit.jupiter.api.Assertions.*;

import com.tterrag.registrate.util.entry.EntityEntry;
import edn.stratodonut.tallyho.AllEntities;
import edn.stratodonut.tallyho.GameFixture;
import edn.stratodonut.tallyho.KeyBinds;
import edn.stratodonut.tallyho.camera.entity.*;
import edn.stratodonut.tallyho.camera.entity.CameraEntity2.PostFXType;
import edn.stratodonut.tallyho.entity.LaserPointEntity;
import edn.stratodonut.tallyho.network.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import rbasamoyai.createbigcannons.CBCClientCommon;

class CameraTest {
    final GameFixture g = GameFixture.start();
    final Minecraft mc = Minecraft.m_91087_();

    <T extends Entity> T spawn(EntityEntry<T> type, double x, double y, double z) {
        T e = type.create(g.level);
        e.setPos(x, y, z);
        g.level.m_7967_(e);
        return e;
    }

    ServerPlayer player(String name, double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(g.server, g.level, name);
        p.setPos(x, y, z);
        g.level.m_7967_(p);
        return p;
    }

    /** The local player interacts with a new camera at (0.5, 0, 0.5), looking +z, and views it. */
    <T extends CameraEntity2> T possess(EntityEntry<T> type) {
        T cam = spawn(type, 0.5, 0, 0.5);
        assertEquals(InteractionResult.CONSUME, cam.interact(g.player, InteractionHand.MAIN_HAND));
        g.tick(1);
        return cam;
    }

    void pressFunction1() {
        KeyBinds.KEY_FUNCTION_1.setDown(true);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_KP_1, 0, GLFW.GLFW_PRESS, 0));
        KeyBinds.KEY_FUNCTION_1.setDown(false);
    }

    @Test
    void oneViewerAtATimeInTheCamerasLevel() {
        HullMachineGunEntity a = possess(AllEntities.HULL_MG), b = spawn(AllEntities.HULL_MG, 5, 0, 0);
        assertSame(a, g.player.m_8954_());
        assertSame(a.twin, mc.getCameraEntity());
        assertFalse(a.startViewing(player("Other", 0, 0, 0)));
        assertFalse(AllEntities.HULL_MG.create(new ServerLevel(g.server)).startViewing(g.player));
        assertTrue(b.startViewing(g.player));
        assertTrue(a.isRemoved());
        assertSame(b.twin, mc.getCameraEntity());
        b.stopViewing(g.player);
        assertSame(g.player, g.player.m_8954_());
        assertSame(g.localPlayer, mc.getCameraEntity());
        assertTrue(b.isRemoved());
    }

    @Test
    void possessionFollowsTheViewAndUnseatedCamerasTimeOut() {
        HullMachineGunEntity viewed = possess(AllEntities.HULL_MG), idle = spawn(AllEntities.HULL_MG, 5, 0, 0);
        assertTrue(CameraClientHandler.isPossessed((CameraEntity2) viewed.twin));
        mc.setCameraEntity(g.localPlayer);
        g.tick(1);
        assertFalse(CameraClientHandler.isPlayerMountedOnCamera());
        g.tick(49);
        assertFalse(idle.isRemoved());
        g.tick(1);
        assertTrue(idle.isRemoved() && idle.twin.isRemoved());
        g.tick(48);
        assertFalse(viewed.isRemoved());
        g.tick(1);
        assertTrue(viewed.isRemoved());
        assertSame(g.player, g.player.m_8954_());
    }

    @Test
    void turningScalesByFovAndClampsAroundTheBaseYaw() {
        HullMachineGunEntity hull = spawn(AllEntities.HULL_MG, 0, 0, 0);
        hull.turnView(7, 0);
        assertEquals(6, hull.m_146908_(), 1e-4);
        hull.turnView(100, 100);
        assertEquals(30, hull.m_146908_(), 1e-4);
        assertEquals(20, hull.m_146909_(), 1e-4);
        hull.turnView(-10, -100, true);
        assertEquals(20, hull.m_146908_(), 1e-4);
        assertEquals(-15, hull.m_146909_(), 1e-4);
        RemoteStationEntity station = spawn(AllEntities.REMOTE_STATION, 0, 0, 0);
        station.turnView(700, 0);
        assertEquals(500, station.m_146908_(), 1e-3);
    }

    @Test
    void possessedCameraTurnsWithTheMouseAndSetsTheFov() {
        HeliChinTurretEntity cam = possess(AllEntities.HELI_CHIN_TURRET);
        g.localPlayer.m_146922_(14);
        g.tick(1);
        assertEquals(6, cam.twin.m_146908_(), 1e-4);
        assertEquals(6, cam.m_146908_(), 1e-4);
        assertEquals(0, g.localPlayer.m_146908_());
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(70);
        MinecraftForge.EVENT_BUS.post(fov);
        assertEquals(30, fov.getFOV());
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("FOV", 1);
        cam.twin.load(tag);
        MinecraftForge.EVENT_BUS.post(fov = new ViewportEvent.ComputeFov(70));
        assertEquals(70, fov.getFOV());
    }

    @Test
    void paramsRoundTripThroughSaveAndSpawnData() {
        CompoundTag tag = new CompoundTag();
        String[] keys = {"ANGLE_LIMIT_LOWER_X", "ANGLE_LIMIT_UPPER_X", "ANGLE_LIMIT_Y", "BASE_YAW"};
        for (int i = 0; i < 4; i++) tag.m_128350_(keys[i], 11 + i);
        tag.m_128405_("FOV", 15);
        HullMachineGunEntity cam = AllEntities.HULL_MG.create(g.level);
        cam.load(tag);
        g.level.m_7967_(cam);
        CameraEntity2 twin = (CameraEntity2) cam.twin;
        assertEquals(new AngleLimits(11, 12, 13), twin.getRotationLimit());
        assertEquals(14, twin.getBaseYaw());
        assertEquals(15, twin.getFOV());
        tag.m_128405_("OPTIC_TYPE", 0);
        assertEquals(tag, cam.saveWithoutId(new CompoundTag()));

        assertEquals(PostFXType.VISIBLE, PostFXType.get(6));
        for (int id : new int[]{0, 7, -1}) assertEquals(PostFXType.NONE, PostFXType.get(id));
        MultiOpticType optic = new MultiOpticType(PostFXType.SCOPE, PostFXType.CAMERA);
        optic.nextType();
        assertEquals(PostFXType.CAMERA, optic.getCurrentOptic());
        optic.nextType();
        assertEquals(PostFXType.SCOPE, optic.getCurrentOptic());
        assertThrows(ArithmeticException.class, () -> new MultiOpticType().nextType());
    }

    @Test
    void fireKeyShootsThePossessedTurretAtTheFirstThingInView() {
        g.level.m_7731_(new BlockPos(0, 0, 8), Blocks.STONE.m_49966_(), 3);
        ServerPlayer hidden = player("Hidden", 0.5, -1, 10);
        possess(AllEntities.REMOTE_STATION);
        CBCClientCommon.FIRE_CONTROLLED_CANNON.setDown(true);
        g.tick(1);
        assertEquals(20, hidden.getHealth());
        ServerPlayer victim = player("Victim", 0.5, -1, 4);
        g.tick(1);
        CBCClientCommon.FIRE_CONTROLLED_CANNON.setDown(false);
        assertEquals(10, victim.getHealth());
        assertEquals(20, hidden.getHealth());
    }

    @Test
    void shotsNearAPlayerSumIntoOneJoltOfTheirView() {
        RemoteStationEntity cam = spawn(AllEntities.REMOTE_STATION, 0.5, 0, -20);
        ServerPlayer gunner = player("Gunner", 0, 0, -30);
        g.localPlayer.setPos(2.5, 0.5 - g.player.getEyeHeight(), 0);
        g.player.setPos(g.localPlayer.position());
        cam.handleShoot(gunner);
        g.tick(1);
        assertEquals(-1, g.localPlayer.m_146909_(), 1e-3);
        for (int i = 0; i < 3; i++) cam.handleShoot(gunner);
        g.tick(2);
        assertEquals(-4, g.localPlayer.m_146909_(), 1e-3);
    }

    @Test
    void chinTurretLasesAndStabilisesForItsOwnViewerOnly() {
        g.level.m_7731_(new BlockPos(0, 0, 8), Blocks.STONE.m_49966_(), 3);
        HeliChinTurretEntity cam = possess(AllEntities.HELI_CHIN_TURRET);
        KeyBinds.KEY_DESIGNATE.setDown(true);
        g.tick(1);
        KeyBinds.KEY_DESIGNATE.setDown(false);
        assertEquals(8, LaserPointEntity.find(g.level, new AABB(-9, -9, -9, 9, 9, 9), "Tester").orElseThrow().m_20189_(), 1e-6);

        HeliChinTurretEntity stranger = spawn(AllEntities.HELI_CHIN_TURRET, 5, 0, 0);
        CreateTypePacketHandler.getChannel().sent.clear();
        pressFunction1();
        CreateTypePacketHandler.getChannel().sendToServer(new StabiliserSyncPacket(stranger, new Vec3(1, 0, 0)));
        assertEquals(1, CreateTypePacketHandler.getChannel().sent.stream().filter(s -> s.message() instanceof StabiliserSyncPacketClient).count());
        g.localPlayer.m_146922_(14);
        stranger.turnView(14, 0);
        g.tick(1);
        assertEquals(0, cam.m_146908_(), 1e-4);
        assertEquals(6, stranger.m_146908_(), 1e-4);
        pressFunction1();
        g.localPlayer.m_146922_(14);
        g.tick(1);
        assertEquals(6, cam.m_146908_(), 1e-4);
    }
}
