// Stand-in for Minecraft's Font: fixed-width text measure.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String s) { return s.length() * 6; }
}
