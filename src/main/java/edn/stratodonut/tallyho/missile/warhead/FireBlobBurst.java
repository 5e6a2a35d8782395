/*
 * A fluid blob burst entity whose only change is overriding setBlobSize to call the parent, which
 * places that protected method in this package so FireWarhead can call it.
 */
package edn.stratodonut.tallyho.missile.warhead;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import rbasamoyai.createbigcannons.munitions.big_cannon.fluid_shell.FluidBlobBurst;

public class FireBlobBurst extends FluidBlobBurst {
    public FireBlobBurst(EntityType<? extends FluidBlobBurst> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void setBlobSize(byte size) {
        super.setBlobSize(size);
    }
}
