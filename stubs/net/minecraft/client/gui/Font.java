// Stand-in for Minecraft's Font: fixed-width text measure.
package net.minecraft.client.gui;

public class Font {
    public int width(String s) { return s.length() * 6; }
}
