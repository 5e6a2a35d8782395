// Stand-in for Minecraft's Blocks: a few vanilla blocks for runs (hardness as in vanilla).
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block AIR = new Block(Properties.of().air());
    public static final Block STONE = new Block(Properties.of().strength(1.5f));
    public static final Block OAK_LEAVES = new Block(Properties.of().strength(0.2f));
    public static final Block OBSIDIAN = new Block(Properties.of().strength(50f));
    public static final Block REDSTONE_BLOCK = new Block(Properties.of().strength(5f).signalSource());

    static {
        BlockTags.f_13035_.members.add(OAK_LEAVES);
    }
}
