// Stand-in for Create Big Cannons' fluid blob burst: blobs of a fluid stack; a blob hit places no fluid,
// it is only recorded in blobHits.
package rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import rbasamoyai.createbigcannons.munitions.fragment_burst.CBCProjectileBurst;

public class FluidBlobBurst extends CBCProjectileBurst {
    public final List<HitResult> blobHits = new ArrayList<>();
    private EndFluidStack fluidStack;
    private byte blobSize;

    public FluidBlobBurst(EntityType<? extends FluidBlobBurst> type, Level level) {
        super(type, level);
    }

    public void setFluidStack(EndFluidStack stack) { this.fluidStack = stack; }
    public EndFluidStack getFluidStack() { return this.fluidStack; }
    protected void setBlobSize(byte size) { this.blobSize = size; }
    public byte getBlobSize() { return this.blobSize; }

    @Override
    protected void onSubProjectileHit(SubProjectile projectile, HitResult hit) {
        this.blobHits.add(hit);
    }
}
