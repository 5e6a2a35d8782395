// Stand-in for Minecraft's Style: the colour of a text component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null);
    public final ChatFormatting color;

    private Style(ChatFormatting color) { this.color = color; }

    public Style m_131140_(ChatFormatting f) { return new Style(f); }
}
