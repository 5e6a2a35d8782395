/* Loading the mod through the stand-in loader registers its content. */
package edn.stratodonut.tallyho;

import static org.junit.jupiter.api.Assertions.*;

import edn.stratodonut.tallyho.item.MissileItem;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import java.util.List;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * After the fixture has loaded the mod, checks the item, block and entity type registrations, the
 * channel's message count and the key mapping count.
 */
class TallyhoModTest extends GameFixture {
    @Test
    void loadingTheModRegistersItsContent() {
        var items = ForgeRegistries.ITEMS.getValues();
        assertEquals(17, items.stream().filter(i -> i instanceof MissileItem).count());
        assertTrue(items.containsAll(List.of(AllItems.MPCD_PROGRAMMER.get(), AllItems.LASER_DESIGNATOR.get())));
        assertTrue(ForgeRegistries.BLOCKS.getValues().contains(AllBlocks.FLARE_DISPENSER.get()));
        // Each id is checked under the mod's namespace and is named in the failure message.
        for (String id : "missile flare fire_blob_burst seat laser_point gun_mount hull_mg remote_station heli_chin_turret".split(" "))
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(TallyhoMod.asResource(id)), id);
        // Matches the thirteen register calls in registerPackets, so adding a packet means
        // updating this number.
        assertEquals(13, CreateTypePacketHandler.getChannel().messageTypes().size());
        assertEquals(7, ModLoader.keyMappings.size());
    }
}
