// Stand-in for Minecraft's integrated server: one server level; each tick fires the server and level
// tick events around the level tick. startLocalGame opens a local game as single player does: the
// server level and a client level of the same world, a server player and its client player, and the
// login event.
package net.minecraft.server;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private int tickCount;

    public ServerLevel overworld() { return overworld; }
    public PlayerList m_6846_() { return playerList; }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }

    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, overworld));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, overworld));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        tickCount++;
    }

    /** One game tick: the server tick, then the client tick. */
    public void runTicks(int n) {
        for (int i = 0; i < n; i++) {
            tickServer();
            Minecraft.m_91087_().tick();
        }
    }

    public static MinecraftServer startLocalGame(String playerName) {
        MinecraftServer server = new MinecraftServer();
        ClientLevel client = new ClientLevel();
        server.overworld.twin = client;
        client.twin = server.overworld;
        ServerPlayer player = new ServerPlayer(server, server.overworld, playerName);
        LocalPlayer local = new LocalPlayer(client, playerName);
        local.setId(player.m_19879_());
        local.setUUID(player.m_20148_());
        player.twin = local;
        local.twin = player;
        server.overworld.m_7967_(player);
        client.m_7967_(local);
        server.playerList.getPlayers().add(player);
        Minecraft.m_91087_().join(server, client, local);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return server;
    }
}
