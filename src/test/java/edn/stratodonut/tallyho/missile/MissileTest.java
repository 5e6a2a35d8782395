/* Missiles, laser designation, strikes, and ship systems. */
package edn.stratodonut.tallyho.missile;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static edn.stratodonut.tallyho.missile.MissileRegistry.*;

import com.mojang.blaze3d.platform.Window;
import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.block.FlareDispenserBlock;
import edn.stratodonut.tallyho.camera.entity.FlexibleSeatEntity;
import edn.stratodonut.tallyho.entity.*;
import edn.stratodonut.tallyho.item.*;
import edn.stratodonut.tallyho.missile.fuze.*;
import edn.stratodonut.tallyho.missile.tracker.*;
import edn.stratodonut.tallyho.missile.warhead.*;
import edn.stratodonut.tallyho.network.*;
import edn.stratodonut.tallyho.supportfire.*;
import java.util.*;
import java.util.function.BiConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.clockwork.ClockworkItems;
import org.valkyrienskies.core.api.ships.*;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import rbasamoyai.createbigcannons.munitions.GasCloudEntity;

/**
 * Exercises missiles and bombs from their placement through launch, motors, fuzes, seekers and
 * warheads, along with laser designation, off-map strikes, flares, radar, stores and seat
 * controls, all in the GameFixture world. Ships are created at y 100 and fitted out through yard,
 * which turns small offsets into positions inside a ship's bounding box. mount seats both the
 * server player and the local player on a seat in that yard, and the stores, radar and tone
 * behaviour depend on that seat. lase must be repeated every tick for as long as a strike or a
 * seeker needs the point. Most assertions read positions and velocities after a known number of
 * ticks, or read the explosions, particles, sounds, packets and drawings that the fixture records.
 */
class MissileTest extends GameFixture {
    long playing(net.minecraft.resources.ResourceLocation sound) {
        // Counts the sounds currently playing with the given location.
        return Minecraft.m_91087_().getSoundManager().playing.stream().filter(s -> s.getLocation().equals(sound)).count();
    }

