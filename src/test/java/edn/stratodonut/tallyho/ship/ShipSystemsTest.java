package edn.stratodonut.tallyho.ship;

import static org.junit.jupiter.api.Assertions.*;
import com.mojang.blaze3d.platform.Window;
import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.block.FlareDispenserBlock;
import edn.stratodonut.tallyho.entity.FlareEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.item.MPCDProgrammerItem;
import edn.stratodonut.tallyho.missile.*;
import edn.stratodonut.tallyho.missile.tracker.FlareTracker;
import edn.stratodonut.tallyho.network.*;
import java.util.*;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.*;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.clockwork.ClockworkItems;
import org.valkyrienskies.core.api.ships.*;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

class ShipSystemsTest {
    static final Window W = new Window(854, 480);

    static ServerShip ship(GameFixture g, double z, double vx) {
        ServerShip s = VSGameUtilsKt.createShip(g.level, new Vector3d(0, 100, z), new Quaterniond(), 1000);
        s.setVelocity(new Vector3d(vx, 0, 0));
        return s;
    }

    static BlockPos yard(Ship s, int x, int y, int z) {
        var b = s.getShipAABB();
        return new BlockPos(b.minX() + x, b.minY() + y, b.minZ() + z);
    }

    static Ship client(GameFixture g, Ship s) { return VSGameUtilsKt.getAllShips(g.clientLevel).getById(s.getId()); }

    static <T extends Entity> T sit(GameFixture g, T seat, BlockPos at) {
        seat.setPos(Vec3.m_82512_(at));
        g.level.m_7967_(seat);
        g.player.startRiding(seat);
        g.localPlayer.startRiding(seat.twin);
        return seat;
    }

    static void mount(GameFixture g, Ship s) { sit(g, AllEntities.SEAT.create(g.level), yard(s, 8, 8, 8)); }

    static boolean lit(GameFixture g, BlockPos p) { return g.level.m_8055_(p).m_61143_(FlareDispenserBlock.LIT); }

    static void near(Vec3 expected, Vec3 actual) { assertTrue(expected.m_82554_(actual) < 1e-6, "" + actual); }

