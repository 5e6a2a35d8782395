/*
 * A fragmentation warhead: fragments hurt out to about its lethal radius without breaking blocks;
 * the blast, its power less the fragmentation share, breaks blocks nearby.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record FragWarhead(float power, float fragmentation) implements IWarhead {
    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        HighExplosiveWarhead.explode(level, hit, this.power, Level.ExplosionInteraction.NONE);
        return new HighExplosiveWarhead(this.power * (1 - this.fragmentation)).detonate(level, hit, dir);
    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Tooltip.line(ChatFormatting.GRAY, "Fragmentation Warhead"));
        components.add(HighExplosiveWarhead.lethalRadius(this.power));
    }
}
