/*
 * A Create seat that stands anywhere, its rider exactly at its position; empty, it goes away.
 */
package edn.stratodonut.tallyho.camera.entity;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import edn.stratodonut.tallyho.AllEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlexibleSeatEntity extends SeatEntity {
    public FlexibleSeatEntity(EntityType<? extends FlexibleSeatEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Spawns a new seat at pos and seats entity on it. The seat is added to the level before
     * startRiding, so the rider mounts an entity that is already in the world.
     */
    public static void sitDown(ServerLevel level, Vec3 pos, Entity entity) {
        FlexibleSeatEntity seat = AllEntities.SEAT.create(level);
        seat.m_146884_(pos);
        level.m_7967_(seat);
        entity.startRiding(seat);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal happens only when f_46443_ is false and the passenger list is empty, so a seat
        // lasts at most one tick after its rider leaves.
        if (!m_9236_().f_46443_ && getPassengers().isEmpty()) m_146870_();
    }

    @Override
    public double getPassengersRidingOffset() {
        return 0;
    }
}
