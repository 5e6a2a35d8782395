// Stand-in for Forge's VanillaGuiOverlay: the vanilla GUI overlays the mod names, each with its NamedGuiOverlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation("minecraft", "crosshair"));

    public NamedGuiOverlay type() { return type; }
}
