// Stand-in for Minecraft's PotionUtils: custom effects kept in a stack's tag and read back.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        // This creates the stack's tag even for an empty collection. Minecraft returns the stack
        // untouched when it is given no effects.
        ListTag list = stack.getOrCreateTag().getList("CustomPotionEffects");
        for (MobEffectInstance e : effects) {
            CompoundTag t = new CompoundTag();
            // Effects are stored by name in this stub. Minecraft stores a numeric effect id under
            // this key.
            t.m_128359_("Id", e.getEffect().name());
            t.m_128405_("Duration", e.getDuration());
            t.m_128405_("Amplifier", e.getAmplifier());
            t.putBoolean("Ambient", e.isAmbient());
            t.putBoolean("ShowParticles", e.isVisible());
            t.putBoolean("ShowIcon", e.showIcon());
            list.add(t);
        }
        stack.getOrCreateTag().m_128365_("CustomPotionEffects", list);
        return stack;
    }

    /** Only the empty potion exists here, so every tag reads as it. */
    public static Potion m_43577_(CompoundTag tag) { return Potions.EMPTY; }

    public static List<MobEffectInstance> m_43566_(CompoundTag tag) {
        List<MobEffectInstance> out = new ArrayList<>(m_43577_(tag).getEffects());
        if (tag == null) return out;
        ListTag list = tag.getList("CustomPotionEffects");
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            out.add(new MobEffectInstance(MobEffects.byName(t.m_128461_("Id")), t.m_128451_("Duration"), t.m_128451_("Amplifier"),
                    t.getBoolean("Ambient"), t.getBoolean("ShowParticles"), t.getBoolean("ShowIcon")));
        }
        return out;
    }
}
