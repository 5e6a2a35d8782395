/*
 * The spot a designator lases, with the designating player's name as its code. designate places
 * or moves the point of a code; one not refreshed for LIFE ticks goes away.
 */
package edn.stratodonut.tallyho.entity;

import edn.stratodonut.tallyho.AllEntities;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LaserPointEntity extends Entity {
    /**
     * Ticks a point may go without a refresh. A point stamped at f_19797_ 100 is removed when
     * f_19797_ reaches 111, since 111 - 100 > 10.
     */
    public static final int LIFE = 10;
    /**
     * designate searches for an existing point in a box built around pos with 2 * REACH = 2048 for
     * each axis.
     */
    private static final double REACH = 1024;

    /**
     * Codes match by exact string equality, so each code keeps one point that moves, not a new
     * point per call.
     */
    private String code = "";
    private int lastRefresh;

    public LaserPointEntity(EntityType<? extends LaserPointEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Returns the first point in box with an equal code. If several points share a code,
     * getEntitiesOfClass order decides which one comes first.
     */
    public static Optional<LaserPointEntity> find(ServerLevel level, AABB box, String code) {
        return level.getEntitiesOfClass(LaserPointEntity.class, box, e -> e.code.equals(code)).stream().findFirst();
    }

    public static LaserPointEntity designate(ServerLevel level, String code, Vec3 pos) {
        LaserPointEntity point = find(level, AABB.m_165882_(pos, 2 * REACH, 2 * REACH, 2 * REACH), code).orElse(null);
        // With no point for this code in range, a new one is created, given the code, placed and
        // added to the level.
        if (point == null) {
            point = AllEntities.LASER_POINT.create(level);
            point.code = code;
            point.m_146884_(pos);
            level.m_7967_(point);
        }
        point.m_146884_(pos);
        // Stamps the point's own f_19797_, so the LIFE count restarts from this call.
        point.lastRefresh = point.f_19797_;
        return point;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Removal runs only where f_46443_ is false, so client copies never remove themselves
        // here.
        if (!m_9236_().f_46443_ && f_19797_ - lastRefresh > LIFE) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        code = nbt.m_128461_("Code");
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        nbt.m_128359_("Code", code);
    }
}
