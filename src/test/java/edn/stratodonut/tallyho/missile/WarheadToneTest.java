/* Warheads, the emitter table's ticks and the tone packet. */
package edn.stratodonut.tallyho.missile;

import static org.junit.jupiter.api.Assertions.*;

import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.missile.tracker.RadEmissionTracker;
import edn.stratodonut.tallyho.missile.warhead.*;
import edn.stratodonut.tallyho.network.*;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import rbasamoyai.createbigcannons.munitions.GasCloudEntity;

class WarheadToneTest {
    @Test
    void warheadsBoreBlastAndScatter() {
        GameFixture g = GameFixture.start();
        var l = g.level;
        for (int i = 0; i < 961; i++) l.m_7731_(new BlockPos(i / 31, 60, i % 31), Blocks.STONE.m_49966_(), 3);
        l.m_7731_(new BlockPos(0, 61, 0), Blocks.OBSIDIAN.m_49966_(), 3);
        l.m_7731_(new BlockPos(0, 62, 0), Blocks.STONE.m_49966_(), 3);
        new TopAttackWarhead(30, 10).detonate(l, new Vec3(0.5, 64, 0.5), new Vec3(0, 1, 0));
        assertTrue(l.m_8055_(new BlockPos(0, 62, 0)).isAir());
        assertFalse(l.m_8055_(new BlockPos(0, 61, 0)).isAir());
        assertEquals(List.of(3f, 2f), l.explosions.stream().map(Explosion::radius).toList());
        new DualPurposeWarhead(new FragWarhead(8, 0.5f), new HighExplosiveWarhead(8)).detonate(l, new Vec3(99, 99, 99), Vec3.ZERO);
        assertEquals(List.of("KEEP 4.0", "DESTROY 2.0", "DESTROY 4.0"), l.explosions.subList(2, 5).stream()
                .map(x -> x.getBlockInteraction() + " " + x.radius()).toList());
        new ClusterWarhead(new HighExplosiveWarhead(.5f), 4, 10).detonate(l, new Vec3(15, 80, 15), Vec3.ZERO);
        g.tick(5);
        assertEquals(List.of(61.0, 61.0, 61.0, 61.0), l.explosions.subList(5, l.explosions.size()).stream().map(x -> x.getPosition().f_82480_).toList());
        new FireWarhead(24).detonate(l, new Vec3(50, 70, 50), Vec3.ZERO);
        var cloud = l.getEntitiesOfClass(GasCloudEntity.class, new AABB(40, 60, 40, 60, 80, 60)).get(0);
        assertEquals(16f, cloud.getSize());
        assertSame(MobEffects.f_19615_, cloud.getEffects().get(0).getEffect());
    }

    @Test
    void emittersAreFoundInRangeAndConeUntilTheyExpire() {
        GameFixture g = GameFixture.start();
        RadEmissionTracker.emit(g.level, new BlockPos(0, 64, 40), 100);
        Vec3 at = new Vec3(0.5, 64.5, 0.5), ahead = new Vec3(0, 0, 1);
        assertEquals(0, RadEmissionTracker.find(g.level, at, 0.3f, ahead, 60).count());
        assertEquals(0, RadEmissionTracker.find(g.level, at, 0.5f, new Vec3(1, 0, 0), 60).count());
        g.tick(59);
        assertEquals(1, RadEmissionTracker.find(g.level, at, 0.5f, ahead, 60).count());
        g.tick(1);
        assertEquals(0, RadEmissionTracker.find(g.level, at, 0.5f, ahead, 60).count());
    }

    @Test
    void toneIsPlayedAndInterrupted() {
        GameFixture g = GameFixture.start();
        var playing = Minecraft.m_91087_().getSoundManager().playing;
        var seek = AllSounds.AIM9_SEEK.get().m_11660_();
        long before = playing.stream().filter(s -> s.getLocation().equals(seek)).count();
        for (boolean interrupt : new boolean[]{false, false, true}) {
            CreateTypePacketHandler.getChannel().send(PacketDistributor.PLAYER.with(() -> g.player),
                    new MissileTonePacket(interrupt ? AllSounds.AIM9_LOCK.get().m_11660_() : seek, -1, interrupt));
        }
        assertEquals(before + 1, playing.stream().filter(s -> s.getLocation().equals(seek)).count());
        assertEquals(AllSounds.AIM9_LOCK.get().m_11660_(), playing.get(playing.size() - 1).getLocation());
    }
}
