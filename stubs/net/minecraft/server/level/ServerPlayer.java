// Stand-in for Minecraft's ServerPlayer: the server's player, with its server and its camera entity.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public Entity f_8926_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8926_ = this;
    }

    public Entity m_8954_() { return f_8926_ == null ? this : f_8926_; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
}
