/*
 * ClipContext whose block shape hook returns Shapes.m_83040_() for any state the predicate accepts
 * and the parent's shape otherwise, so a clip can treat chosen blocks differently.
 */
package edn.stratodonut.tallyho.clip;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class PiercingClipContext extends ClipContext {

    /**
     * Tested on every shape query; the constructor stores it unchecked, so a null predicate fails
     * at the first query.
     */
    private final Predicate<BlockState> piercingPredicate;

    public PiercingClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity, Predicate<BlockState> piercePredicate) {
        super(from, to, block, fluid, entity);
        this.piercingPredicate = piercePredicate;
    }

    @Override
	public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        if (piercingPredicate.test(state))
            return Shapes.m_83040_();
        
        return super.m_45694_(state, level, pos);
    }
}
