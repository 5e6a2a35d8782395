// Stand-in for Minecraft's GameRenderer: only its main camera (nothing is rendered).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Camera camera;

    public GameRenderer(Minecraft mc) { this.camera = new Camera(mc); }

    public Camera getMainCamera() { return camera; }
}
