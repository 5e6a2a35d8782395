/* Launch, flight, bursts and motors of missiles, on land and from a moving ship. */
package edn.stratodonut.tallyho.missile;

import static org.junit.jupiter.api.Assertions.*;

import edn.stratodonut.tallyho.GameFixture;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.motor.RocketMotor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

class MissileFlightTest {
    static void near(Vec3 want, Vec3 got) {
        assertTrue(want.m_82554_(got) < 1e-3, want + " != " + got);
    }

    @Test
    void bombLeavesSeatFallsAndBurstsOnABlock() {
        GameFixture g = GameFixture.start();
        g.level.m_7731_(new BlockPos(0, 60, 0), Blocks.STONE.m_49966_(), 3);
        MountedMissileEntity m = MissileRegistry.AN_M64.spawn(g.level, new Vec3(0.5, 70, 0.5), 0);
        Entity seat = m.m_20202_();
        assertTrue(m.launch(new Vec3(0, -1, 0), 0.5f));
        g.tick(1);
        assertTrue(seat.isRemoved());
        near(new Vec3(0, -0.55, 0), m.m_20184_());
        g.tick(20);
        assertTrue(m.isRemoved());
        near(new Vec3(0.5, 61, 0.5), g.level.explosions.get(0).getPosition());
        assertTrue(g.level.m_8055_(new BlockPos(0, 60, 0)).isAir());
    }

    @Test
    void launchFromShipCarriesItsPlaceTurnAndMotion() {
        GameFixture g = GameFixture.start();
        ServerShip ship = VSGameUtilsKt.createShip(g.level, new Vector3d(100, 80, 100), new Quaterniond().rotateY(Math.PI / 2), 1000);
        ship.setVelocity(new Vector3d(20, 0, 0));
        Vec3 deck = new Vec3(ship.getShipAABB().minX() + 8, 9, ship.getShipAABB().minZ() + 8);
        MountedMissileEntity m = MissileRegistry.AN_M64.spawn(g.level, deck, 0);
        assertTrue(m.launch(new Vec3(0, 0, 1), 2));
        near(VSGameUtilsKt.toWorldCoordinates(ship, deck).m_82520_(1, 0, 0), m.m_20182_());
        near(new Vec3(3, 0, 0), m.m_20184_());
    }

    @Test
    void motorsThrustDropAndDrag() {
        GameFixture g = GameFixture.start();
        MountedMissileEntity harm = MissileRegistry.AGM_88.spawn(g.level, new Vec3(0, 200, 0), 0);
        MountedMissileEntity rocket = MissileRegistry.KATYUSHA.spawn(g.level, new Vec3(0, 200, 50), 0);
        MountedMissileEntity snake = MissileRegistry.SNAKEYE.spawn(g.level, new Vec3(0, 200, 100), 0);
        g.tick(1);
        var twin = (MountedMissileEntity) g.clientLevel.m_6815_(rocket.m_19879_());
        int smoke = g.clientLevel.particles.size();
        new RocketMotor.Factory(1f, 10, false).create().tick(twin);
        assertEquals(smoke, g.clientLevel.particles.size());
        for (var m : new MountedMissileEntity[]{harm, rocket, snake}) m.launch(new Vec3(1, 0, 0), 2);
        near(new Vec3(2 + 4 / 30.0, 0, 0), harm.m_20184_());
        g.tick(1);
        assertTrue(g.clientLevel.particles.size() > smoke);
        near(new Vec3(2 + 8 / 30.0, 0, 0), harm.m_20184_());
        near(new Vec3(1.9, -0.05, 0), snake.m_20184_());
        g.tick(40);
        double vy = rocket.m_20184_().f_82480_;
        g.tick(1);
        assertEquals(vy - 0.05, rocket.m_20184_().f_82480_, 1e-9);
    }
}
