/* Fuzes before and after their cue, and the seekers' locks, steering and tones. */
package edn.stratodonut.tallyho.missile;

import static org.junit.jupiter.api.Assertions.*;

import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.camera.entity.FlexibleSeatEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.fuze.*;
import edn.stratodonut.tallyho.missile.tracker.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

class FuzeGuidanceTest {
    @Test
    void fuzesBurstOnlyOnTheirCue() {
        GameFixture g = GameFixture.start();
        MountedMissileEntity m = MissileRegistry.AN_M64.spawn(g.level, new Vec3(0, 250, 0), 0);
        m.launch(new Vec3(0, -1, 0), 0);
        g.localPlayer.setPos(5000, 0, 0);
        ServerShip ship = VSGameUtilsKt.createShip(g.level, new Vector3d(0, 500, 0), new Quaterniond(), 100);
        FuzeComponent prox = new ProximityFuze.Factory(9f, 1).create(), alt = new AltitudeFuze.Factory(150f, 5).create(),
                top = new TopAttackFuze.Factory(3f, 3f).create(), hit = new ImpactFuze.Factory().create();
        Vec3 d = new Vec3(0, -3, 0);
        for (int armed = 0; armed < 2; armed++) {
            Vec3 p = m.m_20182_();
            ship.setTransform(new Vector3d(p.x + 12, p.y, p.z), new Quaterniond());
            g.player.setPos(p.m_82520_(0, -2.5, 0));
            assertEquals(armed == 1, top.tick(m, g.level, p, d).isPresent());
            assertEquals(armed == 1, alt.tick(m, g.level, new Vec3(0, 149.5, 0), d).isPresent());
            assertTrue(prox.tick(m, g.level, p, d).isEmpty());
            assertTrue(hit.tick(m, g.level, p, d).isEmpty());
            g.player.setPos(5000, 0, 0);
            g.tick(60);
        }
        Vec3 p = m.m_20182_();
        assertEquals(new Vec3(0, 140, 0), alt.tick(m, g.level, new Vec3(0, 140, 0), d).get());
        VSGameUtilsKt.deleteShip(g.level, ship.getId());
        assertEquals(p, prox.tick(m, g.level, p, d).get());
        g.player.setPos(p.m_82520_(0, 0.5, 0));
        assertEquals(p.f_82480_ + 2.6, hit.tick(m, g.level, p, d).get().f_82480_, 1e-6);
    }

    @Test
    void proportionalGuidanceTurnsWithinItsLimit() {
        Vec3 v = new Vec3(1, 0, 0);
        Vec3 chase = GuidanceComponent.ProportionalGuidance(new Vec3(100, 0, 100), Vec3.ZERO, Vec3.ZERO, v, 0, 0.1f);
        assertEquals(1, chase.m_82553_(), 1e-9);
        assertTrue(chase.f_82481_ > 0 && chase.m_82554_(v) < 0.1 + 1e-9);
        assertTrue(GuidanceComponent.ProportionalGuidance(new Vec3(100, 0, 0), new Vec3(0, 0, 20), Vec3.ZERO, v, 3, 1f).f_82481_ > 0);
        assertEquals(v, GuidanceComponent.ProportionalGuidance(new Vec3(100, 0, 0), Vec3.ZERO, Vec3.ZERO, v, 3, 1f));
    }

    @Test
    void antiRadSteersAtEmitterInConeAndTonesTheCrew() {
        GameFixture g = GameFixture.start();
        RadEmissionTracker.emit(g.level, new BlockPos(10, 200, 300), 1000);
        MountedMissileEntity ahead = MissileRegistry.AGM_88.spawn(g.level, new Vec3(0, 200, 0), 0);
        MountedMissileEntity away = MissileRegistry.AGM_88.spawn(g.level, new Vec3(0, 200, -10), 0);
        ahead.launch(new Vec3(0, 0, 1), 1);
        away.launch(new Vec3(0, 0, -1), 1);
        ServerShip ship = VSGameUtilsKt.createShip(g.level, new Vector3d(0, 100, 0), new Quaterniond(), 100);
        Vec3 deck = new Vec3(ship.getShipAABB().minX() + 4, 2, ship.getShipAABB().minZ() + 4);
        FlexibleSeatEntity.sitDown(g.level, deck, g.player);
        MissileRegistry.AGM_88.spawn(g.level, deck.m_82520_(2, 0, 0), 0);
        g.tick(20);
        assertTrue(ahead.m_20184_().f_82479_ > 1e-3);
        assertEquals(0, away.m_20184_().f_82479_, 1e-4);
        var seek = AllSounds.AIM9_SEEK.get().m_11660_();
        assertTrue(Minecraft.m_91087_().getSoundManager().playing.stream().anyMatch(s -> s.getLocation().equals(seek)));
    }

    @Test
    void irSeekerNeedsALockAndMayTakeFlares() {
        GameFixture g = GameFixture.start();
        MountedMissileEntity m = MissileRegistry.AIM_9L.spawn(g.level, new Vec3(0, 100, 0), 0);
        g.tick(1);
        assertFalse(m.launch(new Vec3(0, 0, 1), 1));
        assertNotNull(m.m_20202_());
        ServerShip jet = VSGameUtilsKt.createShip(g.level, new Vector3d(0, 100, 200), new Quaterniond(), 5000);
        g.tick(1);
        assertTrue(m.launch(new Vec3(0, 0, 1), 1));
        for (int i = 0; i < 200; i++) FlareTracker.popFlare(jet);
        g.tick(1);
        assertFalse(m.getGuidance().isSeeking());
    }

    @Test
    void saclosFollowsTheSightlineUntilTheWireRunsOut() {
        GameFixture g = GameFixture.start();
        g.localPlayer.setPos(0, 100, 0);
        g.localPlayer.setYRot(0);
        g.localPlayer.setXRot(0);
        g.tick(1);
        MountedMissileEntity m = MissileRegistry.TOW_2B.spawn(g.level, new Vec3(0, 99, 1), 0);
        m.launch(new Vec3(0, 0, 1), 1);
        g.tick(40);
        assertEquals(g.player.getEyePosition().f_82480_ + 2, m.m_20182_().f_82480_, 1);
        g.localPlayer.setPos(0, 100, -600);
        g.tick(2);
        assertFalse(m.getGuidance().isSeeking());
    }
}
