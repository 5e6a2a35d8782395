/*
 * A warhead that bores through blocks along the firing direction, removing each block its
 * remaining power can cover and subtracting that block's toughness, then explodes where the boring
 * stopped and again, weakly, at the origin.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.CreateBigCannons;
import rbasamoyai.createbigcannons.block_armor_properties.BlockArmorPropertiesHandler;

public record ShapedChargeWarhead(float power, float distance) implements IWarhead {
    @Override
    public boolean detonate(Level world, Vec3 origin, Vec3 direction) {
        float localPower = this.power;
        float localDistance = this.distance;

        // limit caps the loop at 16 ray casts so it ends even if a step advances by nothing.
        int limit = 16;
        Vec3 pos = origin;
        while (localDistance > 0.f && limit > 0 && localPower > 0.f) {
            --limit;

            final ClipContext clipContext = new ClipContext(pos, pos.m_82549_(direction.m_82490_(localDistance)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null);

            BlockHitResult hit = world.m_45547_(clipContext);
            if (hit.m_6662_() != HitResult.Type.MISS) {
                BlockPos bpos = hit.m_82425_();
                BlockState state = world.m_8055_(bpos);
                float toughness = (float) BlockArmorPropertiesHandler.getProperties(state).toughness(world, state, bpos, true);
                // Boring stops on a block whose m_60800_ is -1 or whose toughness exceeds what is
                // left; for example power 30 clears a toughness-12 block leaving 18, then halts at
                // a toughness-20 one.
                if (state.m_60800_(world, bpos) == -1f || localPower < toughness)
                    { pos = hit.m_82450_(); break; }

                world.m_46961_(bpos, false);
                localPower -= toughness;
            }

            // The step is the distance from pos to the hit location, and pos advances by that step
            // along direction, so the next cast starts at the face just reached.
            float delta = (float) hit.m_82450_().m_82546_(pos).m_82553_();
            localDistance -= delta;
            pos = pos.m_82549_(direction.m_82490_(delta));
        }

        // The end blast uses the starting power, not what remains: this.power / 10 through
        // m_14036_ with bounds 2 and 6, so power 30 gives 3 and power 100 gives 6.
        world.m_254877_(null, null, new ExplosionDamageCalculator(), pos.f_82479_, pos.f_82480_, pos.f_82481_,
                Mth.m_14036_(this.power / 10, 2.f, 6.f), false, Level.ExplosionInteraction.BLOCK);

        HighExplosion explosionAtWarhead = new HighExplosion(world, null, null, null, origin.f_82479_, origin.f_82480_, origin.f_82481_, 2.0F, false, Level.ExplosionInteraction.NONE);
        CreateBigCannons.handleCustomExplosion(world, explosionAtWarhead);

        return true;
    }

    @Override
    public void save(CompoundTag nbt) {

    }

    @Override
    public void read(CompoundTag nbt) {

    }

    @Override
    public void appendHoverText(@Nonnull List<Component> components) {
        components.add(Component.m_237113_("Shaped Charge Warhead").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        components.add(Component.m_237110_("info.tallyho.shaped_charge", ItemStack.f_41584_.format(this.power)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
    }
}
