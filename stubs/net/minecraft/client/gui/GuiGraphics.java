// Stand-in for Minecraft's GuiGraphics: records each draw call as text ("text <s> at x,y",
// "item <item> at x,y") in `drawn` for runs to read; nothing is rendered.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public int drawString(Font font, String s, int x, int y, int color) {
        drawn.add("text " + s + " at " + x + "," + y);
        return x + font.width(s);
    }

    public void drawCenteredString(Font font, String s, int x, int y, int color) { drawString(font, s, x - font.width(s) / 2, y, color); }

    public void renderItem(ItemStack stack, int x, int y) { drawn.add("item " + stack.getItem() + " at " + x + "," + y); }

}
