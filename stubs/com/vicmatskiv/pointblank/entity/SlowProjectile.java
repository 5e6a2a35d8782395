// Stand-in for Point Blank's slow projectile: moves by its velocity until its move-vector hit test,
// whose ProjectileUtil call the mod's MixinSlowProjectile wraps through the mixin step, finds a hit.
package com.vicmatskiv.pointblank.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.fml.loading.MixinStep;

/**
 * Each tick tests its move for a hit, skipping itself and removed entities; a hit is kept in
 * lastHit and removes the projectile, otherwise it moves by its velocity.
 */
public class SlowProjectile extends Entity {
    public HitResult lastHit;

    public SlowProjectile(EntityType<? extends SlowProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = this.getHitResultOnMoveOrViewVector();
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.lastHit = hit;
            this.m_146870_();
        } else {
            this.m_146884_(this.m_20182_().m_82549_(this.m_20184_()));
        }
    }

    @SuppressWarnings("unchecked")
    protected HitResult getHitResultOnMoveOrViewVector() {
        return MixinStep.call(this, "getHitResultOnMoveOrViewVector",
                "Lnet/minecraft/world/entity/projectile/ProjectileUtil;getHitResultOnMoveVector(Lnet/minecraft/world/entity/Entity;Ljava/util/function/Predicate;)Lnet/minecraft/world/phys/HitResult;",
                args -> ProjectileUtil.getHitResultOnMoveVector((Entity) args[0], (Predicate<Entity>) args[1]),
                this, (Predicate<Entity>) e -> e != this && !e.isRemoved());
    }
}
