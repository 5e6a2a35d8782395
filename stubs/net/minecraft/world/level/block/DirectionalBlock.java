// Stand-in for Minecraft's DirectionalBlock: a block with a facing.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalBlock extends Block {
    public static final DirectionProperty f_52588_ = DirectionProperty.create("facing");

    protected DirectionalBlock(Properties properties) { super(properties); }
}
