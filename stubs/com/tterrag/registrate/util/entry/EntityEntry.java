// Stand-in for Registrate's EntityEntry: get() is the entity type, create(level) a new entity of it.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityEntry<T extends Entity> extends RegistryEntry<EntityType<T>> {
    public EntityEntry(ResourceLocation id) { super(id); }

    public T create(Level level) { return get().create(level); }
}
