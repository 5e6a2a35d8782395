/*
 * Wraps a ship or an entity as a missile target with one shared set of queries: position,
 * velocity, bounding box, liveness and the object itself. Both kinds hold their object through a
 * weak reference, so a target never keeps it in memory. Once the reference is cleared, the queries
 * return a zero vector or a unit box at the origin rather than throwing. Two targets are equal
 * when they are the same kind and have the same id, even if they wrap different objects.
 */
package edn.stratodonut.tallyho.missile;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public abstract class Target<T> {
    public abstract Vec3 position();
    public abstract Vec3 velocity();
    public abstract AABB boundingBox();
    public abstract boolean isAlive();
    @Nullable
    public abstract T get();

    /**
     * The box from (0,0,0) to (1,1,1), returned when the target is gone.
     */
    static final AABB DEFAULT_AABB = AABB.unitCubeFromLowerCorner(Vec3.ZERO);

    public static class ShipTarget extends Target<Ship> {
        WeakReference<Ship> s;
        long id;
        public ShipTarget(Ship s) {
            this.s = new WeakReference<>(s);
            // The id is copied now so that equals still works after the reference is cleared.
            this.id = s.getId();
        }

        public Vec3 position() {
            if (!isAlive()) return Vec3.ZERO;
            return VectorConversionsMCKt.toMinecraft(s.get().getTransform().getPositionInWorld());
        }

        public Vec3 velocity() {
            if (!isAlive()) return Vec3.ZERO;
            return VectorConversionsMCKt.toMinecraft(s.get().getVelocity());
        }

        public AABB boundingBox() {
            if (!isAlive()) return DEFAULT_AABB;
            return VectorConversionsMCKt.toMinecraft(s.get().getWorldAABB());
        }

        @Nullable
        public Ship get() {
            return s.get();
        }

        /**
         * True whenever the weak reference still holds the ship; nothing else about the ship is
         * checked.
         */
        public boolean isAlive() {
            return s.get() != null;
        }

        @Override
        public boolean equals(Object obj) {
            return obj == this || (obj instanceof ShipTarget st && st.id == this.id);
        }

        @Override
        public int hashCode() { return Long.hashCode(id); }
    }

    public static class EntityTarget extends Target<Entity> {
        WeakReference<Entity> e;
        int id;
        public EntityTarget(Entity e) {
            this.e = new WeakReference<>(e);
            this.id = e.getId();
        }

        public Vec3 position() {
            if (!isAlive()) return Vec3.ZERO;
            return e.get().position();
        }

        public Vec3 velocity() {
            if (!isAlive()) return Vec3.ZERO;
            // Entity motion is per tick, so scaling by 20 gives blocks per second.
            return e.get().getDeltaMovement().scale(20);
        }

        public AABB boundingBox() {
            if (!isAlive()) return DEFAULT_AABB;
            return e.get().getBoundingBox();
        }

        @Nullable
        public Entity get() {
            return e.get();
        }

        public boolean isAlive() {
            return e.get() != null;
        }

        @Override
        public boolean equals(Object obj) {
            // Compares only the id, so an entity target and a ship target are never equal, even
            // when their ids match.
            return obj == this || (obj instanceof EntityTarget et && et.id == this.id);
        }

        @Override
        public int hashCode() { return id; }
    }
}
