// Stand-in for Blaze3D's Window: only its GUI-scaled size.
package com.mojang.blaze3d.platform;

public record Window(int m_85445_, int m_85446_) {
    public int getGuiScaledWidth() { return m_85445_; }
    public int getGuiScaledHeight() { return m_85446_; }
}
