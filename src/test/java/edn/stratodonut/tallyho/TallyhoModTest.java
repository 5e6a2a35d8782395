package edn.stratodonut.tallyho;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edn.stratodonut.tallyho.block.FlareDispenserBlock;
import edn.stratodonut.tallyho.item.LaserDesignatorItem;
import edn.stratodonut.tallyho.item.MPCDProgrammerItem;
import edn.stratodonut.tallyho.item.MissileItem;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.DesignatePacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class TallyhoModTest {
    @Test
    void loadingTheModRegistersItsContent() {
        GameFixture.start();
        long missiles = ForgeRegistries.ITEMS.getValues().stream().filter(i -> i instanceof MissileItem).count();
        assertEquals(17, missiles);
        assertInstanceOf(MissileItem.class, ForgeRegistries.ITEMS.getValue(TallyhoMod.asResource("aim9lima")));
        assertInstanceOf(FlareDispenserBlock.class, ForgeRegistries.BLOCKS.getValue(TallyhoMod.asResource("flare_dispenser")));
        assertInstanceOf(MPCDProgrammerItem.class, AllItems.MPCD_PROGRAMMER.get());
        assertInstanceOf(LaserDesignatorItem.class, AllItems.LASER_DESIGNATOR.get());
        for (String id : new String[]{"missile", "flare", "fire_blob_burst", "seat", "laser_point", "gun_mount", "hull_mg", "remote_station", "heli_chin_turret"})
            assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(TallyhoMod.MODID, id)), id);
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(TallyhoMod.asResource("aim9_lock")));
        assertEquals(13, CreateTypePacketHandler.getChannel().messageTypes().size());
        assertTrue(CreateTypePacketHandler.getChannel().messageTypes().contains(DesignatePacket.class));
        assertTrue(ModLoader.keyMappings.contains(KeyBinds.KEY_DESIGNATE));
        assertEquals(7, ModLoader.keyMappings.size());
    }
}
