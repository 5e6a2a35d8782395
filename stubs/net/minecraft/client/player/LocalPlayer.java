// Stand-in for Minecraft's LocalPlayer: the client's own player, which the client controls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public boolean f_108611_;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    @Override public boolean m_6109_() { return true; }
}
