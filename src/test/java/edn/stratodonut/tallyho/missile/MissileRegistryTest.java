/* Registry lookups, tooltip and spawn, MissileItem, and bad ids. */
package edn.stratodonut.tallyho.missile;

import static org.junit.jupiter.api.Assertions.*;

import edn.stratodonut.tallyho.*;
import edn.stratodonut.tallyho.camera.entity.FlexibleSeatEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.item.MissileItem;
import edn.stratodonut.tallyho.missile.warhead.HighExplosiveWarhead;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class MissileRegistryTest {
    static List<String> text(Consumer<List<Component>> f) {
        List<Component> l = new ArrayList<>();
        f.accept(l);
        return l.stream().map(Component::getString).toList();
    }

    @Test
    void entriesAreFoundDescribedAndSpawned() {
        GameFixture g = GameFixture.start();
        var e = MissileRegistry.getEntry("aim9lima");
        assertSame(MissileRegistry.AIM_9L, e);
        MountedMissileEntity m = e.spawn(g.level, new Vec3(3, 70, 3), 45f);
        assertInstanceOf(FlexibleSeatEntity.class, m.m_20202_());
        assertEquals(new Vec3(3, 70, 3), m.m_20182_());
        assertEquals(45f, m.m_146908_());
        assertSame(e, MissileRegistry.getEntry(m));
        List<String> t = text(e::appendHoverText);
        assertEquals("Guidance: Infrared", t.get(0));
        assertTrue(t.indexOf("Proximity Fuze") < t.indexOf("Fragmentation Warhead"));
        assertTrue(t.get(t.size() - 1).startsWith("Rocket Boost"));
        assertEquals(7.57f, MissileRegistry.lethalRadius(8f), 0.01f);
    }

    @Test
    void itemShowsItsEntryAndPlacesItsMissile() {
        GameFixture g = GameFixture.start();
        MissileItem item = MissileRegistry.TOW_2A.getItemEntry().get();
        List<Component> tip = new ArrayList<>();
        item.appendHoverText(new ItemStack(item), g.level, tip, TooltipFlag.NORMAL);
        assertEquals(text(MissileRegistry.TOW_2A::appendHoverText), tip.stream().map(Component::getString).toList());
        g.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.useOn(new UseOnContext(g.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), false)));
        var placed = g.level.getEntitiesOfClass(MountedMissileEntity.class, new AABB(0, 64, 0, 1, 65, 1));
        assertEquals("tow2a", placed.get(0).getMissileId());
        assertTrue(g.player.m_21205_().isEmpty());
    }

    @Test
    void badIdsAreRejected() {
        GameFixture g = GameFixture.start();
        assertThrows(IllegalArgumentException.class, () -> new MissileRegistry.MissileRegistryEntry("a b", new HighExplosiveWarhead(1)));
        assertNull(MissileRegistry.getEntry("aim9"));
        var m = new MountedMissileEntity(AllEntities.MISSILE_ENTITY.get(), g.level, "aim9", null);
        g.level.m_7967_(m);
        assertNull(MissileRegistry.getEntry(m));
        assertFalse(m.launch(new Vec3(0, 0, 1), 1));
        g.tick(1);
        assertTrue(m.isRemoved());
    }
}
