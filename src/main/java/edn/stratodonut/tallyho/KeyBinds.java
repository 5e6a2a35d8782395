/*
 * Key mappings of the mod, registered with the client's key mapping event.
 */
package edn.stratodonut.tallyho;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Listens on the mod bus, and only on the client, which is where RegisterKeyMappingsEvent is
 * fired.
 */
@Mod.EventBusSubscriber(modid = TallyhoMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBinds {
    /**
     * All seven mappings share this one category in the controls screen. Both the category and the
     * key names are translation keys.
     */
    private static final String CATEGORY = "key.categories.tallyho";
    /**
     * Defaults to V. Players can rebind it, so code should test the mapping rather than a fixed
     * key code.
     */
    public static final KeyMapping KEY_DESIGNATE = new KeyMapping("key.tallyho.designate", GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping KEY_ADJUST_SEAT_UP = new KeyMapping("key.tallyho.seat_up", GLFW.GLFW_KEY_PAGE_UP, CATEGORY);
    public static final KeyMapping KEY_ADJUST_SEAT_DOWN = new KeyMapping("key.tallyho.seat_down", GLFW.GLFW_KEY_PAGE_DOWN, CATEGORY);
    /**
     * The four function keys default to keypad 1 to 4, in the same order as the bits of the mask
     * that IClientKeyConsumer receives.
     */
    public static final KeyMapping KEY_FUNCTION_1 = new KeyMapping("key.tallyho.function_1", GLFW.GLFW_KEY_KP_1, CATEGORY);
    public static final KeyMapping KEY_FUNCTION_2 = new KeyMapping("key.tallyho.function_2", GLFW.GLFW_KEY_KP_2, CATEGORY);
    public static final KeyMapping KEY_FUNCTION_3 = new KeyMapping("key.tallyho.function_3", GLFW.GLFW_KEY_KP_3, CATEGORY);
    public static final KeyMapping KEY_FUNCTION_4 = new KeyMapping("key.tallyho.function_4", GLFW.GLFW_KEY_KP_4, CATEGORY);

    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        // A mapping left out of this array is never registered and does not show in the controls
        // screen.
        for (KeyMapping key : new KeyMapping[]{KEY_DESIGNATE, KEY_ADJUST_SEAT_UP, KEY_ADJUST_SEAT_DOWN,
                KEY_FUNCTION_1, KEY_FUNCTION_2, KEY_FUNCTION_3, KEY_FUNCTION_4})
            event.register(key);
    }
}
