package edn.stratodonut.tallyho.supportfire;

import static org.junit.jupiter.api.Assertions.*;
import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.entity.*;
import edn.stratodonut.tallyho.item.LaserDesignatorItem;
import edn.stratodonut.tallyho.missile.MissileRegistry;
import edn.stratodonut.tallyho.missile.warhead.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class SupportFireTest {
    static final AABB ALL = new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4);

    static List<MountedMissileEntity> missiles(Level l) {
        return l.getEntitiesOfClass(MountedMissileEntity.class, ALL, e -> e.m_20202_() == null);
    }

    static void floor(GameFixture g, int cx, int cz, int r, Block b) {
        for (int x = -r; x <= r; x++)
            for (int z = -r; z <= r; z++) g.level.m_7731_(new BlockPos(cx + x, 0, cz + z), b.m_49966_(), 2);
    }

    static void stand(GameFixture g, double y) {
        g.player.setPos(0, y, 0);
        g.localPlayer.setPos(0, y, 0);
    }

    static void lase(GameFixture g, Vec3 at, int ticks) {
        for (int i = 0; i < ticks; i++) {
            LaserPointEntity.designate(g.level, "Tester", at);
            g.tick(1);
        }
    }

    @Test
    void heldDesignatorLasesWhileKeyHeld() {
        GameFixture g = GameFixture.start();
        g.level.m_7731_(new BlockPos(0, 60, 0), Blocks.STONE.m_49966_(), 3);
        for (Player p : List.of(g.player, g.localPlayer)) {
            p.setPos(0.5, 64, 0.5);
            p.m_146926_(90);
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.LASER_DESIGNATOR.get()));
            AllItems.LASER_DESIGNATOR.get().use(p.m_9236_(), p, InteractionHand.MAIN_HAND);
        }
        AABB box = AABB.m_165882_(new Vec3(0, 60, 0), 8, 8, 8);
        KeyBinds.KEY_DESIGNATE.setDown(true);
        g.tick(3);
        KeyBinds.KEY_DESIGNATE.setDown(false);
        assertTrue(LaserDesignatorItem.isDesignating(g.player.m_21211_()));
        assertEquals(61, LaserPointEntity.find(g.level, box, "Tester").orElseThrow().m_20186_(), 1e-6);
        g.tick(1);
        assertFalse(LaserDesignatorItem.isDesignating(g.localPlayer.m_21211_()));
        assertTrue(LaserPointEntity.find(g.level, box, "Tester").isPresent());
        g.tick(LaserPointEntity.LIFE + 1);
        assertTrue(LaserPointEntity.find(g.level, box, "Tester").isEmpty());
    }

    @Test
    void findMatchesCodeAndBox() {
        GameFixture g = GameFixture.start();
        LaserPointEntity a = LaserPointEntity.designate(g.level, "A", new Vec3(10, 5, 10));
        assertSame(a, LaserPointEntity.designate(g.level, "A", new Vec3(12, 5, 10)));
        LaserPointEntity.designate(g.level, "B", new Vec3(0, 5, 0));
        AABB box = AABB.m_165882_(new Vec3(12, 5, 10), 4, 4, 4);
        assertSame(a, LaserPointEntity.find(g.level, box, "A").orElseThrow());
        assertTrue(LaserPointEntity.find(g.level, box, "B").isEmpty());
        assertTrue(LaserPointEntity.find(g.level, AABB.m_165882_(new Vec3(40, 5, 40), 4, 4, 4), "A").isEmpty());
    }

    @Test
    void precisionStrikeLaunchesAfterSixtyTicksOfLaser() {
        GameFixture g = GameFixture.start();
        stand(g, 64);
        LazedMissileStrike s = new LazedMissileStrike("agm114b");
        assertTrue(s.strike(g.player));
        assertEquals("Precision Strike requested. Please designate", g.player.messages.get(0).getString());
        g.tick(5);
        assertFalse(s.isDropping());
        Vec3 target = new Vec3(100.5, 1, 0.5);
        floor(g, 100, 0, 4, Blocks.STONE);
        lase(g, target, 60);
        assertTrue(s.isDropping() && !s.isComplete() && missiles(g.level).isEmpty());
        lase(g, target, 1);
        assertTrue(s.isComplete());
        MountedMissileEntity m = missiles(g.level).get(0);
        assertEquals(464, m.m_20186_(), 10);
        for (int i = 0; i < 400 && !m.isRemoved(); i++) lase(g, target, 1);
        assertTrue(m.isRemoved());
        assertTrue(g.level.explosions.stream().anyMatch(e -> e.getPosition().m_82554_(target) < 4));
    }

    @Test
    void precisionStrikeAimsAtFuzeAltitudeAndEndsOnUnknownId() {
        GameFixture g = GameFixture.start();
        stand(g, 64);
        LazedMissileStrike unknown = new LazedMissileStrike("nope");
        unknown.strike(g.player);
        LazedMissileStrike s = new LazedMissileStrike("rockeye");
        s.strike(g.player);
        g.tick(1);
        assertTrue(unknown.isComplete());
        lase(g, new Vec3(300, 64, 0), 61);
        Vec3 v = missiles(g.level).get(0).m_20184_();
        // Aimed from 400 up at (300, 200, 0): 300 across for 264 down.
        Vec3 dir = v.m_82520_(0, MountedMissileEntity.GRAVITY, 0).m_82541_();
        assertTrue(Math.acos(dir.m_82526_(new Vec3(300, -264, 0).m_82541_())) < 0.1);
    }

    @Test
    void carpetStrikeDropsAlongTheLaseredLine() {
        GameFixture g = GameFixture.start();
        CarpetBombStrike s = new CarpetBombStrike("m64", 3);
        s.strike(g.player);
        lase(g, new Vec3(0, 64, 0), 1);
        lase(g, new Vec3(20, 64, 0), 1);
        assertFalse(s.isDropping());
        lase(g, new Vec3(40, 64, 40), 1);
        assertTrue(s.isDropping());
        g.tick(60);
        for (int i = 0; i < 3; i++) {
            assertEquals(i, missiles(g.level).size());
            g.tick(1);
            Vec3 p = missiles(g.level).get(i).m_20182_();
            assertEquals(16 * i / Math.sqrt(2), p.f_82479_, 0.5);
            assertEquals(16 * i / Math.sqrt(2), p.f_82481_, 0.5);
            g.tick(3);
        }
        assertTrue(s.isComplete());
    }

    @Test
    void clusterStrikeBurstsOnGroundAfterCountdown() {
        GameFixture g = GameFixture.start();
        floor(g, 0, 0, 30, Blocks.STONE);
        ClusterStrike s = new ClusterStrike("cbu87");
        s.strike(g.player);
        ClusterStrike plain = new ClusterStrike("m64"), unknown = new ClusterStrike("nope");
        plain.strike(g.player);
        unknown.strike(g.player);
        lase(g, new Vec3(0, 1, 0), 100);
        assertTrue(plain.isComplete() && unknown.isComplete());
        assertTrue(g.level.explosions.isEmpty());
        g.tick(400);
        assertTrue(s.isComplete());
        assertFalse(g.level.explosions.isEmpty());
        assertTrue(g.level.explosions.stream().allMatch(e -> Math.abs(e.getPosition().f_82480_) < 4));
    }

    @Test
    void instantClusterNeedsNoLaser() {
        GameFixture g = GameFixture.start();
        floor(g, 0, 0, 10, Blocks.OBSIDIAN);
        ClusterStrike.instant(new ClusterWarhead(new HighExplosiveWarhead(2f), 4, 8), new Vec3(0, 30, 0)).strike(g.level);
        g.tick(5);
        assertEquals(4, g.level.explosions.size());
        assertTrue(g.level.explosions.stream().allMatch(e -> Math.abs(e.getPosition().f_82480_ - 1) < 1e-6));
    }

    @Test
    void strikesRoundTripThroughNbt() {
        for (OffmapSupport s : List.of(new LazedMissileStrike("agm114b"), new CarpetBombStrike("m64", 5), new ClusterStrike("cbu87"))) {
            CompoundTag tag = new CompoundTag();
            s.addToNBT(tag);
            OffmapSupport back = OffmapSupport.readFromNBT(tag);
            assertEquals(s.getClass(), back.getClass());
            List<Component> a = new ArrayList<>(), b = new ArrayList<>();
            s.appendHoverText(a);
            back.appendHoverText(b);
            assertEquals(a.stream().map(Component::getString).toList(), b.stream().map(Component::getString).toList());
        }
        assertNull(OffmapSupport.readFromNBT(new CompoundTag()));
        CompoundTag noType = new CompoundTag();
        noType.m_128365_("StrikeTag", new CompoundTag());
        assertNull(OffmapSupport.readFromNBT(noType));
    }

    @Test
    void trackerTicksInOwnLevelAtStartUntilComplete() {
        GameFixture g = GameFixture.start();
        int[] n = {0};
        OffmapSupport s = new OffmapSupport() {
            @Override public void tick(Level world) { n[0]++; }
            @Override public void appendHoverText(List<Component> components) {}
            @Override public void addToNBT(CompoundTag nbt) {}
        };
        SupportTracker.add(g.level, s);
        g.tick(3);
        assertEquals(3, n[0]);
        s.complete(g.level);
        g.tick(2);
        assertEquals(3, n[0]);
    }

    @Test
    void laserSeekerSteersToItsCodesPoint() {
        GameFixture g = GameFixture.start();
        Vec3 target = new Vec3(500.5, 101, 60.5);
        g.level.m_7731_(new BlockPos(500, 100, 60), Blocks.STONE.m_49966_(), 2);
        MountedMissileEntity m = MissileRegistry.getEntry("agm114b").spawn(g.level, new Vec3(0, 100.5, 0), 0);
        m.getGuidance().setCode("Tester");
        assertTrue(m.launch(new Vec3(1, 0, 0), 2));
        for (int i = 0; i < 300 && !m.isRemoved(); i++) lase(g, target, 1);
        assertTrue(g.level.explosions.stream().anyMatch(e -> e.getPosition().m_82554_(target) < 4));
    }
}
