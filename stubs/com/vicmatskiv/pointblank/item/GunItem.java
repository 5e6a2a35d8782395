// Stand-in for Point Blank's gun item: a trigger flag kept in each stack's tag, the client step that
// sends a shot through the mixin step while the trigger is on, and the fire phases.
package com.vicmatskiv.pointblank.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.MixinStep;

public class GunItem extends Item {
    private static final String TRIGGER_TAG = "isTriggerOn";
    public int shotsSent;

    public GunItem(Item.Properties properties) {
        super(properties);
    }

    public void setTriggerOn(LivingEntity entity, ItemStack stack) {
        stack.getOrCreateTag().putBoolean(TRIGGER_TAG, true);
    }

    public void setTriggerOff(LivingEntity entity, ItemStack stack) {
        stack.getOrCreateTag().putBoolean(TRIGGER_TAG, false);
    }

    public static boolean isTriggerOn(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().getBoolean(TRIGGER_TAG);
    }

    /** Run each client tick for the held gun. */
    public void clientTick(Player player, ItemStack stack) {
        if (isTriggerOn(stack))
            MixinStep.call(this, "clientTick", "Lcom/vicmatskiv/pointblank/item/GunItem;sendShot(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;)V",
                    args -> { ((GunItem) args[0]).sendShot((Player) args[1], (ItemStack) args[2]); return null; }, this, player, stack);
    }

    /** The gun's own shot to the server, counted: its server side is not stood in. */
    public void sendShot(Player player, ItemStack stack) { shotsSent++; }

    public enum FirePhase { PREPARING, FIRING, COMPLETING, HIT_SCAN_ACQUIRED, HIT_TARGET }
}
