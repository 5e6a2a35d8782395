// Stand-in for Create Big Cannons' block armor properties: a block's toughness is its hardness.
package rbasamoyai.createbigcannons.block_armor_properties;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockArmorPropertiesHandler {
    public interface BlockArmorProperties {
        double toughness(BlockGetter level, BlockState state, BlockPos pos, boolean recursive);
    }

    public static BlockArmorProperties getProperties(BlockState state) {
        return (level, s, pos, recursive) -> s.m_60800_(level, pos);
    }
}
