// Stand-in for Minecraft's client: the local player and level, options, the camera entity, the game
// renderer's camera, the sound manager and the window; each client tick fires the client and level tick
// events around the client level tick, then steps a held Point Blank gun. Fields used under two names
// are set together.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.vicmatskiv.pointblank.item.GunItem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_, player;
    public ClientLevel f_91073_, level;
    public final Options f_91066_ = new Options(), options = f_91066_;
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final Font font = new Font();
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window(854, 480);
    private MinecraftServer server;
    private Entity cameraEntity;

    public static Minecraft m_91087_() { return INSTANCE; }
    public static Minecraft getInstance() { return INSTANCE; }

    public void join(MinecraftServer server, ClientLevel level, LocalPlayer player) {
        this.server = server;
        this.f_91073_ = this.level = level;
        this.f_91074_ = this.player = player;
        this.cameraEntity = player;
    }

    public MinecraftServer getSingleplayerServer() { return server; }
    public SoundManager getSoundManager() { return soundManager; }
    public Window getWindow() { return window; }
    public Entity getCameraEntity() { return cameraEntity; }
    public void setCameraEntity(Entity e) { this.cameraEntity = e; }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (level != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (player != null && player.m_21205_().m_41720_() instanceof GunItem gun) gun.clientTick(player, player.m_21205_());
    }
}
