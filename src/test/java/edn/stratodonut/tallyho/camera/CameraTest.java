/* Cameras, turrets, gun mounts, the client HUD and Point Blank's piercing projectiles. */
package edn.stratodonut.tallyho.camera;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static edn.stratodonut.tallyho.AllEntities.*;

import com.mrcrayfish.guns.client.handler.CrosshairHandler;
import com.mrcrayfish.guns.client.render.crosshair.TexturedCrosshair;
import com.tterrag.registrate.util.entry.EntityEntry;
import com.vicmatskiv.pointblank.entity.SlowProjectile;
import com.vicmatskiv.pointblank.item.GunItem;
import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.camera.entity.*;
import edn.stratodonut.tallyho.camera.entity.CameraEntity2.PostFXType;
import edn.stratodonut.tallyho.entity.*;
import edn.stratodonut.tallyho.missile.ShipStoresManagement;
import edn.stratodonut.tallyho.network.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.ServerShip;
import rbasamoyai.createbigcannons.CBCClientCommon;

/**
 * Exercises camera entities, gun mounts, the HUD, crosshair handling and piercing projectiles in
 * the GameFixture world, where each server entity reaches its client-side counterpart through its
 * twin field. Helpers spawn cameras on the ground row. They make the local player possess one by
 * interacting and then ticking once, and they seat the player on a mounted gun with a set ammo
 * count. Each test drives the game by ticking, holding key bindings or posting Forge events. It
 * then checks server entities, their client twins, the packets recorded in the channel's sent
 * list, and the entries that GuiGraphics records as drawn.
 */
class CameraTest extends GameFixture {
    final Minecraft mc = Minecraft.m_91087_();
    /**
     * Point Blank's slow projectile gets its own 0.25-block entity type here so that shoot can
     * create instances in the test level.
     */
    final EntityType<SlowProjectile> type = EntityType.Builder.<SlowProjectile>of(SlowProjectile::new, MobCategory.MISC)
            .sized(0.25f, 0.25f).build("pointblank:slow");

    <T extends Entity> T spawn(EntityEntry<T> type, double x, double z) {
        // Every spawned entity stands at y 0, so cameras and players placed by the tests share one
        // ground row.
        return add(type.create(level), x, 0, z);
    }

    /** The local player views a new camera at (0.5, 0, 0.5), looking +z. */
    <T extends CameraEntity2> T possess(EntityEntry<T> type) {
        T cam = spawn(type, 0.5, 0.5);
        // Interacting with a camera must answer CONSUME. The single tick after it lets the
        // possession reach the client, and possessed tests rely on that.
        assertEquals(InteractionResult.CONSUME, cam.interact(player, MAIN_HAND));
        tick(1);
        return cam;
    }

    GunMountEntity ride(double x, double y, double z, int ammo) {
        // The ammo count and the mounted gun are set before the mount is added to the level, so
        // they are already present when its twin is created.
        GunMountEntity m = GUN_MOUNT.create(level);
        m.setAmmo(ammo);
        m.setMountedGun(new ItemStack(AllItems.LASER_DESIGNATOR.get()));
        // Boarding a mount answers SUCCESS, unlike the CONSUME answered by a camera.
        assertEquals(InteractionResult.SUCCESS, add(m, x, y, z).interact(player, MAIN_HAND));
        tick(1);
        return m;
    }

    int clientAmmo(GunMountEntity m) {
        // Reading the client twin shows what reached the client, which can differ from the server
        // count.
        return ((GunMountEntity) m.twin).getAmmo();
    }

