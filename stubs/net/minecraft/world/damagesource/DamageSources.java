// Stand-in for Minecraft's DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource explosion(Entity cause) { return new DamageSource("explosion", cause); }
    public DamageSource mobProjectile(Entity projectile, Entity shooter) { return new DamageSource("mob_projectile", shooter); }
}
