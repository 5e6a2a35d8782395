// Stand-in for Forge's ForgeRegistry: the plain map behind IForgeRegistry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.*;

public class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final RegistryKey<T> key;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(RegistryKey<T> key) {
        this.key = key;
    }

    @Override
    public RegistryKey<T> getRegistryKey() { return key; }

    @Override
    public void register(ResourceLocation name, T value) {
        // A repeated name silently replaces the old value here; Forge's registry refuses a name
        // registered twice.
        byKey.put(name, value);
        byValue.put(value, name);
    }

    @Override
    public boolean containsKey(ResourceLocation name) { return byKey.containsKey(name); }

    @Override
    public T getValue(ResourceLocation name) { return byKey.get(name); }

    @Override
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public Set<ResourceLocation> getKeys() { return byKey.keySet(); }

    @Override
    public Collection<T> getValues() { return byKey.values(); }
}
