// Stand-in for Minecraft's BlockHitResult: a block hit (or a miss) at a location.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss;

    /**
     * The inside flag is dropped; Minecraft's BlockHitResult keeps it for isInside().
     */
    public BlockHitResult(Vec3 loc, Direction dir, BlockPos pos, boolean inside) { this(false, loc, dir, pos); }

    private BlockHitResult(boolean miss, Vec3 loc, Direction dir, BlockPos pos) {
        super(loc);
        this.miss = miss;
        this.direction = dir;
        this.pos = pos;
    }

    public static BlockHitResult miss(Vec3 loc, Direction dir, BlockPos pos) { return new BlockHitResult(true, loc, dir, pos); }

    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
    public BlockPos m_82425_() { return pos; }
    public Direction getDirection() { return direction; }
}
