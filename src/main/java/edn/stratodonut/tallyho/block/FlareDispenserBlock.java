/*
 * Directional block that drops a flare from the ship holding it when a redstone signal turns on.
 * LIT stores the last seen power state, so each change in power is handled once. Placement starts
 * unlit and takes its facing from the placement context. On the server a neighbour update compares
 * the signal with LIT, drops a flare only on the rise and only on a server ship, then stores the
 * new state.
 */
package edn.stratodonut.tallyho.block;

import edn.stratodonut.tallyho.entity.FlareEntity;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class FlareDispenserBlock extends DirectionalBlock {
    public static final Random random = new Random();

    /**
     * Reuses the redstone torch lit property as the stored powered flag.
     */
    public static final BooleanProperty LIT = RedstoneTorchBlock.f_55674_;

    public FlareDispenserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // Both the lit flag and facing must be registered here before placement and updates can
        // set them.
        builder.m_61104_(LIT);
        builder.m_61104_(f_52588_);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        
        Direction facing = context.m_43719_();
        
        // New blocks start unlit regardless of power, so a block placed where it is already
        // powered fires on its first neighbour update.
        return m_49966_().m_61124_(LIT, false).m_61124_(f_52588_, facing);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Only the server reacts; clients see the result through the block state change.
        if (!level.f_46443_) {
            boolean powered = level.m_276867_(pos);
            // Acting only on a change keeps a steady signal from dropping a flare on every
            // neighbour update.
            if (powered != state.m_61143_(LIT)) {
                if (powered) {
                    // drop flare
                    Ship s = VSGameUtilsKt.getShipManagingPos(level, pos);
                    // Outside a server ship no flare is dropped, but LIT is still updated below.
                    if (s instanceof ServerShip serverShip) {
                        Direction dir = state.m_61143_(f_52588_);
                        
                        // The launch vector is the facing's unit normal times 2, so DOWN gives
                        // (0,-2,0).
                        FlareEntity.dropFromShip(level, serverShip, pos, Vec3.m_82528_(dir.m_122436_()).m_82490_(2.0));
                    }
                }
                
                // Flag 3 both notifies neighbours and sends the change to clients.
                level.m_7731_(pos, state.m_61124_(LIT, powered), 3);
            }
        }
    }
}
