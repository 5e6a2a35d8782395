// Stand-in for Minecraft's Item: the hooks the host calls (useOn, use, onUseTick, releaseUsing,
// inventoryTick, appendHoverText) with vanilla's default answers.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public Item m_5456_() { return this; }
    public InteractionResult useOn(UseOnContext ctx) { return InteractionResult.PASS; }
    /**
     * This default always passes here. Minecraft's default starts using an edible item and passes
     * otherwise.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public int getUseDuration(ItemStack stack) { return 0; }
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int remaining) {}
    public void appendHoverText(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int n) {
            maxStackSize = n;
            return this;
        }
    }
}