    static void press(KeyMapping key) {
        key.setDown(true);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(0, 0, GLFW.GLFW_PRESS, 0));
        key.setDown(false);
    }

    static void click() { MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0)); }

    @Test
    void flareDispenserDropsOnRisingSignalOnAShip() {
        GameFixture g = GameFixture.start();
        ServerShip s = ship(g, 0, 20);
        long popped = FlareTracker.getFlareCount(s);
        BlockPos p = yard(s, 8, 8, 8), q = new BlockPos(0, 64, 0);
        BlockState st = AllBlocks.FLARE_DISPENSER.get().m_5573_(new BlockPlaceContext(g.level, g.player, InteractionHand.MAIN_HAND,
                ItemStack.EMPTY, new BlockHitResult(Vec3.ZERO, Direction.DOWN, p.above(), false)));
        assertEquals(Direction.DOWN, st.m_61143_(DirectionalBlock.f_52588_));
        assertFalse(st.m_61143_(FlareDispenserBlock.LIT));
        g.level.m_7731_(p, st, 3);
        g.level.m_7731_(q, st, 3);
        for (BlockPos at : List.of(p.relative(Direction.EAST), p.relative(Direction.WEST), q.above())) g.level.m_7731_(at, Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        List<FlareEntity> flares = g.level.getEntitiesOfClass(FlareEntity.class, new AABB(-1e8, -1e8, -1e8, 1e8, 1e8, 1e8));
        assertEquals(1, flares.size());
        assertEquals(popped + 1, FlareTracker.getFlareCount(s));
        assertTrue(lit(g, p) && lit(g, q));
        g.level.m_7731_(q.above(), Blocks.AIR.m_49966_(), 3);
        assertFalse(lit(g, q));
        FlareEntity f = flares.get(0);
        near(VSGameUtilsKt.toWorldCoordinates(s, Vec3.m_82512_(p)).m_82520_(5, 0, 0), f.m_20182_());
        near(new Vec3(1, -2, 0), f.m_20184_());
        g.tick(1);
        near(new Vec3(0.95, -1.95, 0), f.m_20184_());
        assertFalse(g.level.particles.isEmpty());
        g.tick(100);
        assertTrue(f.isRemoved());
    }

    @Test
    void pointVelocityCarriesTheShipsSpin() {
        ServerShip s = ship(GameFixture.start(), 0, 20);
        s.setOmega(new Vector3d(0, 1, 0));
        Utils.PosVel pv = Utils.moveInWorld(new Vec3(10, 100, 0), s, 2);
        near(new Vec3(1, 0, -0.5), pv.vel());
        near(new Vec3(12, 100, -1), pv.pos());
        near(pv.pos(), Utils.moveToWorld(Vec3.m_82528_(yard(s, 18, 8, 8)), s, 2).pos());
    }

    @Test
    void programmerBindsStoresAndRadarToTheClickedShip() {
        GameFixture g = GameFixture.start();
        ServerShip a = ship(g, 0, 0), b = ship(g, 100, 0);
        MPCDProgrammerItem item = AllItems.MPCD_PROGRAMMER.get();
        ItemStack stack = new ItemStack(item);
        for (BlockPos at : List.of(yard(a, 1, 1, 1), yard(b, 1, 1, 1), new BlockPos(0, 64, 0))) {
            item.useOn(new UseOnContext(g.clientLevel, g.localPlayer, InteractionHand.MAIN_HAND, stack, new BlockHitResult(Vec3.ZERO, Direction.UP, at, false)));
            g.localPlayer.permissionLevel = 2;
        }
        assertEquals(2, g.clientLevel.sounds.size());
        assertEquals("Weapon Manager Reprogrammed", g.localPlayer.actionBar.get(1).getString());
        assertEquals("ship-" + b.getId(), ShipStoresManagement.getWSlug());
        mount(g, a);
        assertNull(ShipRadarManagement.getInstance());
        mount(g, b);
        assertNotNull(ShipRadarManagement.getInstance());
        List<Component> tip = new ArrayList<>();
        item.appendHoverText(stack, g.clientLevel, tip, TooltipFlag.NORMAL);
        assertEquals("Set-up on ship-" + b.getId(), tip.get(0).getString());
    }

    @Test
    void radarMarksFastShipsAheadWhileMounted() {
        GameFixture g = GameFixture.start();
        ServerShip own = ship(g, 0, 0), close = ship(g, 12, 50);
        for (double[] d : new double[][]{{1234, 50}, {-1000, 50}, {1500, 30}, {20000, 50}}) ship(g, d[0], d[1]);
        ShipRadarManagement.init(g.clientLevel, client(g, own));
        List<String> drawn = new ArrayList<>();
        for (Ship seatShip : List.of(close, own)) {
            mount(g, seatShip);
            // Valkyrien Skies shows a rider of a ship's seat in the world.
            g.localPlayer.setPos(0, 100, 0);
            drawn.addAll(draw(g));
        }
        assertEquals(4, drawn.size());
        assertTrue(drawn.get(2).startsWith("text 1200 at 437,") && drawn.get(3).startsWith("text [ ] at 418,"), drawn.toString());
        g.localPlayer.stopRiding();
        assertTrue(draw(g).isEmpty());
    }

    static List<String> draw(GameFixture g) {
        ShipRadarManagement.tick(g.clientLevel);
        GuiGraphics gui = new GuiGraphics();
        ShipRadarManagement.drawScreen(W, gui);
        return gui.drawn;
    }

    @Test
    void storesCountSeatedMissilesAndLaunchOnKeys() {
        GameFixture g = GameFixture.start();
        ServerShip s = ship(g, 0, 0);
        MissileRegistry.MissileRegistryEntry agm = MissileRegistry.getEntry("agm114b");
        MountedMissileEntity a1 = agm.spawn(g.level, Vec3.m_82512_(yard(s, 2, 8, 2)), 0);
        agm.spawn(g.level, Vec3.m_82512_(yard(s, 4, 8, 2)), 0);
        agm.spawn(g.level, Vec3.m_82512_(yard(s, 6, 8, 2)), 0).launch(new Vec3(0, 1, 0), 1);
        MountedMissileEntity bomb = MissileRegistry.getEntry("m64").spawn(g.level, Vec3.m_82512_(yard(s, 8, 8, 2)), 0);
        mount(g, s);
        ShipStoresManagement.init(g.clientLevel, client(g, s));
        g.tick(1);
        assertEquals(List.of("> agm114b x2", "  m64 x1"), stores());
        press(KeyBinds.KEY_FUNCTION_1);
        assertEquals(List.of("  agm114b x2", "> m64 x1"), stores());
        press(KeyBinds.KEY_FUNCTION_2);
        assertNull(bomb.m_20202_());
        near(new Vec3(0, 0, 1), bomb.m_20184_());
        g.player.stopRiding();
        CreateTypePacketHandler.getChannel().sendToServer(new StoresLaunchPacket(a1.m_19879_()));
        assertNotNull(a1.m_20202_());
    }

    static List<String> stores() {
        GuiGraphics gui = new GuiGraphics();
        ShipStoresManagement.drawScreen(W, gui);
        return gui.drawn.stream().skip(1).map(d -> d.substring(5, d.indexOf(" at "))).toList();
    }

    @Test
    void gravitronClickTogglesStaticUnlessOnCooldown() {
        GameFixture g = GameFixture.start();
        ServerShip s = ship(g, 0, 0);
        BlockPos b = yard(s, 8, 1, 8);
        g.level.m_7731_(b, Blocks.STONE.m_49966_(), 3);
        Item grav = ClockworkItems.GRAVITRON.get();
        for (Player p : List.of(g.player, g.localPlayer)) {
            p.setPos(Vec3.m_82512_(b).m_82520_(0, 3, 0));
            p.m_146926_(90);
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(grav));
        }
        click();
        assertTrue(s.isStatic() && g.player.m_36335_().m_41519_(grav));
        g.localPlayer.m_36335_().addCooldown(grav, 100);
        g.tick(30);
        click();
        assertTrue(s.isStatic());
        g.localPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ClockworkItems.CREATIVE_GRAVITRON.get()));
        g.player.setItemInHand(InteractionHand.MAIN_HAND, g.localPlayer.m_21205_());
        click();
        assertFalse(s.isStatic());
    }

    @Test
    void seatKeysMoveTheRiddenSeatOnePixel() {
        GameFixture g = GameFixture.start();
        EntityType<SeatEntity> type = EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC).build("create:seat");
        SeatEntity seat = sit(g, type.create(g.level), new BlockPos(0, 64, 0)), other = type.create(g.level);
        g.level.m_7967_(other);
        press(KeyBinds.KEY_ADJUST_SEAT_UP);
        assertEquals(64.5 + 1 / 16.0, seat.m_20186_(), 1e-9);
        press(KeyBinds.KEY_ADJUST_SEAT_DOWN);
        press(KeyBinds.KEY_ADJUST_SEAT_DOWN);
        assertEquals(64.5 - 1 / 16.0, seat.m_20186_(), 1e-9);
        assertEquals(3, g.clientLevel.sounds.size());
        CreateTypePacketHandler.getChannel().sendToServer(new SeatAdjustPacket(other.m_19879_(), true));
        assertEquals(0, other.m_20186_());
    }
}
