/*
 * The item of one missile type: its tooltip is its registry entry's, and used on a block it seats
 * its missile on the clicked face, facing the way the user faces.
 */
package edn.stratodonut.tallyho.item;

import edn.stratodonut.tallyho.missile.MissileRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MissileItem extends Item {
    public final String id;

    public MissileItem(Properties properties, String id) {
        super(properties);
        this.id = id;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        if (ctx.getLevel() instanceof ServerLevel level) {
            Vec3 pos = Vec3.m_82512_(ctx.getClickedPos().relative(ctx.m_43719_())).m_82492_(0, 0.5, 0);
            MissileRegistry.getEntry(id).spawn(level, pos, ctx.getPlayer() == null ? 0f : ctx.getPlayer().m_146908_());
            ctx.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, level, tooltip, flag);
        MissileRegistry.getEntry(id).appendHoverText(tooltip);
    }
}