    boolean crosshairCancelled() {
        // Forge's post returns true when a listener cancelled the event, so true means the vanilla
        // crosshair is suppressed.
        return MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.getWindow(), new GuiGraphics(), 0, VanillaGuiOverlay.CROSSHAIR.type()));
    }

    SlowProjectile shoot(int x) {
        SlowProjectile s = add(type.create(level), x + 0.5, 100.5, 0.5);
        // With a speed of 10 along +z, one tick carries the projectile from z 0.5 to z 10.5 if
        // nothing stops it. That is why the last column ends at (16.5, 100.5, 10.5).
        s.m_20256_(new Vec3(0, 0, 10));
        return s;
    }

    Entity target(int x, int z) {
        // Each target is a player named from its column, standing on the block centre at y 100,
        // level with the projectiles.
        return player("T" + x, x + 0.5, 100, z + 0.5);
    }

    BlockPos blockHit(SlowProjectile s) {
        // assertInstanceOf fails the test when the last hit is missing or is an entity hit. It
        // also returns the cast value, so the position can be read in one expression.
        return assertInstanceOf(BlockHitResult.class, s.lastHit).m_82425_();
    }

    Entity entityHit(SlowProjectile s) {
        return assertInstanceOf(EntityHitResult.class, s.lastHit).getEntity();
    }

    @Test
    void oneViewerAtATimeInTheCamerasLevel() {
        HullMachineGunEntity a = possess(HULL_MG), b = spawn(HULL_MG, 5, 0);
        assertSame(a.twin, mc.getCameraEntity());
        // A second player is refused a camera that already has a viewer.
        assertFalse(a.startViewing(player("Other", 0, 0, 0)));
        // A camera created in a separate ServerLevel refuses the fixture player.
        assertFalse(HULL_MG.create(new ServerLevel(server)).startViewing(player));
        // Starting to view the same camera twice succeeds both times. Moving to b removes a, the
        // camera viewed before.
        assertTrue(b.startViewing(player) && b.startViewing(player));
        assertTrue(a.isRemoved() && !b.isRemoved());
        assertSame(b.twin, mc.getCameraEntity());
        // Stopping the view points the server player's camera back at itself and the client camera
        // back at the local player, and the abandoned camera is removed.
        b.stopViewing(player);
        assertSame(player, player.m_8954_());
        assertSame(localPlayer, mc.getCameraEntity());
        assertTrue(b.isRemoved());
    }

    @Test
    void possessionFollowsTheViewAndUnseatedCamerasTimeOut() {
        HullMachineGunEntity viewed = possess(HULL_MG), idle = spawn(HULL_MG, 5, 0);
        assertTrue(CameraClientHandler.isPossessed((CameraEntity2) viewed.twin));
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(70);
        // While the camera is possessed, a 70-degree FOV event comes out as 60. After an FOV of 1
        // is loaded onto the twin, the same event stays at 70.
        MinecraftForge.EVENT_BUS.post(fov);
        assertEquals(60, fov.getFOV());
        CompoundTag one = new CompoundTag();
        one.m_128405_("FOV", 1);
        viewed.twin.load(one);
        MinecraftForge.EVENT_BUS.post(fov = new ViewportEvent.ComputeFov(70));
        assertEquals(70, fov.getFOV());
        // Pointing the client camera away from the twin ends possession on the next tick.
        mc.setCameraEntity(localPlayer);
        tick(1);
        assertFalse(CameraClientHandler.isPlayerMountedOnCamera());
        // The idle camera was spawned after possess had already ticked. It survives 1 + 49 = 50
        // ticks and goes, with its twin, on the 51st.
        tick(49);
        assertFalse(idle.isRemoved());
        tick(1);
        assertTrue(idle.isRemoved() && idle.twin.isRemoved());
        tick(48);
        assertFalse(viewed.isRemoved());
        tick(1);
        assertTrue(viewed.isRemoved());
    }

    @Test
    void turningScalesByFovAndClampsAroundTheBaseYaw() {
        HullMachineGunEntity hull = spawn(HULL_MG, 0, 0);
        // An input of 7 turns the hull gun by 6 degrees. A large input is cut off at 30 degrees of
        // yaw and 20 of pitch around its base yaw of zero.
        hull.turnView(7, 0);
        assertEquals(6, hull.m_146908_(), 1e-4);
        hull.turnView(100, 100);
        assertEquals(30, hull.m_146908_(), 1e-4);
        assertEquals(20, hull.m_146909_(), 1e-4);
        RemoteStationEntity station = spawn(REMOTE_STATION, 0, 0);
        // The remote station turns 700 units into 500 degrees with no clamp reached, so it scales
        // differently from the hull gun.
        station.turnView(700, 0);
        assertEquals(500, station.m_146908_(), 1e-3);
    }

    @Test
    void paramsRoundTripThroughSaveAndSpawnData() {
        CompoundTag tag = new CompoundTag();
        String[] keys = {"ANGLE_LIMIT_LOWER_X", "ANGLE_LIMIT_UPPER_X", "ANGLE_LIMIT_Y", "BASE_YAW"};
        // The four angle limits are given the distinct values 11 to 14, so a swapped key would
        // break the equality check.
        for (int i = 0; i < 4; i++) tag.m_128350_(keys[i], 11 + i);
        tag.m_128405_("FOV", 15);
        tag.m_128405_("OPTIC_TYPE", PostFXType.PERISCOPE.id);
        HullMachineGunEntity cam = HULL_MG.create(level);
        // Loading happens before the entity joins the level. The twin created at spawn must
        // therefore carry every key, and its saved tag has to equal the input exactly.
        cam.load(tag);
        level.m_7967_(cam);
        assertEquals(tag, cam.twin.saveWithoutId(new CompoundTag()));
        assertEquals(PostFXType.CAMERA.id, REMOTE_STATION.create(level).saveWithoutId(new CompoundTag()).m_128451_("OPTIC_TYPE"));
        assertEquals(PostFXType.THERMALS_WHITE.id, HELI_CHIN_TURRET.create(level).saveWithoutId(new CompoundTag()).m_128451_("OPTIC_TYPE"));
        for (PostFXType t : PostFXType.values()) assertSame(t, PostFXType.get(t.id));
        // Ids 7 and -1 have no optic type and fall back to NONE rather than failing.
        for (int id : new int[]{7, -1}) assertSame(PostFXType.NONE, PostFXType.get(id));
        MultiOpticType optic = new MultiOpticType(PostFXType.SCOPE, PostFXType.CAMERA);
        // A multi-optic starts on its first type and wraps back to it after the last one.
        optic.nextType();
        assertSame(PostFXType.CAMERA, optic.getCurrentOptic());
        optic.nextType();
        assertSame(PostFXType.SCOPE, optic.getCurrentOptic());
    }

    @Test
    void fireKeyShootsThePossessedTurretAtTheFirstThingInView() {
        set(0, 0, 8, Blocks.STONE);
        // The stone at z 8 stands between the camera and this player at z 10, so the player must
        // stay untouched at 20 health.
        ServerPlayer hidden = player("Hidden", 0.5, -1, 10);
        possess(REMOTE_STATION);
        CBCClientCommon.FIRE_CONTROLLED_CANNON.setDown(true);
        tick(1);
        // The victim appears only after the fire key has been down for a tick. It still loses 10
        // health on the next tick, so the shot is aimed at whatever is first in view at that
        // moment.
        ServerPlayer victim = player("Victim", 0.5, -1, 4);
        tick(1);
        CBCClientCommon.FIRE_CONTROLLED_CANNON.setDown(false);
        assertEquals(10, victim.getHealth());
        assertEquals(20, hidden.getHealth());
    }

    @Test
    void shotsNearAPlayerSumIntoOneJoltOfTheirView() {
        RemoteStationEntity cam = spawn(REMOTE_STATION, 0.5, -20);
        ServerPlayer gunner = player("Gunner", 0.5, 0, -30);
        // The local player's eye is put at y 0.5, two blocks to the side of the camera's line of
        // fire.
        localPlayer.setPos(2.5, 0.5 - player.getEyeHeight(), 0);
        player.setPos(localPlayer.position());
        cam.handleShoot(gunner);
        tick(1);
        // One shot pitches the nearby viewer by -1. Three more shots within two ticks add -3
        // together, giving -4.
        assertEquals(-1, localPlayer.m_146909_(), 1e-3);
        for (int i = 0; i < 3; i++) cam.handleShoot(gunner);
        tick(2);
        assertEquals(-4, localPlayer.m_146909_(), 1e-3);
    }

    @Test
    void chinTurretLasesAndStabilisesForItsOwnViewerOnly() {
        set(0, 0, 8, Blocks.STONE);
        HeliChinTurretEntity cam = possess(HELI_CHIN_TURRET);
        KeyBinds.KEY_DESIGNATE.setDown(true);
        tick(1);
        KeyBinds.KEY_DESIGNATE.setDown(false);
        // Designating from the chin turret leaves a laser point on the stone face at z 8 under the
        // viewer's name.
        assertEquals(8, LaserPointEntity.find(level, new AABB(-9, -9, -9, 9, 9, 9), "Tester").orElseThrow().m_20189_(), 1e-6);
        var channel = CreateTypePacketHandler.getChannel();
        channel.sent.clear();
        press(KeyBinds.KEY_FUNCTION_1);
        HeliChinTurretEntity other = spawn(HELI_CHIN_TURRET, 5, 0);
        other.startViewing(player("Other", 5, 0, 0));
        // After the channel is cleared, the key press and this packet about another viewer's
        // turret lead to exactly one client-bound stabiliser sync.
        channel.sendToServer(new StabiliserSyncPacket(other, new Vec3(1, 0, 0)));
        assertEquals(1, channel.sent.stream().filter(s -> s.message() instanceof StabiliserSyncPacketClient).count());
        localPlayer.m_146922_(14);
        tick(1);
        // With stabilisation on, turning the local player to yaw 14 leaves the turret at yaw 0.
        assertEquals(0, cam.m_146908_(), 1e-4);
    }

    @Test
    void heldGunTriggerFiresTheMountWhileThereIsAmmoAndTheCountSyncsToMountsOnly() {
        GunMountEntity m = ride(0.5, 0, 0.5, 3);
        ServerPlayer victim = player("Victim", 0.5, 1, 5);
        // This direct shot plus four ticks of the held trigger empty a mount that started with 3
        // rounds. A sum of zero means both the server and the client twin reached 0.
        m.handleShoot(victim, 0);
        GunItem gun = new GunItem(new Item.Properties());
        ItemStack held = new ItemStack(gun);
        localPlayer.setItemInHand(MAIN_HAND, held);
        gun.setTriggerOn(localPlayer, held);
        tick(4);
        assertEquals(0, m.getAmmo() + clientAmmo(m));
        assertEquals(5, victim.getHealth());
        var channel = CreateTypePacketHandler.getChannel();
        // Once the player has left the mount, holding the trigger fires the gun itself, as
        // shotsSent of 1 shows, and sends no mount fire packet.
        player.stopRiding();
        channel.sent.clear();
        tick(1);
        assertEquals(1, gun.shotsSent);
        assertTrue(channel.sent.stream().noneMatch(s -> s.message() instanceof ServerboundGunFirePacket));
        // An ammo sync aimed at the player's own id and at id -1 matches no mount, and it must
        // pass without an error.
        for (int id : new int[]{player.m_19879_(), -1})
            channel.send(PacketDistributor.PLAYER.with(() -> player), new GunMountAmmoSyncPacket(id, 9));
    }

    @Test
    void hudDrawsStoresAndTheMountedGunWithItsAmmo() {
        ServerShip ship = ship(0, 100, 0, 1000);
        var box = ship.getShipAABB();
        // The mount stands just inside the ship's bounding box, so the HUD shows the stores
        // heading, the gun item and the ammo count of 7, in that order.
        ride(box.minX() + 0.5, box.minY() + 1, box.minZ() + 0.5, 7);
        ShipStoresManagement.init(clientLevel, client(ship));
        GuiGraphics gui = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.getWindow(), gui, 0));
        assertEquals(3, gui.drawn.size());
        assertTrue(gui.drawn.get(0).startsWith("text STORES " + ship.getSlug()));
        assertTrue(gui.drawn.get(1).startsWith("item " + AllItems.LASER_DESIGNATOR.get()));
        assertTrue(gui.drawn.get(2).startsWith("text 7 "));
    }

    @Test
    void customCrosshairReplacesTheVanillaOneOnAMount() {
        TexturedCrosshair dot = new TexturedCrosshair(new ResourceLocation("tallyho", "dot"));
        CrosshairHandler.get().setCurrentCrosshair(dot);
        assertFalse(crosshairCancelled());
        ride(0, 0, 0, 0);
        // On a mount, the custom crosshair cancels the vanilla one and draws itself once.
        assertTrue(crosshairCancelled());
        assertEquals(1, dot.drawn.size());
        localPlayer.setItemInHand(MAIN_HAND, new ItemStack(Items.f_42740_));
        localPlayer.startUsingItem(MAIN_HAND);
        // While an item is in use, the vanilla crosshair stays cancelled, but the custom dot is
        // not drawn a second time.
        assertTrue(crosshairCancelled());
        assertEquals(1, dot.drawn.size());
        CrosshairHandler.get().setCurrentCrosshair(new TexturedCrosshair(new ResourceLocation("tallyho", "default")));
        assertFalse(crosshairCancelled());
        // The crosshair handler is a shared instance reached through get, so it is cleared for the
        // tests that follow.
        CrosshairHandler.get().setCurrentCrosshair(null);
    }

    @Test
    void crawlTransitionSetsTheFlagAndReleasesAHeldTrigger() {
        GunItem gun = new GunItem(new Item.Properties());
        ItemStack held = new ItemStack(gun);
        gun.setTriggerOn(localPlayer, held);
        localPlayer.setItemInHand(MAIN_HAND, held);
        // Half a swim amount is enough to set the flag. The same tick releases a gun trigger that
        // is being held.
        localPlayer.swimAmount = 0.5f;
        tick(1);
        assertTrue(localPlayer.f_108611_);
        assertFalse(GunItem.isTriggerOn(held));
        localPlayer.swimAmount = 0;
        tick(1);
        assertFalse(localPlayer.f_108611_);
    }

    @Test
    void onACameraTheFlagStaysAndPossessionTicksOnlyWhileTheGameIsActive() {
        var cam = possess(HULL_MG);
        // While the player is on a camera, the flag stays false even with the swim amount that
        // sets it elsewhere.
        localPlayer.f_108611_ = false;
        localPlayer.swimAmount = 0.5f;
        tick(1);
        assertFalse(localPlayer.f_108611_);
        localPlayer.m_146922_(7);
        // With no client level, a client tick does not turn the possessed camera. Once the level
        // is back, the yaw input of 7 becomes 6.
        mc.f_91073_ = null;
        mc.tick();
        assertEquals(0, cam.twin.m_146908_());
        mc.f_91073_ = clientLevel;
        mc.tick();
        assertEquals(6, cam.twin.m_146908_(), 1e-4);
    }

    @Test
    void gameRuleChangesReachTheClient() {
        var onLogin = CreateTypePacketHandler.getChannel().sent.stream().filter(s -> s.target() == player).map(s -> s.message().getClass()).toList();
        // At login the player receives exactly these two packets, in this order.
        assertEquals(java.util.List.of(MovementAffectAimPacket.class, ProneClipGamerulePacket.class), onLogin);
        GameRules server = level.m_46469_(), client = clientLevel.m_46469_();
        // Changing either rule on the server shows up in the client's rules without any tick.
        server.m_46170_(AllGameRules.RULE_PRONE_CLIPPING).m_46246_(true, this.server);
        server.m_46170_(AllGameRules.RULE_MOVE_AFFECTS_AIM).m_46246_(false, this.server);
        assertTrue(client.m_46170_(AllGameRules.RULE_PRONE_CLIPPING).get());
        assertFalse(client.m_46170_(AllGameRules.RULE_MOVE_AFFECTS_AIM).get());
    }

    @Test
    void leavesArePiercedAndTheNearestSolidThingIsHit() {
        set(0, 100, 3, Blocks.OAK_LEAVES);
        set(0, 100, 6, Blocks.STONE);
        set(4, 100, 3, Blocks.OAK_LEAVES);
        Entity behindLeaves = target(4, 6);
        set(8, 100, 3, Blocks.STONE);
        target(8, 6);
        Entity beforeStone = target(12, 3);
        set(12, 100, 6, Blocks.STONE);
        SlowProjectile[] s = {shoot(0), shoot(4), shoot(8), shoot(12), shoot(16)};
        tick(1);
        // Leaves at z 3 are pierced, so the stone at z 6 is the hit.
        assertEquals(new BlockPos(0, 100, 6), blockHit(s[0]));
        assertSame(behindLeaves, entityHit(s[1]));
        assertEquals(new BlockPos(8, 100, 3), blockHit(s[2]));
        // The target at z 3 is nearer than the stone at z 6, so the projectile hits the target and
        // not the block.
        assertSame(beforeStone, entityHit(s[3]));
        assertNull(s[4].lastHit);
        assertEquals(new Vec3(16.5, 100.5, 10.5), s[4].m_20182_());
    }
}
