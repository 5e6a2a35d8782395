// Stand-in for Registrate's AbstractRegistrate: builders queue objects under "<modid>:<name>";
// when the mod bus fires the RegisterEvent of a registry, each queued object of that registry is
// built, registered into it, and its entry resolved.
package com.tterrag.registrate;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.EntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    private record Pending<T>(RegistryKey<? super T> key, Supplier<T> factory, RegistryEntry<T> entry) {}

    private final String modid;
    private final List<Pending<?>> pending = new ArrayList<>();

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() { return (S) this; }

    public String getModid() { return modid; }

    public S registerEventListeners(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, this::onRegister);
        return self();
    }

    /** Queues one object for the registry named by key; the entry resolves when that registry's event fires. */
    public <T, E extends RegistryEntry<T>> E register(RegistryKey<? super T> key, String name, Supplier<T> factory,
                                                      Function<ResourceLocation, E> entryFactory) {
        E entry = entryFactory.apply(new ResourceLocation(modid, name));
        pending.add(new Pending<>(key, factory, entry));
        return entry;
    }

    private void onRegister(RegisterEvent event) {
        for (Pending<?> p : pending)
            if (!p.entry().isPresent() && p.key().equals(event.getRegistryKey())) build(event, p);
    }

    @SuppressWarnings("unchecked")
    private static <T> void build(RegisterEvent event, Pending<T> p) {
        T value = p.factory().get();
        event.register((RegistryKey<T>) p.key(), p.entry().getId(), () -> value);
        p.entry().resolve(value);
    }

    public <T extends Item> ItemBuilder<T> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, name, factory);
    }

    public <T extends Entity> EntityBuilder<T> entity(String name, EntityType.EntityFactory<T> factory, MobCategory category) {
        return new EntityBuilder<>(this, name, factory, category);
    }

    public <T extends Block> BlockBuilder<T> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, name, factory);
    }
}
