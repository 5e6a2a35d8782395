/*
 * A dispenser of count submunitions, which an instant ClusterStrike spreads over a square about
 * dispersion blocks wide from the burst point.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.missile.Tooltip;
import edn.stratodonut.tallyho.supportfire.ClusterStrike;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record ClusterWarhead(IWarhead submunition, int count, int dispersion) implements IWarhead {
    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        return ClusterStrike.instant(this, hit).strike(level);
    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Tooltip.line(ChatFormatting.GRAY, "Cluster Warhead: %s x", this.count));
        submunition.appendHoverText(components);
    }
}
