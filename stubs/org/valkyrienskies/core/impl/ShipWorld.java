/*
 * Stand-in for Valkyrien Skies' ship world: the ships of one world, shared by its server level and its
 * client level (keyed by the server side). Each ship has one state, seen as a ServerShip on the server
 * and as a ClientShip twin of the same id on the client, and claims a box of block positions in a
 * far-away shipyard: ship n's box starts at x = 12,000,000 + n * 4096, y = 0, z = 12,000,000.
 */
package org.valkyrienskies.core.impl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBi;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public final class ShipWorld {
    public static final int SHIPYARD = 12_000_000, SPACING = 4096;
    private static final Map<Level, ShipWorld> WORLDS = new WeakHashMap<>();

    private final Map<Long, Data> ships = new LinkedHashMap<>();
    private long nextId = 0;

    public static ShipWorld of(Level level) {
        Level key = level.f_46443_ && level.twin != null ? level.twin : level;
        return WORLDS.computeIfAbsent(key, k -> new ShipWorld());
    }

    /** Claims the next shipyard box of the given size in blocks and puts its centre at pos. */
    public Data create(Vector3dc pos, Quaterniondc rotation, double mass, int sx, int sy, int sz) {
        long id = nextId++;
        int x0 = SHIPYARD + (int) id * SPACING, z0 = SHIPYARD;
        Data d = new Data(id, new AABBi(x0, 0, z0, x0 + sx - 1, sy - 1, z0 + sz - 1), mass);
        d.setTransform(pos, rotation);
        ships.put(id, d);
        return d;
    }

    public void remove(long id) { ships.remove(id); }

    public Data get(long id) { return ships.get(id); }

    public Collection<Data> all() { return ships.values(); }

    /** The ship whose box holds the block at that position, or null. */
    public Data managing(double x, double y, double z) {
        int bx = (int) Math.floor(x), by = (int) Math.floor(y), bz = (int) Math.floor(z);
        for (Data d : ships.values())
            if (bx >= d.box.minX() && bx <= d.box.maxX() && by >= d.box.minY() && by <= d.box.maxY() && bz >= d.box.minZ() && bz <= d.box.maxZ())
                return d;
        return null;
    }

    /** The one state of a ship, and its server and client views. */
    public static final class Data {
        private final long id;
        private final AABBi box;
        private final double mass;
        private final Vector3d velocity = new Vector3d(), omega = new Vector3d();
        private ShipTransform transform;
        private AABBd worldAABB;
        private boolean isStatic;
        public final ServerShip server = new Server();
        public final ClientShip client = new Client();

        private Data(long id, AABBi box, double mass) {
            this.id = id;
            this.box = box;
            this.mass = mass;
        }

        public Ship view(boolean clientSide) { return clientSide ? client : server; }

        private void setTransform(Vector3dc pos, Quaterniondc rotation) {
            Vector3d centre = new Vector3d(box.minX + box.maxX + 1, box.minY + box.maxY + 1, box.minZ + box.maxZ + 1).mul(0.5);
            transform = new ShipTransform(pos, centre, rotation);
            worldAABB = new AABBd(box.minX, box.minY, box.minZ, box.maxX + 1, box.maxY + 1, box.maxZ + 1)
                .transform(transform.getShipToWorld());
        }

        private abstract class View implements Ship {
            public long getId() { return id; }
            public String getSlug() { return "ship-" + id; }
            public ShipTransform getTransform() { return transform; }
            public Vector3dc getVelocity() { return velocity; }
            public Vector3dc getOmega() { return omega; }
            public AABBdc getWorldAABB() { return worldAABB; }
            public AABBic getShipAABB() { return box; }
            public String toString() { return getClass().getSimpleName() + "[" + getSlug() + "]"; }
        }

        private final class Server extends View implements ServerShip {
            private final ShipInertiaData inertia = () -> mass;
            public ShipInertiaData getInertiaData() { return inertia; }
            public boolean isStatic() { return isStatic; }
            public void setStatic(boolean s) { isStatic = s; }
            public void setVelocity(Vector3dc v) { velocity.set(v); }
            public void setOmega(Vector3dc w) { omega.set(w); }
            public void setTransform(Vector3dc pos, Quaterniondc rotation) { Data.this.setTransform(pos, rotation); }
        }

        private final class Client extends View implements ClientShip {
            public ShipTransform getRenderTransform() { return transform; }
        }
    }
}
