// Stand-in for Registrate's RegistryEntry: a handle that the registrate fills in when the
// RegisterEvent of its registry fires; get() before that throws.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public class RegistryEntry<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    public RegistryEntry(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    public boolean isPresent() { return value != null; }

    public void resolve(T value) { this.value = value; }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry " + id + " is not registered yet");
        return value;
    }
}
