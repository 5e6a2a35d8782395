// Stand-in for MrCrayfish's gun mod TexturedCrosshair: a square texture centred on the screen.
// Nothing is rendered; each draw is recorded in `drawn` ("<texture> at x,y size s depth d").
package com.mrcrayfish.guns.client.render.crosshair;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import java.util.ArrayList;
import java.util.List;

public class TexturedCrosshair extends Crosshair {
    public final List<String> drawn = new ArrayList<>();
    private final ResourceLocation texture;
    private final int size = 16;

    public TexturedCrosshair(ResourceLocation id) {
        super(id);
        this.texture = new ResourceLocation(id.getNamespace(), "textures/crosshair/" + id.getPath() + ".png");
    }

    @Override
    public void render(Minecraft mc, PoseStack stack, int windowWidth, int windowHeight, float partialTicks) {
        stack.m_85836_();
        int x = (windowWidth - size) / 2, y = (windowHeight - size) / 2;
        drawn.add(texture + " at " + x + "," + y + " size " + size + " depth " + stack.depth());
        stack.m_85849_();
    }
}
