// Stand-in for Registrate's AbstractRegistrate and its builders: a builder queues an object under
// "<modid>:<name>", made from its factory and tweaked properties; when the mod bus fires a registry's
// RegisterEvent, the queued objects of that registry are built and registered, and their entries resolved.
package com.tterrag.registrate;

import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.EntityEntry;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    private final String modid;
    private final List<Consumer<RegisterEvent>> pending = new ArrayList<>();

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    public void registerEventListeners(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> pending.forEach(p -> p.accept(event)));
    }

    @SuppressWarnings("unchecked")
    public <T, E extends RegistryEntry<T>> E register(RegistryKey<? super T> key, String name, Supplier<T> factory,
                                                      Function<ResourceLocation, E> entryFactory) {
        E entry = entryFactory.apply(new ResourceLocation(modid, name));
        pending.add(event -> {
            if (entry.isPresent() || !key.equals(event.getRegistryKey())) return;
            T value = factory.get();
            event.register((RegistryKey<T>) key, entry.getId(), () -> value);
            // The entry is filled in by hand here, unlike Registrate, whose entries look the
            // object up through Forge's registry.
            entry.resolve(value);
        });
        return entry;
    }

    public <T extends Item> Builder<Item.Properties, T, ItemEntry<T>> item(String name, Function<Item.Properties, T> factory) {
        return new Builder<>(ForgeRegistries.Keys.ITEMS, name, Item.Properties::new, factory, ItemEntry::new);
    }

    public <T extends Entity> Builder<EntityType.Builder<T>, EntityType<T>, EntityEntry<T>> entity(String name, EntityType.EntityFactory<T> factory, MobCategory category) {
        return new Builder<>(ForgeRegistries.Keys.ENTITY_TYPES, name, () -> EntityType.Builder.of(factory, category),
                b -> b.build(modid + ":" + name), EntityEntry::new);
    }

    public <T extends Block> Builder<BlockBehaviour.Properties, T, BlockEntry<T>> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        return new Builder<>(ForgeRegistries.Keys.BLOCKS, name, BlockBehaviour.Properties::of, factory, BlockEntry::new);
    }

    /** Builds a T from properties P; simpleItem() adds a BlockItem of the same name for a block. */
    public class Builder<P, T, E extends RegistryEntry<T>> {
        private final RegistryKey<? super T> key;
        private final String name;
        private final Supplier<P> initial;
        private final Function<P, T> factory;
        private final Function<ResourceLocation, E> entryFactory;
        private Function<P, P> properties = p -> p;
        private boolean simpleItem;

        private Builder(RegistryKey<? super T> key, String name, Supplier<P> initial, Function<P, T> factory, Function<ResourceLocation, E> entryFactory) {
            this.key = key;
            this.name = name;
            this.initial = initial;
            this.factory = factory;
            this.entryFactory = entryFactory;
        }

        public Builder<P, T, E> properties(UnaryOperator<P> func) {
            properties = properties.andThen(func);
            return this;
        }

        public Builder<P, T, E> simpleItem() {
            simpleItem = true;
            return this;
        }

        /**
         * Registering only queues the object; these builders have none of the data generation
         * (models, loot, tags, lang) that Registrate's builders offer.
         */
        public E register() {
            E entry = AbstractRegistrate.this.register(key, name, () -> factory.apply(properties.apply(initial.get())), entryFactory);
            if (simpleItem)
                AbstractRegistrate.this.register(ForgeRegistries.Keys.ITEMS, name, () -> new BlockItem((Block) entry.get(), new Item.Properties()), ItemEntry::new);
            return entry;
        }
    }
}
