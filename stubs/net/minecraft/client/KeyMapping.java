// Stand-in for Minecraft's KeyMapping: a named key that is down or up (a run presses it with setDown).
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean down;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
    }

    public String getName() { return name; }
    public boolean m_90857_() { return down; }
    public void setDown(boolean down) { this.down = down; }
}
