// Stand-in for Registrate's ItemBuilder: a factory plus property tweaks, applied at registration.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemBuilder<T extends Item> {
    private final AbstractRegistrate<?> owner;
    private final String name;
    private final NonNullFunction<Item.Properties, T> factory;
    private NonNullUnaryOperator<Item.Properties> properties = p -> p;

    public ItemBuilder(AbstractRegistrate<?> owner, String name, NonNullFunction<Item.Properties, T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
    }

    public ItemBuilder<T> properties(NonNullUnaryOperator<Item.Properties> func) {
        NonNullUnaryOperator<Item.Properties> prev = properties;
        properties = p -> func.apply(prev.apply(p));
        return this;
    }

    public ItemEntry<T> register() {
        return owner.register(ForgeRegistries.Keys.ITEMS, name, () -> factory.apply(properties.apply(new Item.Properties())), ItemEntry::new);
    }
}
