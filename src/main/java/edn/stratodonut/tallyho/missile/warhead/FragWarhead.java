/*
 * A fragmentation warhead: fragments hurt out to about its lethal radius without breaking blocks;
 * the blast, its power less the fragmentation share, breaks blocks nearby.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.missile.MissileRegistry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import rbasamoyai.createbigcannons.CreateBigCannons;

public record FragWarhead(float power, float fragmentation) implements IWarhead {
    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        CreateBigCannons.handleCustomExplosion(level, new HighExplosion(level, null, null, null, hit.f_82479_, hit.f_82480_, hit.f_82481_,
                this.power / 2, false, Level.ExplosionInteraction.NONE));
        return new HighExplosiveWarhead(this.power * (1 - this.fragmentation)).detonate(level, hit, dir);
    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Component.m_237113_("Fragmentation Warhead").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GRAY)));
        components.add(Component.m_237110_("info.tallyho.lethal_radius", ItemStack.f_41584_.format(MissileRegistry.lethalRadius(this.power))).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
    }
}
