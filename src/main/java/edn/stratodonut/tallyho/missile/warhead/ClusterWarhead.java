/*
 * A dispenser of count submunitions, which an instant ClusterStrike spreads over a square about
 * dispersion blocks wide from the burst point.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.supportfire.ClusterStrike;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record ClusterWarhead(IWarhead submunition, int count, int dispersion) implements IWarhead {
    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        return ClusterStrike.instant(this, hit).strike(level);
    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Component.m_237113_(String.format("Cluster Warhead: %s x", this.count)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        submunition.appendHoverText(components);
    }
}
