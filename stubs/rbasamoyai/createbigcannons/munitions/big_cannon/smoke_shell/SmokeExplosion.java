// Stand-in for Create Big Cannons' smoke explosion: a puff of smoke that breaks no blocks and hurts nothing.
package rbasamoyai.createbigcannons.munitions.big_cannon.smoke_shell;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class SmokeExplosion extends Explosion {
    public SmokeExplosion(Level level, Entity source, double x, double y, double z, float power, Level.ExplosionInteraction interaction) {
        super(level, source, x, y, z, power, false, Explosion.BlockInteraction.KEEP);
    }

    @Override
    public void explode() {
    }
}
