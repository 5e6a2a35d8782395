// Stand-in for Point Blank's gun item: a trigger flag kept in each stack's tag, and the fire phases.
package com.vicmatskiv.pointblank.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GunItem extends Item {
    private static final String TRIGGER_TAG = "isTriggerOn";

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

    public enum FirePhase { PREPARING, FIRING, COMPLETING, HIT_SCAN_ACQUIRED, HIT_TARGET }
}
