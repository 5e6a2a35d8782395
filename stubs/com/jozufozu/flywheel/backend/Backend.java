// Stand-in for Flywheel's Backend: the game is active while the client has a level and a player.
package com.jozufozu.flywheel.backend;

import net.minecraft.client.Minecraft;

public class Backend {
    public static boolean isGameActive() {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.f_91073_ != null && mc.f_91074_ != null;
    }
}
