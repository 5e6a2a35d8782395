// Stand-in for Minecraft's LivingEntity: health, the two hands and item use (onUseTick each tick while
// using, finishing when the use duration runs out).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20;
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY, useItem = ItemStack.EMPTY;
    private int useItemRemaining;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float getHealth() { return health; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || health <= 0) return false;
        health -= amount;
        if (health <= 0 && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
        return true;
    }

    /** Active effects by effect; a new instance of an effect replaces the old one. */
    public final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    /**
     * The new instance replaces the old one outright and the call always returns true here.
     * Minecraft merges a repeated effect into the active one, keeping the stronger or longer part,
     * and can refuse an effect.
     */
    public boolean addEffect(MobEffectInstance e) { activeEffects.put(e.getEffect(), e); return true; }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21211_() { return useItem; }
    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        useItemRemaining = useItem.getItem().getUseDuration(useItem);
    }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (isUsingItem()) {
            useItem.getItem().onUseTick(m_9236_(), this, useItem, --useItemRemaining);
            // When the count runs out, this stub only clears the use. Minecraft completes the use,
            // which calls the item's finishing hook.
            if (useItemRemaining <= 0) stopUsingItem();
        }
    }
}
