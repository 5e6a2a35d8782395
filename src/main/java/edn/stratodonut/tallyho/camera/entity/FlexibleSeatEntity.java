/*
 * A Create seat that can stand anywhere, whose rider sits exactly at its position. sitDown puts a
 * new seat at a position and the entity on it; a seat with no passenger goes away.
 */
package edn.stratodonut.tallyho.camera.entity;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import edn.stratodonut.tallyho.AllEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlexibleSeatEntity extends SeatEntity {
    public FlexibleSeatEntity(EntityType<? extends FlexibleSeatEntity> type, Level level) {
        super(type, level);
    }

    public static FlexibleSeatEntity sitDown(ServerLevel level, Vec3 pos, Entity entity) {
        FlexibleSeatEntity seat = AllEntities.SEAT.create(level);
        seat.m_146884_(pos);
        level.m_7967_(seat);
        entity.startRiding(seat);
        return seat;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && getPassengers().isEmpty()) m_146870_();
    }

    @Override
    public double getPassengersRidingOffset() {
        return 0;
    }

    protected void m_8097_() {}

    protected void m_7378_(CompoundTag nbt) {}

    protected void m_7380_(CompoundTag nbt) {}
}
