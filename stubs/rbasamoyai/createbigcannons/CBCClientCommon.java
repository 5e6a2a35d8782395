// Stand-in for Create Big Cannons' client key mappings: only the fire-controlled-cannon key.
package rbasamoyai.createbigcannons;

import net.minecraft.client.KeyMapping;
import org.lwjgl.glfw.GLFW;

public class CBCClientCommon {
    public static final KeyMapping FIRE_CONTROLLED_CANNON = new KeyMapping("key.createbigcannons.fire_controlled_cannon",
            GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.createbigcannons");
}
