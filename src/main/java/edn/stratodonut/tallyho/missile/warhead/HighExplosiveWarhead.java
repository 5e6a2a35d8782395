/*
 * A blast warhead: one block-breaking explosion of half its power as radius at the hit point, so
 * that it hurts out to about its lethal radius.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.missile.MissileRegistry;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.CreateBigCannons;

/**
 * detonate sends one BLOCK explosion through explode and always reports success. explode and
 * lethalRadius are package-level helpers that FragWarhead also calls, so both warheads share their
 * behaviour.
 */
public record HighExplosiveWarhead(float power) implements IWarhead {
    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        explode(level, hit, this.power, Level.ExplosionInteraction.BLOCK);
        return true;
    }

    static void explode(Level level, Vec3 hit, float power, Level.ExplosionInteraction interaction) {
        // No source entity, damage source or calculator is given, and the radius is half the
        // power: power 8 gives radius 4.
        CreateBigCannons.handleCustomExplosion(level, new HighExplosion(level, null, null, null, hit.f_82479_, hit.f_82480_, hit.f_82481_,
                power / 2, false, interaction));
    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Tooltip.line(ChatFormatting.GRAY, "High Explosive Warhead"));
        components.add(lethalRadius(this.power));
    }

    static Component lethalRadius(float power) {
        // Puts the MissileRegistry.lethalRadius value, formatted by ItemStack.f_41584_, into the
        // info.tallyho.lethal_radius translation and colours it red.
        return Tooltip.colored(Component.m_237110_("info.tallyho.lethal_radius", ItemStack.f_41584_.format(MissileRegistry.lethalRadius(power))), ChatFormatting.RED);
    }
}
