// Stand-in for Valkyrien Skies' VSGameUtilsKt. A world's ships, shared by its server and client level, are
// ServerShips on the one and ClientShips on the other; ship n claims a 16-block box of shipyard at
// x = 12,000,000 + n * 4096, z = 12,000,000. createShip lets a run make ships.
package org.valkyrienskies.mod.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBi;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public final class VSGameUtilsKt {
    private static final Map<Level, Map<Long, ShipData>> WORLDS = new WeakHashMap<>();
    private static long nextId = 0;

    private static Map<Long, ShipData> ships(Level level) {
        // A client level with a twin shares its server level's ship map, so both sides see one
        // state; Valkyrien Skies keeps separate server and client ship worlds, synced by packets.
        return WORLDS.computeIfAbsent(level.f_46443_ && level.twin != null ? level.twin : level, k -> new LinkedHashMap<>());
    }

    public static Ship getShipManagingPos(Level level, BlockPos pos) {
        for (ShipData d : ships(level).values())
            if (d.yard().containsPoint(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) return d.view(level.f_46443_);
        return null;
    }

    /** The ship managing the block position of the entity's vehicle, or null. */
    public static Ship getShipMountedTo(Entity entity) {
        Entity vehicle = entity.m_20202_();
        return vehicle == null ? null : getShipManagingPos(vehicle.m_9236_(), vehicle.m_20183_());
    }

    public static QueryableShipData<Ship> getAllShips(Level level) {
        boolean client = level.f_46443_;
        return () -> ships(level).values().stream().map(d -> d.view(client)).toList().iterator();
    }

    public static Vector3d toWorldCoordinates(Ship ship, BlockPos pos) {
        return ship.getTransform().getShipToWorld().transformPosition(new Vector3d(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    public static Vec3 toWorldCoordinates(Ship ship, Vec3 pos) {
        return VectorConversionsMCKt.toMinecraft(ship.getTransform().getShipToWorld().transformPosition(VectorConversionsMCKt.toJOML(pos)));
    }

    public static ServerShip createShip(Level level, Vector3dc worldPos, Quaterniondc rotation, double mass) {
        ShipData d = new ShipData(mass);
        d.setTransform(worldPos, rotation);
        ships(level).put(d.id, d);
        return d.server;
    }

    /** The one state of a ship, and its server and client views. */
    private static final class ShipData {
        private final long id = nextId++;
        private final AABBi box = new AABBi(0, 0, 0, 15, 15, 15).translate(12_000_000 + (int) id * 4096, 0, 12_000_000);
        private final ShipInertiaData inertia;
        private final Vector3d velocity = new Vector3d(), omega = new Vector3d();
        private ShipTransform transform;
        private AABBd worldAABB;
        private boolean isStatic;
        private final ServerShip server = new Server();
        private final ClientShip client = new Client();

        private ShipData(double mass) {
            this.inertia = () -> mass;
        }

        private Ship view(boolean clientSide) { return clientSide ? client : server; }

        private AABBd yard() { return new AABBd(box.minX, box.minY, box.minZ, box.maxX + 1, box.maxY + 1, box.maxZ + 1); }

        private void setTransform(Vector3dc pos, Quaterniondc rotation) {
            transform = new ShipTransform(pos, yard().center(new Vector3d()), rotation);
            worldAABB = yard().transform(transform.getShipToWorld());
        }

        private abstract class View implements Ship {
            public long getId() { return id; }
            public String getSlug() { return "ship-" + id; }
            public ShipTransform getTransform() { return transform; }
            public Vector3dc getVelocity() { return velocity; }
            public Vector3dc getOmega() { return omega; }
            public AABBdc getWorldAABB() { return worldAABB; }
            public AABBic getShipAABB() { return box; }
        }

        private final class Server extends View implements ServerShip {
            public ShipInertiaData getInertiaData() { return inertia; }
            public boolean isStatic() { return isStatic; }
            public void setStatic(boolean s) { isStatic = s; }
            /**
             * Velocity and omega are only stored; nothing here moves the ship by them, whereas
             * Valkyrien Skies' physics does each tick.
             */
            public void setVelocity(Vector3dc v) { velocity.set(v); }
            public void setOmega(Vector3dc w) { omega.set(w); }
            public void setTransform(Vector3dc pos, Quaterniondc rotation) { ShipData.this.setTransform(pos, rotation); }
        }

        private final class Client extends View implements ClientShip {
            /**
             * The render transform is the current transform itself; in Valkyrien Skies it is
             * interpolated between ticks for smooth drawing.
             */
            public ShipTransform getRenderTransform() { return transform; }
        }
    }
}
