/*
 * Replaces the block-and-entity hit test that SlowProjectile runs on its movement vector. The
 * wrapped call to ProjectileUtil.getHitResultOnMoveVector is never invoked through original; the
 * result is built here instead. The segment runs from the entity's position (m_20182_) to that
 * position plus its motion (m_20184_). A block clip through PiercingClipContext runs first and may
 * shorten that segment. An entity search along the shortened segment then runs, and its result
 * replaces the block result.
 */
package edn.stratodonut.tallyho.mixin.vpb;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.vicmatskiv.pointblank.entity.SlowProjectile;

import edn.stratodonut.tallyho.clip.PiercingClipContext;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = SlowProjectile.class)
public class MixinSlowProjectile {
    // Move-vector hit test like the vanilla one, but the block clip uses a PiercingClipContext
    @WrapOperation(method = "getHitResultOnMoveOrViewVector", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/projectile/ProjectileUtil;getHitResultOnMoveVector(Lnet/minecraft/world/entity/Entity;Ljava/util/function/Predicate;)Lnet/minecraft/world/phys/HitResult;"))
    private HitResult mixinHitResult(Entity entity, Predicate<Entity> pPredicate, Operation<HitResult> original) {
        Vec3 motion = entity.m_20184_();
        Level level = entity.m_9236_();
        Vec3 start = entity.m_20182_();
        Vec3 end = start.m_82549_(motion);


        // The block-state predicate tests membership in BlockTags.f_13035_ and is handed to
        // PiercingClipContext. The clip uses collider shapes and ignores fluids.
        HitResult hitResult = level.m_45547_(new PiercingClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity, blockState -> blockState.m_204336_(BlockTags.f_13035_)));
        // Cutting the segment at the block hit location limits the entity search to entities in
        // front of that block.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            end = hitResult.m_82450_();
        }

        // The search box comes from m_20191_, motion and a margin of 1.0, so entities slightly off
        // the line are still found. pPredicate filters the candidates.
        EntityHitResult entityHitResult = ProjectileUtil.m_37304_(level, entity, start, end, entity.m_20191_().m_82369_(motion).m_82400_(1.0D), pPredicate);
        // Any entity found lies on the shortened segment, so an entity hit wins over the block
        // hit. With no entity, the block result is returned, and that may be a MISS.
        if (entityHitResult != null) {
            hitResult = entityHitResult;
        }
        return hitResult;
    }
}
