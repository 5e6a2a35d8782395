// Stand-in for Create Big Cannons' loader-neutral fluid stack.
package rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;

public record EndFluidStack(Fluid fluid, int amount, CompoundTag data) {
    public EndFluidStack copy(int amount) {
        return new EndFluidStack(this.fluid, amount, this.data);
    }
}
