/*
 * A warhead's explosion, run through CreateBigCannons.handleCustomExplosion: interaction NONE keeps
 * the blocks, any other breaks them.
 */
package edn.stratodonut.tallyho.missile.warhead;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;

/**
 * An Explosion whose constructor turns a Level.ExplosionInteraction into the
 * Explosion.BlockInteraction the parent takes; every other argument passes through unchanged.
 */
public class HighExplosion extends Explosion {
    public HighExplosion(Level level, @Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
                         double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        // Only NONE keeps blocks, and BLOCK and every other value map to DESTROY. FragWarhead's
        // NONE blast therefore spares blocks, while a plain detonate breaks them.
        super(level, source, damageSource, calculator, x, y, z, radius, fire,
                interaction == Level.ExplosionInteraction.NONE ? BlockInteraction.KEEP : BlockInteraction.DESTROY);
    }
}
