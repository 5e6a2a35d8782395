// Stand-in for Registrate's BlockBuilder: the block from its factory and property tweaks, and with
// simpleItem() a BlockItem of the same name.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockBuilder<T extends Block> {
    private final AbstractRegistrate<?> owner;
    private final String name;
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private NonNullUnaryOperator<BlockBehaviour.Properties> properties = p -> p;
    private boolean simpleItem;

    public BlockBuilder(AbstractRegistrate<?> owner, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
    }

    public BlockBuilder<T> properties(NonNullUnaryOperator<BlockBehaviour.Properties> func) {
        NonNullUnaryOperator<BlockBehaviour.Properties> prev = properties;
        properties = p -> func.apply(prev.apply(p));
        return this;
    }

    public BlockBuilder<T> simpleItem() {
        simpleItem = true;
        return this;
    }

    public BlockEntry<T> register() {
        BlockEntry<T> block = owner.register(ForgeRegistries.Keys.BLOCKS, name,
                () -> factory.apply(properties.apply(BlockBehaviour.Properties.of())), BlockEntry::new);
        if (simpleItem)
            owner.register(ForgeRegistries.Keys.ITEMS, name, () -> new BlockItem(block.get(), new Item.Properties()), ItemEntry::new);
        return block;
    }
}
