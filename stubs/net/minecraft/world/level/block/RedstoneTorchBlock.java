// Stand-in for Minecraft's RedstoneTorchBlock: only its lit property is used.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class RedstoneTorchBlock {
    public static final BooleanProperty f_55674_ = BooleanProperty.create("lit");
}
