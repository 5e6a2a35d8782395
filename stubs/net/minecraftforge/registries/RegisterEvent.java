// Stand-in for Forge's RegisterEvent: fired on the mod bus once per registry; register() adds an
// object only when the key names this event's registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import java.util.function.Supplier;

public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public RegistryKey<?> getRegistryKey() { return registry.getRegistryKey(); }

    @SuppressWarnings("unchecked")
    public <T> void register(RegistryKey<T> key, ResourceLocation name, Supplier<T> value) {
        if (key.equals(registry.getRegistryKey())) ((IForgeRegistry<T>) registry).register(name, value.get());
    }
}
