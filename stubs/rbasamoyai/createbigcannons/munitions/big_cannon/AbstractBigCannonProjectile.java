// Stand-in for Create Big Cannons' big cannon projectile: only its trail type enum is used.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractBigCannonProjectile extends Entity {
    protected AbstractBigCannonProjectile(EntityType<? extends AbstractBigCannonProjectile> type, Level level) {
        super(type, level);
    }

    public enum TrailType { NONE, SHORT, LONG }
}
