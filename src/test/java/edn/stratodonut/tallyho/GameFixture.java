/*
 * Test fixture: loads the mod once per JVM through the stand-in loader, as the host does, and opens a
 * fresh local game with one player for each test.
 */
package edn.stratodonut.tallyho;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

public final class GameFixture {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;

    private GameFixture(MinecraftServer server) {
        this.server = server;
        this.level = server.overworld();
        this.clientLevel = (ClientLevel) level.twin;
        this.player = server.getPlayerList().getPlayers().get(0);
        this.localPlayer = (LocalPlayer) player.twin;
    }

    public static synchronized GameFixture start() {
        if (!ModLoader.loadedMods.containsKey(TallyhoMod.MODID)) ModLoader.load(TallyhoMod.class);
        return new GameFixture(MinecraftServer.startLocalGame("Tester"));
    }

    public void tick(int n) {
        server.runTicks(n);
    }
}
