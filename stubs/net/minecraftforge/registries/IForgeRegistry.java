// Stand-in for Forge's IForgeRegistry: a named, ordered map from ResourceLocation to objects.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.Collection;
import java.util.Set;

public interface IForgeRegistry<T> {
    RegistryKey<T> getRegistryKey();

    void register(ResourceLocation key, T value);

    boolean containsKey(ResourceLocation key);

    T getValue(ResourceLocation key);

    ResourceLocation getKey(T value);

    Set<ResourceLocation> getKeys();

    Collection<T> getValues();
}
