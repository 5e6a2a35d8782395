/*
 * A designator used like a spyglass. designate marks the stack while the designate key is held;
 * while marked and in use, the server puts the user's laser point where the user looks.
 */
package edn.stratodonut.tallyho.item;

import edn.stratodonut.tallyho.entity.LaserPointEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LaserDesignatorItem extends Item {
    public static final double RANGE = 512;
    private static final String TAG = "Designating";

    public LaserDesignatorItem(Properties properties) {
        super(properties);
    }

    public static void designate(ItemStack stack, boolean active) {
        stack.getOrCreateTag().putBoolean(TAG, active);
    }

    public static boolean isDesignating(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.getBoolean(TAG);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int getUseDuration(ItemStack stack) {
        return 72000;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {
        if (!(level instanceof ServerLevel serverLevel) || !isDesignating(stack)) return;
        Vec3 eye = user.m_20299_(1f);
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, eye.m_82549_(user.m_20154_().m_82490_(RANGE)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, user));
        if (hit.m_6662_() != HitResult.Type.MISS)
            LaserPointEntity.designate(serverLevel, user.m_7755_().getString(), hit.m_82450_());
    }
}
