// Stand-in for Registrate's EntityBuilder: builds the EntityType from its factory and category
// with the property tweaks, at registration, under the id "<modid>:<name>".
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.EntityEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;
import java.util.List;

public class EntityBuilder<T extends Entity> {
    private final AbstractRegistrate<?> owner;
    private final String name;
    private final EntityType.EntityFactory<T> factory;
    private final MobCategory category;
    private final List<NonNullConsumer<EntityType.Builder<T>>> properties = new ArrayList<>();

    public EntityBuilder(AbstractRegistrate<?> owner, String name, EntityType.EntityFactory<T> factory, MobCategory category) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
        this.category = category;
    }

    public EntityBuilder<T> properties(NonNullConsumer<EntityType.Builder<T>> cons) {
        properties.add(cons);
        return this;
    }

    public EntityEntry<T> register() {
        return owner.register(ForgeRegistries.Keys.ENTITY_TYPES, name, () -> {
            EntityType.Builder<T> builder = EntityType.Builder.of(factory, category);
            properties.forEach(c -> c.accept(builder));
            return builder.build(owner.getModid() + ":" + name);
        }, EntityEntry::new);
    }
}
