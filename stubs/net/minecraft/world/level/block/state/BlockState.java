// Stand-in for Minecraft's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean isAir() { return block.properties.air; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p + " on " + block);
        return (T) values.get(p);
    }

    /**
     * Skips Minecraft's check that v is an allowed value of the property, and builds a new state
     * on each call where Minecraft returns a shared cached one, so compare states here with
     * equals.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        m_61143_(p);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(p, v);
        return new BlockState(block, copy);
    }

    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties.hardness; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.members.contains(block); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.properties.collision ? Shapes.block() : Shapes.m_83040_(); }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + values.toString(); }
}
