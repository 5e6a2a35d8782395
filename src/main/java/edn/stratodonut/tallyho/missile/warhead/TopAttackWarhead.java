/*
 * A shaped charge fired straight down from the burst point, for a missile flying over its target.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.missile.Tooltip;
import edn.stratodonut.tallyho.supportfire.ClusterStrike;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Wraps a ShapedChargeWarhead of the same power and distance and sets it off at the hit point in a
 * fixed direction.
 */
public record TopAttackWarhead(float power, float distance) implements IWarhead {
    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        // The incoming dir is replaced by ClusterStrike.DOWN, so the missile's flight direction
        // never changes where the charge points. A new ShapedChargeWarhead is built on each call.
        return new ShapedChargeWarhead(power, distance).detonate(level, hit, ClusterStrike.DOWN);
    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Tooltip.line(ChatFormatting.GRAY, "Top Attack Warhead"));
        // Only power is shown; distance is not in the tooltip.
        components.add(Tooltip.colored(Component.m_237110_("info.tallyho.shaped_charge", ItemStack.f_41584_.format(this.power)), ChatFormatting.RED));
    }
}
