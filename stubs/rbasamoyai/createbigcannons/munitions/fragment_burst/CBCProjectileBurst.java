// Stand-in for Create Big Cannons' projectile burst: one entity for a spray of sub-projectiles, which
// are not simulated; it goes away on its first tick.
package rbasamoyai.createbigcannons.munitions.fragment_burst;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class CBCProjectileBurst extends Entity {
    protected CBCProjectileBurst(EntityType<? extends CBCProjectileBurst> type, Level level) {
        super(type, level);
    }

    public static CBCProjectileBurst spawnConeBurst(Level level, EntityType<? extends CBCProjectileBurst> type, Vec3 pos, Vec3 vel, int count, double spread) {
        CBCProjectileBurst burst = type.create(level);
        burst.m_146884_(pos);
        burst.m_20256_(vel);
        level.m_7967_(burst);
        return burst;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_146870_();
    }
}
