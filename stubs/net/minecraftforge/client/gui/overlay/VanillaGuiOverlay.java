// Stand-in for Forge's VanillaGuiOverlay: the vanilla GUI overlays, each with its NamedGuiOverlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

import java.util.Locale;

public enum VanillaGuiOverlay {
    VIGNETTE, SPYGLASS, HELMET, HOTBAR, CROSSHAIR, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, EXPERIENCE_BAR, ITEM_NAME, CHAT_PANEL;

    private final NamedGuiOverlay type = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT)));

    public ResourceLocation id() { return type.id(); }

    public NamedGuiOverlay type() { return type; }
}
