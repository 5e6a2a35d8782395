/*
 * A designator used like a spyglass. designate marks the stack while the designate key is held;
 * while marked and in use, the server puts the user's laser point where the user looks.
 */
package edn.stratodonut.tallyho.item;

import edn.stratodonut.tallyho.camera.entity.TurretShot;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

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
        if (isDesignating(stack))
            TurretShot.designate(user, user, user.m_20299_(1), TurretShot.worldLook(user));
    }
}
