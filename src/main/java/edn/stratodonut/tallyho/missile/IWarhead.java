/*
 * A missile's payload: detonate sets it off at the hit point, facing the flight direction, and
 * says whether it went off. save and read carry any state of its own through a missile's NBT.
 */
package edn.stratodonut.tallyho.missile;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface IWarhead {
    boolean detonate(Level level, Vec3 hit, Vec3 dir);

    default void save(CompoundTag nbt) {
    }

    default void read(CompoundTag nbt) {
    }

    void appendHoverText(List<Component> components);
}
