// Stand-in for the registry key (Minecraft's ResourceKey<Registry<T>>) that names a Forge registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public record RegistryKey<T>(ResourceLocation location) {
}
