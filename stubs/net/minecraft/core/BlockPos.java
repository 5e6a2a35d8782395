// Stand-in for Minecraft's BlockPos: the integer position of a block.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
    public static BlockPos m_274446_(Position p) { return containing(p.x(), p.y(), p.z()); }
    public static BlockPos containing(Position p) { return m_274446_(p); }

    public Vec3 m_252807_() { return Vec3.m_82512_(this); }
    /**
     * A new BlockPos every time; Minecraft's offset returns this when all three deltas are zero.
     */
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos relative(Direction d) { return offset(d.m_122436_().getX(), d.m_122436_().getY(), d.m_122436_().getZ()); }
    public BlockPos above() { return offset(0, 1, 0); }
}
