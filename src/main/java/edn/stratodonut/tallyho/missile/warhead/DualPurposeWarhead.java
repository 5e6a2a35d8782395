/*
 * Two warheads that go off at the same point, in order.
 */
package edn.stratodonut.tallyho.missile.warhead;

import edn.stratodonut.tallyho.missile.IWarhead;
import edn.stratodonut.tallyho.missile.Tooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record DualPurposeWarhead(IWarhead first, IWarhead second) implements IWarhead {
    @Override
    public boolean detonate(Level level, Vec3 hit, Vec3 dir) {
        // Non-short-circuit, so the second goes off even when the first did not.
        return first.detonate(level, hit, dir) & second.detonate(level, hit, dir);
    }

    @Override
    public void save(CompoundTag nbt) {
        first.save(nbt);
        second.save(nbt);
    }

    @Override
    public void read(CompoundTag nbt) {
        first.read(nbt);
        second.read(nbt);
    }

    @Override
    public void appendHoverText(List<Component> components) {
        components.add(Tooltip.line(ChatFormatting.GRAY, "Dual Purpose Warhead"));
        first.appendHoverText(components);
        second.appendHoverText(components);
    }
}
