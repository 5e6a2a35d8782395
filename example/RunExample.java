/* Example run: the host's part. Loads the mod, opens a local game, ticks it and prints what the mod registered. */
import edn.stratodonut.tallyho.TallyhoMod;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class RunExample {
    public static void main(String[] args) {
        // The mod is loaded before the local game starts, and every listing below is read only
        // after the game has run its ticks.
        ModLoader.load(TallyhoMod.class);
        MinecraftServer server = MinecraftServer.startLocalGame("Dev");
        // Twenty ticks run before anything is printed, so the tick count on the last line comes
        // from this run.
        server.runTicks(20);

        System.out.println("Items: " + ForgeRegistries.ITEMS.getKeys());
        System.out.println("Blocks: " + ForgeRegistries.BLOCKS.getKeys());
        System.out.println("Entity types: " + ForgeRegistries.ENTITY_TYPES.getKeys());
        System.out.println("Sounds: " + ForgeRegistries.SOUND_EVENTS.getKeys());
        // Packet classes are listed by simple name, taken from the channel that
        // CreateTypePacketHandler hands out.
        System.out.println("Packets: " + CreateTypePacketHandler.getChannel().messageTypes().stream().map(Class::getSimpleName).toList());
        // Key mappings and game rules are listed by name; the mod declares its own in KeyBinds and
        // AllGameRules.
        System.out.println("Key mappings: " + ModLoader.keyMappings.stream().map(KeyMapping::getName).toList());
        System.out.println("Game rules: " + GameRules.keys().stream().map(GameRules.Key::name).toList());
        System.out.println("Ticked " + server.getTickCount() + " server ticks with " + server.getPlayerList().getPlayers().size() + " player");
    }
}
