/*
 * Stand-in for Valkyrien Skies' VSGameUtilsKt: finding the ship that manages a position or carries an
 * entity, listing a world's ships, and mapping shipyard positions to the world. createShip and
 * deleteShip are the stand-in's way for a run to make and remove ships.
 */
package org.valkyrienskies.mod.common;

import java.util.Iterator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.ShipWorld;

public final class VSGameUtilsKt {
    private VSGameUtilsKt() {}

    public static Ship getShipManagingPos(Level level, BlockPos pos) {
        return getShipManagingPos(level, pos.getX(), pos.getY(), pos.getZ());
    }

    public static Ship getShipManagingPos(Level level, Vec3 pos) {
        return getShipManagingPos(level, pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public static Ship getShipManagingPos(Level level, double x, double y, double z) {
        ShipWorld.Data d = ShipWorld.of(level).managing(x, y, z);
        return d == null ? null : d.view(level.f_46443_);
    }

    /** The ship managing the block position of the entity's vehicle, or null. */
    public static Ship getShipMountedTo(Entity entity) {
        Entity vehicle = entity.m_20202_();
        return vehicle == null ? null : getShipManagingPos(vehicle.m_9236_(), vehicle.m_20183_());
    }

    /** The world's ships as this level's side sees them: ClientShips on the client, ServerShips on the server. */
    public static QueryableShipData<Ship> getAllShips(Level level) {
        ShipWorld world = ShipWorld.of(level);
        boolean client = level.f_46443_;
        return new QueryableShipData<>() {
            public Ship getById(long id) {
                ShipWorld.Data d = world.get(id);
                return d == null ? null : d.view(client);
            }

            public Iterator<Ship> iterator() {
                return world.all().stream().map(d -> d.view(client)).toList().iterator();
            }
        };
    }

    /** The world position of the block's centre. */
    public static Vector3d toWorldCoordinates(Ship ship, BlockPos pos) {
        return ship.getShipToWorld().transformPosition(new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    public static Vec3 toWorldCoordinates(Ship ship, Vec3 pos) {
        Vector3d v = ship.getShipToWorld().transformPosition(new Vector3d(pos.f_82479_, pos.f_82480_, pos.f_82481_));
        return new Vec3(v.x, v.y, v.z);
    }

    /** Makes a ship of 16x16x16 shipyard blocks whose box centre sits at worldPos. */
    public static ServerShip createShip(Level level, Vector3dc worldPos, Quaterniondc rotation, double mass) {
        return createShip(level, worldPos, rotation, mass, 16, 16, 16);
    }

    public static ServerShip createShip(Level level, Vector3dc worldPos, Quaterniondc rotation, double mass, int sx, int sy, int sz) {
        return ShipWorld.of(level).create(worldPos, rotation, mass, sx, sy, sz).server;
    }

    public static void deleteShip(Level level, long id) {
        ShipWorld.of(level).remove(id);
    }
}
