// Stand-in for MrCrayfish's gun mod Crosshair: one that renders itself; the one whose id path is
// "default" is the vanilla crosshair.
package com.mrcrayfish.guns.client.render.crosshair;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public abstract class Crosshair {
    private final ResourceLocation id;

    public Crosshair(ResourceLocation id) {
        this.id = id;
    }

    public boolean isDefault() { return id.getPath().equals("default"); }

    public abstract void render(Minecraft mc, PoseStack stack, int windowWidth, int windowHeight, float partialTicks);
}
