/*
 * Keeps a per-level table of emitters keyed by block position, each with a power and a 60-tick
 * lifetime. emit creates an emitter or refreshes it, tick ages every emitter in a level and drops
 * the expired ones, and find streams the emitters a sensor at a position can pick up given its
 * sensitivity, facing and field of view. Emitters on a ship store their position in world
 * coordinates and are typed VEHICLE or FLYING by the ship's speed.
 */
package edn.stratodonut.tallyho.missile.tracker;

import java.util.Hashtable;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

@Mod.EventBusSubscriber(modid = "tallyho")
public class RadEmissionTracker {
    private static final Hashtable<Level, Hashtable<BlockPos, Emitter>> emissions = new Hashtable<>();

    public enum EmitterType {
        STATIC, //Not on a ship
        VEHICLE, //On a slow-moving ship
        FLYING //On a fast-moving ship
    }

    public static class Emitter {
        private final Level level;
        private final BlockPos rootPos;
        private Vec3 worldPos;
        private @Nullable Long shipId;
        private int power;
        private EmitterType type = EmitterType.STATIC;
        //Lifetime
        private int ttl = 60;

        /**
         * Ships faster than 35 make the emitter FLYING, others VEHICLE; the type is fixed here and
         * update never recomputes it.
         */
        public static Emitter emit(Level level, BlockPos pos, int power) {
            final Emitter emitter = new Emitter(level, pos, power);
            emitter.worldPos = Vec3.m_82512_(pos);
            final Ship s = VSGameUtilsKt.getShipManagingPos(level, pos);
            if(s != null) {
                emitter.shipId = s.getId();
                emitter.worldPos = VectorConversionsMCKt.toMinecraft(VSGameUtilsKt.toWorldCoordinates(s, pos));
                if(s.getVelocity().length() > 35.0)
                    emitter.type = EmitterType.FLYING;
                else
                    emitter.type = EmitterType.VEHICLE;
            }

            return emitter;
        }

        private Emitter(Level level, BlockPos pos, int power) {
            this.level = level;
            this.rootPos = pos;
            this.power = power;
        }

        /**
         * Builds a copy shifted in world position; since equals and hashCode use only shipId and
         * rootPos, the copy equals its source. It is not put into the table.
         */
        public @Nonnull Emitter withOffset(double x, double y, double z) {
            final Emitter e =  new Emitter(this.level, this.rootPos, this.power);
            e.worldPos = this.worldPos.m_82520_(x, y, z);
            e.shipId = this.shipId;
            e.type = this.type;
            e.ttl = this.ttl;
            return e;
        }

        /**
         * Only an equal or stronger reading refreshes power, lifetime and ship position; a weaker
         * one changes nothing, so an emitter at power 10 fed power 8 still expires 60 ticks after
         * its last refresh of 10 or more.
         */
        public @Nullable Emitter update(int newPower) {
            if (newPower >= this.power) {
                this.power = newPower;
                this.ttl = 60;

                if (this.shipId != null) {
                    final Ship s = VSGameUtilsKt.getAllShips(this.level).getById(this.shipId);
                    // Returning null from inside emit's compute removes the entry from the table.
                    if (s == null) return null; //Delete if ship gone
                    this.worldPos = VectorConversionsMCKt.toMinecraft(VSGameUtilsKt.toWorldCoordinates(s, this.rootPos));
                }
            }

            return this;
        }

        public @Nonnull Emitter tick() {
            this.ttl--;

            return this;
        }

        public boolean equals(Object obj) {
            if(obj instanceof Emitter other) {
                return Objects.equals(this.shipId, other.shipId) && Objects.equals(this.rootPos, other.rootPos);
            }
            return false;
        }

        public int hashCode() {
            return Objects.hash(this.shipId, this.rootPos);
        }

        public int getPower() { return this.power; }
        public Vec3 getPos() { return this.worldPos; }
        public EmitterType getType() { return this.type; }

        public String toString() {
            return "Emitter @ " + rootPos + " on " + shipId + " to " + worldPos + " power " + power + " is " + type;
        }
    }

    public static void emit(Level level, BlockPos pos, int power) {
        RadEmissionTracker.emissions.computeIfAbsent(level, k->new Hashtable<>())
                .compute(pos, (k, v) ->
                        v == null ? Emitter.emit(level, pos, power) : v.update(power));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.level.f_46443_) tick(event.level);
    }

    public static void tick(Level level) {
        // computeIfAbsent here and in find leaves an empty table for levels that never emitted.
        final Hashtable<BlockPos, Emitter> levelEmissions = RadEmissionTracker.emissions.computeIfAbsent(level, k->new Hashtable<>());
        levelEmissions.forEach((k,v)-> v.tick());
        // Decrement first, then drop: a fresh ttl of 60 is removed on the 60th tick call without a
        // refresh.
        levelEmissions.values().removeIf((v) -> v.ttl <= 0);
    }

    public static @Nonnull Stream<Emitter> find(Level level, Vec3 pos, float sensitivity, Vec3 dir, float fov) {
        return RadEmissionTracker.emissions.computeIfAbsent(level, k->new Hashtable<>()).values().stream()
                .filter((e) -> {
                    //In range scaled by power and sensitivity, and inside the field of view
                    Vec3 t = e.getPos();
                    // Range is power times sensitivity, so power 100 at sensitivity 0.5 reaches
                    // 50; the unit offset's dot product with dir must exceed the cosine of half of fov,
                    // which for fov 60 is about 0.866.
                    return t.m_82554_(pos) <= (double)e.power * sensitivity && t.m_82546_(pos).m_82541_().m_82526_(dir) > Math.cos(Math.toRadians((double)fov / 2));
                });
    }
}