    /**
     * A box 10,000 blocks each way from the origin, used as "the whole test area".
     */
    static final AABB ALL = new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4);

    List<MountedMissileEntity> missiles() {
        // Keeps only missiles that ride nothing, meaning those in free flight, so seated stores
        // are not counted.
        return level.getEntitiesOfClass(MountedMissileEntity.class, ALL, e -> e.m_20202_() == null);
    }

    /** Uses the missile's item on the block's top face; the run's one missile. */
    MountedMissileEntity place(ItemStack stack, BlockPos on) {
        // The hit names the top face of the block, so the missile is placed on top of it. The
        // first missile found is returned, which holds only while the run has placed just this
        // one.
        stack.getItem().useOn(new UseOnContext(level, player, MAIN_HAND, stack, new BlockHitResult(Vec3.ZERO, Direction.UP, on, false)));
        return level.getEntitiesOfClass(MountedMissileEntity.class, ALL).get(0);
    }

    void floor(int cx, int r) {
        // Lays a square of stone with sides of 2r + 1 at y 0, centred on (cx, 0).
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++) set(cx + x, 0, z, Blocks.STONE);
    }

    void lase(Vec3 at, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The laser point is designated again on every tick under the name "Tester", which
            // keeps it alive for the whole call.
            LaserPointEntity.designate(level, "Tester", at);
            tick(1);
        }
    }

    boolean explodedNear(Vec3 at) {
        // Counts as a hit when any recorded explosion lies within 4 blocks of the point.
        return level.explosions.stream().anyMatch(e -> e.getPosition().m_82554_(at) < 4);
    }

    ServerShip ship(double z, double vx) {
        ServerShip s = ship(0, 100, z, 1000);
        s.setVelocity(new Vector3d(vx, 0, 0));
        return s;
    }

    static BlockPos yard(Ship s, int x, int y, int z) {
        var b = s.getShipAABB();
        // The offsets are added to the minimum corner of the ship's bounding box, so they point
        // into the ship's own blocks.
        return new BlockPos(b.minX() + x, b.minY() + y, b.minZ() + z);
    }

    <T extends Entity> T sit(T seat, BlockPos at) {
        add(seat, at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5);
        // The server player rides the seat and the local player rides its twin, so both sides see
        // the same vehicle.
        player.startRiding(seat);
        localPlayer.startRiding(seat.twin);
        return seat;
    }

    void mount(Ship s) { sit(AllEntities.SEAT.create(level), yard(s, 8, 8, 8)); }

    static List<String> draw(BiConsumer<Window, GuiGraphics> screen) {
        GuiGraphics gui = new GuiGraphics();
        // A fixed window of 854 by 480 keeps the drawn screen positions the same from run to run.
        screen.accept(new Window(854, 480), gui);
        return gui.drawn;
    }

    @Test
    void itemShowsItsEntryAndPlacesItsMissile() {
        var e = getEntry("aim9lima");
        ItemStack stack = new ItemStack(e.getItemEntry().get());
        List<Component> tip = new ArrayList<>();
        stack.getItem().appendHoverText(stack, level, tip, TooltipFlag.NORMAL);
        // These lines come from the missile's registry entry in this order: guidance, then fuze,
        // then warhead, then motor.
        assertEquals(List.of("Guidance: Infrared", "Fov: 5°", "Range: 640m", "Flare Resistance: 0.9", "Proximity Fuze", "Burst Radius: 9.0m",
                "Fragmentation Warhead", "Lethal Radius: 7.57m", "Rocket Boost: 100.0m/s"), tip.stream().map(Component::getString).toList());
        player.m_146922_(45);
        // Clicking the top of the block at y 63 puts the missile at y 64, centred on the block,
        // riding a flexible seat and facing the player's yaw of 45.
        var m = place(stack, new BlockPos(0, 63, 0));
        assertSame(e, getEntry(m));
        assertEquals(new Vec3(0.5, 64, 0.5), m.m_20182_());
        assertInstanceOf(FlexibleSeatEntity.class, m.m_20202_());
        assertEquals(45, m.m_146908_());
    }

    @Test
    void badIdsAreRejected() {
        // An id containing a space is rejected when the entry is built.
        assertThrows(IllegalArgumentException.class, () -> new MissileRegistryEntry("a b", new HighExplosiveWarhead(1)));
        assertNull(getEntry("aim9"));
        // A missile with an unregistered id has no entry and cannot launch, and it is removed on
        // its first tick.
        var m = add(new MountedMissileEntity(AllEntities.MISSILE_ENTITY.get(), level, "aim9", null), 0, 0, 0);
        assertNull(getEntry(m));
        assertFalse(m.launch(new Vec3(0, 0, 1), 1));
        tick(1);
        assertTrue(m.isRemoved());
    }


    @Test
    void bombLeavesItsSeatWithTheShipsPlaceTurnAndMotionFallsAndBurstsOnABlock() {
        // The ship is turned a quarter turn about Y and moves at 20 along +x.
        ServerShip ship = VSGameUtilsKt.createShip(level, new Vector3d(100, 80, 0), new Quaterniond().rotateY(Math.PI / 2), 1000);
        ship.setVelocity(new Vector3d(20, 0, 0));
        for (int z = 8; z < 12; z++) level.m_7731_(yard(ship, 8, 8, z), Blocks.STONE.m_49966_(), 3);
        MountedMissileEntity m = place(new ItemStack(AN_M64.getItemEntry().get()), yard(ship, 8, 8, 8));
        Vec3 seat = m.m_20182_();
        // Launching along +z with speed 2 in ship terms becomes +x in the world. Added to the
        // ship's motion, that gives a velocity of 3 on x and a position 1 block ahead of the seat.
        assertTrue(m.launch(new Vec3(0, 0, 1), 2));
        assertNull(m.m_20202_());
        near(seat.m_82520_(1, 0, 0), m.m_20182_());
        near(new Vec3(3, 0, 0), m.m_20184_());
        floor(270, 4);
        tick(1);
        // One free tick adds only 0.05 of fall, and the x speed stays at 3.
        near(new Vec3(3, -0.05, 0), m.m_20184_());
        tick(60);
        assertTrue(m.isRemoved());
        // The bomb bursts on top of the floor laid at y 0, so the explosion sits at y 1.
        assertEquals(1, level.explosions.get(0).getPosition().f_82480_, 1e-9);
    }

    @Test
    void motorsThrustDropAndDrag() {
        MountedMissileEntity harm = AGM_88.spawn(level, new Vec3(0, 200, 0), 0);
        MountedMissileEntity rocket = KATYUSHA.spawn(level, new Vec3(0, 200, 50), 0);
        MountedMissileEntity snake = SNAKEYE.spawn(level, new Vec3(0, 200, 100), 0);
        tick(1);
        int smoke = clientLevel.particles.size();
        // Ticking a different missile's motor on this unlaunched rocket's twin adds no smoke
        // particles.
        AIM_9L.getMotor().tick((MountedMissileEntity) rocket.twin);
        assertEquals(smoke, clientLevel.particles.size());
        for (var m : new MountedMissileEntity[]{harm, rocket, snake}) m.launch(new Vec3(1, 0, 0), 2);
        // The HARM gains 4/30 a tick along its launch direction, with no fall: 2 + 4/30 right
        // after launch and 2 + 8/30 after one tick.
        near(new Vec3(2 + 4 / 30.0, 0, 0), harm.m_20184_());
        tick(1);
        assertTrue(clientLevel.particles.size() > smoke);
        assertEquals(0, new Vec3(2 + 8 / 30.0, 0, 0).m_82554_(harm.m_20184_()), 1e-3);
        // The unpowered bomb loses 5% of its speed, so 2 becomes 1.9, and it gains 0.05 of fall in
        // one tick.
        near(new Vec3(1.9, -0.05, 0), snake.m_20184_());
        tick(40);
        double vy = rocket.m_20184_().f_82480_;
        tick(1);
        // After 41 ticks the rocket's y speed changes only by gravity's 0.05 a tick.
        assertEquals(vy - 0.05, rocket.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void fuzesBurstOnlyOnTheirCue() {
        MountedMissileEntity m = AN_M64.spawn(level, new Vec3(0, 250, 0), 0);
        // The bomb is launched straight down with speed 0, so the fuzes are tested on a falling
        // body.
        m.launch(new Vec3(0, -1, 0), 0);
        ServerShip ship = ship(0, 500, 0, 100);
        FuzeComponent prox = new ProximityFuze.Factory(9f, 1).create(), quick = new ProximityFuze.Factory(9f, 0).create(), alt = new AltitudeFuze.Factory(150f, 5).create(),
                top = new TopAttackFuze.Factory(3f, 3f).create(), hit = new ImpactFuze.Factory().create();
        Vec3 d = new Vec3(0, -3, 0);
        // The first pass runs right after launch and the second runs 60 ticks later. Each fuze
        // that is asserted present only when armed == 1 stays silent on the first pass.
        for (int armed = 0; armed < 2; armed++) {
            Vec3 p = m.m_20182_();
            ship.setTransform(new Vector3d(p.x + 12, p.y, p.z), new Quaterniond());
            player.setPos(p.m_82520_(0, -2.5, 0));
            assertEquals(armed == 1, top.tick(m, level, p, d).isPresent());
            // The altitude fuze set to 150 bursts at 149.5 once it has been armed.
            assertEquals(armed == 1, alt.tick(m, level, new Vec3(0, 149.5, 0), d).isPresent());
            // The proximity fuze with a second value of 1 stays silent on both passes, even with
            // the ship 12 blocks away and a player below. The one with 0 bursts once armed.
            assertTrue(prox.tick(m, level, p, d).isEmpty());
            assertEquals(armed == 1, quick.tick(m, level, p, d).isPresent());
            assertTrue(hit.tick(m, level, p, d).isEmpty());
            player.setPos(5000, 0, 0);
            tick(60);
        }
        Vec3 p = m.m_20182_();
        // Once armed, the altitude fuze returns the very position it was given.
        assertEquals(new Vec3(0, 140, 0), alt.tick(m, level, new Vec3(0, 140, 0), d).get());
        ship.setTransform(new Vector3d(p.x + 12, p.y, p.z), new Quaterniond());
        assertEquals(p, prox.tick(m, level, p, d).get());
        player.setPos(p.m_82520_(0, 0.5, 0));
        // With a player 0.5 above the missile, the impact fuze returns a point 2.6 above it.
        assertEquals(p.f_82480_ + 2.6, hit.tick(m, level, p, d).get().f_82480_, 1e-6);
    }




    @Test
    void irSeekerNeedsALockMayTakeFlaresAndImpactsAShipsBlock() {
        MountedMissileEntity m = FIM_92E.spawn(level, new Vec3(0.5, 100.5, 0.5), 0);
        tick(1);
        // Without a target the IR missile refuses to launch and stays seated.
        assertFalse(m.launch(new Vec3(0, 0, 1), 1));
        assertNotNull(m.m_20202_());
        ServerShip jet = ship(0, 100, 100, 5000);
        level.m_7731_(yard(jet, 8, 8, 8), Blocks.STONE.m_49966_(), 3);
        tick(1);
        assertTrue(m.launch(new Vec3(0, 0, 1), 1));
        // Two hundred flares from the target ship end the seeker's lock. The missile still strikes
        // near the ship's block 40 ticks later.
        for (int i = 0; i < 200; i++) FlareTracker.popFlare(jet);
        tick(1);
        assertFalse(m.getGuidance().isSeeking());
        tick(40);
        assertTrue(m.isRemoved() && explodedNear(new Vec3(0.5, 100.5, 100)));
    }

    @Test
    void saclosStopsSeekingPastItsWire() {
        MountedMissileEntity m = TOW_2B.spawn(level, new Vec3(0, 99, 1), 0);
        m.launch(new Vec3(0, 0, 1), 1);
        // Moving the local player 600 blocks behind the launch point ends seeking within two
        // ticks.
        localPlayer.setPos(0, 100, -600);
        tick(2);
        assertFalse(m.getGuidance().isSeeking());
    }

    @Test
    void warheadsBoreBlastAndScatter() {
        // A 31 by 31 stone slab at y 60, filled from i / 31 and i % 31, with stone at y 62 above
        // obsidian at y 61.
        for (int i = 0; i < 961; i++) set(i / 31, 60, i % 31, Blocks.STONE);
        set(0, 61, 0, Blocks.OBSIDIAN);
        set(0, 62, 0, Blocks.STONE);
        // Fired upward from y 64, the top-attack charge clears the stone at y 62 but not the
        // obsidian, and it records explosions of radius 3 and then 2.
        new TopAttackWarhead(30, 10).detonate(level, new Vec3(0.5, 64, 0.5), new Vec3(0, 1, 0));
        assertTrue(level.m_8055_(new BlockPos(0, 62, 0)).isAir());
        assertFalse(level.m_8055_(new BlockPos(0, 61, 0)).isAir());
        assertEquals(List.of(3f, 2f), level.explosions.stream().map(Explosion::radius).toList());
        new DualPurposeWarhead(new FragWarhead(8, 0.5f), new HighExplosiveWarhead(8)).detonate(level, new Vec3(99, 99, 99), Vec3.ZERO);
        // The dual-purpose warhead's three explosions follow the two that came before, hence the
        // sublist from index 2 to 5.
        assertEquals(List.of("KEEP 4.0", "DESTROY 2.0", "DESTROY 4.0"), level.explosions.subList(2, 5).stream()
                .map(x -> x.getBlockInteraction() + " " + x.radius()).toList());
        new ClusterWarhead(new HighExplosiveWarhead(.5f), 4, 10).detonate(level, new Vec3(15, 80, 15), Vec3.ZERO);
        tick(5);
        // All four submunitions land on the top face of the slab at y 61 within five ticks.
        assertEquals(List.of(61.0, 61.0, 61.0, 61.0), level.explosions.subList(5, level.explosions.size()).stream().map(x -> x.getPosition().f_82480_).toList());
        new FireWarhead(24).detonate(level, new Vec3(50, 70, 50), Vec3.ZERO);
        var cloud = level.getEntitiesOfClass(GasCloudEntity.class, new AABB(40, 60, 40, 60, 80, 60)).get(0);
        // A fire warhead of 24 leaves a gas cloud of size 16 carrying the listed effect.
        assertEquals(16f, cloud.getSize());
        assertSame(MobEffects.f_19615_, cloud.getEffects().get(0).getEffect());
    }

    @Test
    void emittersAreFoundInRangeUntilTheyExpire() {
        RadEmissionTracker.emit(level, new BlockPos(0, 64, 40), 100);
        Vec3 at = new Vec3(0.5, 64.5, 0.5), ahead = new Vec3(0, 0, 1);
        // An immediate query with the narrower 0.3 finds nothing.
        assertEquals(0, RadEmissionTracker.find(level, at, 0.3f, ahead, 60).count());
        tick(59);
        // At tick 59 the emitter is found straight ahead but not 45 degrees off to the side. One
        // tick later it is gone.
        assertEquals(1, RadEmissionTracker.find(level, at, 0.5f, ahead, 60).count());
        assertEquals(0, RadEmissionTracker.find(level, at, 0.5f, new Vec3(1, 0, 1).m_82541_(), 60).count());
        tick(1);
        assertEquals(0, RadEmissionTracker.find(level, at, 0.5f, ahead, 60).count());
    }

    @Test
    void tonesReachTheCrewAndAntiRadLocksFromItsSeatThenSteers() {
        var seek = AllSounds.AIM9_SEEK.get().m_11660_();
        var lock = AllSounds.AIM9_LOCK.get().m_11660_();
        long seeks = playing(seek), locks = playing(lock);
        // Two non-interrupting seek tones add only one playing seek sound. An interrupting lock
        // tone adds one lock sound.
        for (boolean interrupt : new boolean[]{false, false, true})
            CreateTypePacketHandler.getChannel().send(PacketDistributor.PLAYER.with(() -> player), new MissileTonePacket(interrupt ? lock : seek, -1, interrupt));
        assertEquals(seeks + 1, playing(seek));
        assertEquals(locks + 1, playing(lock));
        ServerShip s = ship(0, 0);
        mount(s);
        // Another player sits on a different ship, and the test then checks that the tone packets
        // reach only the mounted player.
        FlexibleSeatEntity.sitDown(level, Vec3.m_82512_(yard(ship(-50, 0), 8, 8, 8)), player("Other", 0, 0, 0));
        RadEmissionTracker.emit(level, new BlockPos(0, 64, 300), 1000);
        MountedMissileEntity harm = AGM_88.spawn(level, Vec3.m_82512_(yard(s, 2, 8, 2)), 0);
        AIM_9L.spawn(level, Vec3.m_82512_(yard(s, 4, 8, 2)), 0);
        var sent = CreateTypePacketHandler.getChannel().sent;
        sent.clear();
        tick(20);
        // Both seated stores send tones only to the player on their own ship, three packets in 20
        // ticks.
        assertEquals(List.of(player, player, player), sent.stream().filter(m -> m.message() instanceof MissileTonePacket).map(m -> m.target()).toList());
        harm.launch(new Vec3(0, 0, 1), 1);
        tick(20);
        // After launch the HARM gains x speed, so it has turned away from its straight launch
        // line.
        assertTrue(harm.m_20184_().f_82479_ > 1e-3);
    }

    @Test
    void heldDesignatorLasesWhileKeyHeldAndFindMatchesCodeAndBox() {
        set(0, 60, 0, Blocks.STONE);
        for (Player p : List.of(player, localPlayer)) {
            p.setPos(0.5, 64, 0.5);
            // Both sides look straight down from y 64, so the beam meets the top of the stone at y
            // 61.
            p.m_146926_(90);
            p.setItemInHand(MAIN_HAND, new ItemStack(AllItems.LASER_DESIGNATOR.get()));
            AllItems.LASER_DESIGNATOR.get().use(p.m_9236_(), p, MAIN_HAND);
        }
        AABB box = AABB.m_165882_(new Vec3(0, 60, 0), 8, 8, 8);
        KeyBinds.KEY_DESIGNATE.setDown(true);
        tick(3);
        KeyBinds.KEY_DESIGNATE.setDown(false);
        assertEquals(61, LaserPointEntity.find(level, box, "Tester").orElseThrow().m_20186_(), 1e-6);
        // find matches on the designator's name and on the box: another name or a box shifted by 9
        // finds nothing.
        assertTrue(LaserPointEntity.find(level, box, "Other").isEmpty());
        assertTrue(LaserPointEntity.find(level, box.move(9, 0, 0), "Tester").isEmpty());
        tick(1);
        // The point outlives the key by one tick and lasts until LIFE + 1 ticks have passed.
        assertTrue(LaserPointEntity.find(level, box, "Tester").isPresent());
        tick(LaserPointEntity.LIFE + 1);
        assertTrue(LaserPointEntity.find(level, box, "Tester").isEmpty());
    }

    @Test
    void precisionStrikeLaunchesOnceAfterSixtyTicksOfLaserAndTheSeekerSteersToIt() throws ReflectiveOperationException {
        player.setPos(0, 64, 0);
        LazedMissileStrike s = new LazedMissileStrike("agm114b");
        // the strike's spread and the seeker's aim error are random: seeded, the flight is the same every run
        var spread = OffmapSupport.class.getDeclaredField("random");
        spread.setAccessible(true);
        spread.set(s, new Random(1));
        GuidanceComponent.random.setSeed(1);
        assertTrue(s.strike(player));
        assertEquals("Precision Strike requested. Please designate", player.messages.get(0).getString());
        Vec3 target = new Vec3(100.5, 1, 0.5);
        floor(100, 4);
        lase(target, 60);
        // Sixty ticks of laser start the drop but launch nothing. The 61st launches a single
        // missile, at about 464 blocks up.
        assertTrue(s.isDropping() && !s.isComplete() && missiles().isEmpty());
        lase(target, 1);
        assertTrue(s.isComplete());
        MountedMissileEntity m = missiles().get(0);
        assertEquals(464, m.m_20186_(), 10);
        // The laser is held for up to 400 ticks, or until the missile is gone.
        for (int i = 0; i < 400 && !m.isRemoved(); i++) lase(target, 1);
        assertTrue(explodedNear(target));
        assertTrue(missiles().isEmpty());
    }

    @Test
    void precisionStrikeAimsAtFuzeAltitude() {
        new LazedMissileStrike("rockeye").strike(player);
        lase(new Vec3(300, 64, 0), 61);
        // Aimed from 400 up at (300, 200, 0): 300 across for 200 down.
        Vec3 dir = missiles().get(0).m_20184_().m_82520_(0, MountedMissileEntity.GRAVITY, 0).m_82541_();
        assertTrue(Math.acos(dir.m_82526_(new Vec3(300, -200, 0).m_82541_())) < 0.1);
    }

    @Test
    void carpetStrikeDropsAlongTheLaseredLine() {
        CarpetBombStrike s = new CarpetBombStrike("m64", 3);
        s.strike(player);
        lase(new Vec3(0, 64, 0), 1);
        lase(new Vec3(20, 64, 0), 1);
        // Two lased points do not start a carpet; the third one does.
        assertFalse(s.isDropping());
        lase(new Vec3(40, 64, 40), 1);
        assertTrue(s.isDropping());
        tick(60);
        // After 60 ticks, one bomb appears every 4 ticks. Bomb i sits 16i blocks along the
        // 45-degree line toward the last point, so x and z each equal 16i / √2.
        for (int i = 0; i < 3; i++) {
            assertEquals(i, missiles().size());
            tick(1);
            Vec3 p = missiles().get(i).m_20182_();
            assertEquals(16 * i / Math.sqrt(2), p.f_82479_, 0.5);
            assertEquals(16 * i / Math.sqrt(2), p.f_82481_, 0.5);
            tick(3);
        }
        assertTrue(s.isComplete());
    }

    @Test
    void clusterStrikeBurstsOnGroundAfterCountdownAndStrikesTickOnlyInTheirLevel() {
        floor(0, 30);
        ClusterStrike s = new ClusterStrike("cbu87");
        // An unfit bomb for a cluster strike and unknown ids complete without dropping anything.
        List<OffmapSupport> unfit = List.of(new ClusterStrike("m64"), new ClusterStrike("nope"), new LazedMissileStrike("nope"));
        s.strike(player);
        unfit.forEach(c -> c.strike(player));
        LazedMissileStrike elsewhere = new LazedMissileStrike("nope");
        // A strike tracked for another ServerLevel is not ticked by this level.
        SupportTracker.add(new ServerLevel(server), elsewhere);
        lase(new Vec3(0, 1, 0), 100);
        assertTrue(unfit.stream().allMatch(OffmapSupport::isComplete));
        assertFalse(elsewhere.isComplete());
        assertTrue(level.explosions.isEmpty());
        tick(400);
        assertTrue(s.isComplete());
        assertFalse(level.explosions.isEmpty());
        // The cluster bursts come within 4 blocks of the floor at y 0 only after the 400-tick
        // countdown.
        assertTrue(level.explosions.stream().allMatch(e -> Math.abs(e.getPosition().f_82480_) < 4));
    }

    @Test
    void strikesRoundTripThroughNbt() {
        for (OffmapSupport s : List.of(new LazedMissileStrike("agm114b"), new CarpetBombStrike("m64", 5), new ClusterStrike("cbu87"))) {
            CompoundTag tag = new CompoundTag(), again = new CompoundTag();
            s.addToNBT(tag);
            // Writing, reading back and writing again must give the same tag for each strike kind.
            OffmapSupport.readFromNBT(tag).addToNBT(again);
            assertEquals(tag, again);
        }
        CompoundTag noType = new CompoundTag();
        // With no type, or with an empty StrikeTag, reading gives null rather than a strike.
        assertNull(OffmapSupport.readFromNBT(noType));
        noType.m_128365_("StrikeTag", new CompoundTag());
        assertNull(OffmapSupport.readFromNBT(noType));
    }

    @Test
    void flareDispenserDropsOnRisingSignalOnAShip() {
        ServerShip s = ship(0, 20);
        long popped = FlareTracker.getFlareCount(s);
        BlockPos p = yard(s, 8, 8, 8), q = new BlockPos(0, 64, 0);
        var st = AllBlocks.FLARE_DISPENSER.get().m_49966_().m_61124_(DirectionalBlock.f_52588_, Direction.DOWN);
        level.m_7731_(p, st, 3);
        level.m_7731_(q, st, 3);
        // Placing the dispenser turns it to face the clicked face, here EAST.
        assertEquals(Direction.EAST, AllBlocks.FLARE_DISPENSER.get().m_5573_(new BlockPlaceContext(level, player, MAIN_HAND, ItemStack.EMPTY,
                new BlockHitResult(Vec3.ZERO, Direction.EAST, p, false))).m_61143_(DirectionalBlock.f_52588_));
        // Power is given on both sides of the ship's dispenser and above the world dispenser, yet
        // only one flare appears and the ship's flare count rises by one.
        for (BlockPos at : List.of(p.relative(Direction.EAST), p.relative(Direction.WEST), q.above())) level.m_7731_(at, Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        List<FlareEntity> flares = level.getEntitiesOfClass(FlareEntity.class, new AABB(-1e8, -1e8, -1e8, 1e8, 1e8, 1e8));
        assertEquals(1, flares.size());
        assertEquals(popped + 1, FlareTracker.getFlareCount(s));
        assertTrue(level.m_8055_(q).m_61143_(FlareDispenserBlock.LIT));
        level.m_7731_(q.above(), Blocks.AIR.m_49966_(), 3);
        // LIT follows the power: it turns on with the redstone block and off once that block is
        // gone.
        assertFalse(level.m_8055_(q).m_61143_(FlareDispenserBlock.LIT));
        FlareEntity f = flares.get(0);
        near(VSGameUtilsKt.toWorldCoordinates(s, Vec3.m_82512_(p)).m_82520_(5, 0, 0), f.m_20182_());
        near(new Vec3(1, -2, 0), f.m_20184_());
        tick(1);
        // Each tick scales the speed by 0.95 and then takes 0.05 of gravity: x goes 1 to 0.95 and
        // y goes -2 × 0.95 - 0.05 = -1.95.
        near(new Vec3(0.95, -1.95, 0), f.m_20184_());
        tick(100);
        assertTrue(f.isRemoved());
    }

    @Test
    void pointVelocityCarriesTheShipsSpin() {
        ServerShip s = ship(0, 20);
        s.setOmega(new Vector3d(0, 1, 0));
        Utils.PosVel pv = Utils.moveInWorld(new Vec3(10, 100, 0), s, 2);
        // The speed of a point 10 blocks along x from the ship's centre, with a spin of 1 about Y,
        // is ω×r = (0, 0, -10) per second, which is -0.5 per tick. Adding the ship's 1 a tick on x
        // gives (1, 0, -0.5), and two ticks move the point to (12, 100, -1).
        near(new Vec3(1, 0, -0.5), pv.vel());
        near(new Vec3(12, 100, -1), pv.pos());
    }

    @Test
    void programmerBindsStoresAndRadarToTheClickedShip() {
        ServerShip s = ship(0, 0);
        MPCDProgrammerItem item = AllItems.MPCD_PROGRAMMER.get();
        ItemStack stack = new ItemStack(item);
        localPlayer.permissionLevel = 2;
        // Clicking the ship's block and then a world block gives a single sound and message. The
        // world click leaves the ship binding alone.
        for (BlockPos at : List.of(yard(s, 1, 1, 1), new BlockPos(0, 64, 0)))
            item.useOn(new UseOnContext(clientLevel, localPlayer, MAIN_HAND, stack, new BlockHitResult(Vec3.ZERO, Direction.UP, at, false)));
        assertEquals(1, clientLevel.sounds.size());
        assertEquals("Weapon Manager Reprogrammed", localPlayer.actionBar.get(0).getString());
        assertEquals("ship-" + s.getId(), ShipStoresManagement.getWSlug());
        mount(s);
        assertNotNull(ShipRadarManagement.getInstance());
        List<Component> tip = new ArrayList<>();
        item.appendHoverText(stack, clientLevel, tip, TooltipFlag.NORMAL);
        assertEquals("Set-up on ship-" + s.getId(), tip.get(0).getString());
        localPlayer.permissionLevel = 0;
        ServerShip far = ship(100, 0);
        // With permission level 0 the programmer still rebinds to the far ship. The radar stays
        // until the player mounts that ship.
        item.useOn(new UseOnContext(clientLevel, localPlayer, MAIN_HAND, stack, new BlockHitResult(Vec3.ZERO, Direction.UP, yard(far, 1, 1, 1), false)));
        assertEquals("ship-" + far.getId(), ShipStoresManagement.getWSlug());
        assertNotNull(ShipRadarManagement.getInstance());
        mount(far);
        assertNull(ShipRadarManagement.getInstance());
    }

    @Test
    void radarMarksFastShipsAheadWhileMounted() {
        ServerShip own = ship(0, 50);
        // Other ships at different distances and speeds, of which the drawing keeps only one range
        // label of 1200 and one bracket marker.
        for (double[] d : new double[][]{{12, 50}, {1234, 50}, {-1000, 50}, {1500, 30}, {20000, 50}}) ship(d[0], d[1]);
        ShipRadarManagement.init(clientLevel, client(own));
        mount(own);
        ShipRadarManagement.tick(clientLevel);
        List<String> drawn = draw(ShipRadarManagement::drawScreen);
        assertEquals(2, drawn.size());
        assertTrue(drawn.get(0).startsWith("text 1200 at 437,") && drawn.get(1).startsWith("text [ ] at 418,"), drawn.toString());
        localPlayer.stopRiding();
        // Leaving the seat blanks the radar screen.
        assertTrue(draw(ShipRadarManagement::drawScreen).isEmpty());
        mount(ship(12, 0));
        assertNotNull(ShipRadarManagement.getInstance());
    }


    @Test
    void storesOnATurnedShipLaunchOnKeysGuidedByTheGunnersLaserAndSight() {
        ServerShip s = VSGameUtilsKt.createShip(level, new Vector3d(0, 10, 0), new Quaterniond().rotateY(Math.PI / 2), 1000);
        MountedMissileEntity a1 = AGM_114B.spawn(level, Vec3.m_82512_(yard(s, 2, 8, 2)), 0), a2 = AGM_114B.spawn(level, Vec3.m_82512_(yard(s, 4, 8, 2)), 0);
        TOW_2A.spawn(level, Vec3.m_82512_(yard(s, 6, 8, 2)), 0);
        ShipStoresManagement.init(clientLevel, client(s));
        mount(s);
        tick(1);
        // The listing groups stores by type with counts, with the selected type marked by ">". The
        // first drawn line is skipped.
        assertEquals(List.of("> agm114b x2", "  tow2a x1"), draw(ShipStoresManagement::drawScreen).stream().skip(1)
                .map(d -> d.substring(5, d.indexOf(" at "))).toList());
        Vec3 lased = new Vec3(350.5, 1, 0.5), sighted = new Vec3(60.5, 1, -0.5);
        floor(350, 4);
        floor(60, 4);
        press(KeyBinds.KEY_FUNCTION_2);
        // The function-2 key launches the selected missile toward the lased point.
        for (int i = 0; i < 200 && !a1.isRemoved(); i++) lase(lased, 1);
        assertTrue(explodedNear(lased));
        tick(LaserPointEntity.LIFE + 1);
        player.stopRiding();
        var channel = CreateTypePacketHandler.getChannel();
        // A launch packet from a player not seated on the ship leaves the missile on its seat.
        channel.sendToServer(new StoresLaunchPacket(a2.m_19879_()));
        assertNotNull(a2.m_20202_());
        mount(s);
        // With function 1 pressed and the view tilted by 10.4, the next launch goes to the sighted
        // point near y 10.5.
        localPlayer.m_146926_(10.4f);
        press(KeyBinds.KEY_FUNCTION_1);
        press(KeyBinds.KEY_FUNCTION_2);
        channel.sendToServer(new StoresLaunchPacket(a2.m_19879_()));
        tick(100);
        assertTrue(explodedNear(sighted));
        assertEquals(10.5, a2.m_20186_(), 1);
    }

    @Test
    void gravitronClickTogglesStaticUnlessOnCooldown() {
        ServerShip s = ship(0, 0);
        BlockPos b = yard(s, 8, 1, 8);
        level.m_7731_(b, Blocks.STONE.m_49966_(), 3);
        Item grav = ClockworkItems.GRAVITRON.get();
        for (Player p : List.of(player, localPlayer)) {
            p.setPos(0.5, 64, 0.5);
            p.m_146926_(-90);
            p.setItemInHand(MAIN_HAND, new ItemStack(grav));
        }
        var click = new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        MinecraftForge.EVENT_BUS.post(click);
        // A left click while looking up at the ship's block makes the ship static and puts the
        // item on the server cooldown.
        assertTrue(s.isStatic() && player.m_36335_().m_41519_(grav));
        // With the item on the client cooldown, the second click does not switch the ship back.
        localPlayer.m_36335_().addCooldown(grav, 100);
        tick(30);
        MinecraftForge.EVENT_BUS.post(click);
        assertTrue(s.isStatic());
    }

    @Test
    void seatKeysMoveTheRiddenSeatOnePixel() {
        EntityType<SeatEntity> type = EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC).build("create:seat");
        SeatEntity seat = sit(type.create(level), new BlockPos(0, 64, 0)), other = add(type.create(level), 0, 0, 0);
        press(KeyBinds.KEY_ADJUST_SEAT_UP);
        // The seat-up key raises the ridden seat by 1/16 block and plays one sound.
        assertEquals(64.5 + 1 / 16.0, seat.m_20186_(), 1e-9);
        assertEquals(1, clientLevel.sounds.size());
        // An adjust packet for a seat the player is not riding leaves that seat at y 0.
        CreateTypePacketHandler.getChannel().sendToServer(new SeatAdjustPacket(other.m_19879_(), true));
        assertEquals(0, other.m_20186_());
    }
}
