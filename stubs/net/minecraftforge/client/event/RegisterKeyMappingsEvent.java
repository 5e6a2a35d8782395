// Stand-in for Forge's RegisterKeyMappingsEvent: adds the mod's key mappings to ModLoader.keyMappings.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) {
        ModLoader.keyMappings.add(key);
    }
}
