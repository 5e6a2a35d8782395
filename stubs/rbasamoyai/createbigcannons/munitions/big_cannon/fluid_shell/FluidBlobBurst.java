// Stand-in for Create Big Cannons' fluid blob burst: a burst carrying a fluid stack; it places no fluid.
package rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import rbasamoyai.createbigcannons.munitions.fragment_burst.CBCProjectileBurst;

public class FluidBlobBurst extends CBCProjectileBurst {
    private EndFluidStack fluidStack;
    private byte blobSize;

    public FluidBlobBurst(EntityType<? extends FluidBlobBurst> type, Level level) {
        super(type, level);
    }

    public void setFluidStack(EndFluidStack stack) { this.fluidStack = stack; }
    public EndFluidStack getFluidStack() { return this.fluidStack; }
    protected void setBlobSize(byte size) { this.blobSize = size; }
    public byte getBlobSize() { return this.blobSize; }
}
