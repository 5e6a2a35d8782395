// Stand-in for Minecraft's Level: blocks with neighbour updates and redstone signal, ticked entities,
// block clips, explosions, game rules; particles, sounds and explosions are recorded for runs to read.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4dc;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import static org.valkyrienskies.mod.common.util.VectorConversionsMCKt.*;

public abstract class Level implements BlockGetter {
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    public record Recorded(Object what, Vec3 pos) {}

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    /** The other side's level of the same world, or null. */
    public Level twin;
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<Recorded> particles = new ArrayList<>();
    public final List<Recorded> sounds = new ArrayList<>();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public GameRules m_46469_() { return gameRules; }
    public DamageSources damageSources() { return damageSources; }
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }

    // Blocks
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }

    /** Flag 1 sends neighbour updates; a server change is copied to the client level. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!f_46443_ && twin != null) twin.blocks.put(pos, state);
        if ((flags & 1) != 0 && !old.equals(state)) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = m_8055_(n);
                if (!ns.isAir()) ns.getBlock().m_6861_(ns, this, n, state.getBlock(), pos, false);
            }
        }
        return true;
    }

    public boolean m_46961_(BlockPos pos, boolean drop) { return m_7731_(pos, Blocks.AIR.m_49966_(), 3); }

    public boolean m_276867_(BlockPos pos) {
        // Any neighbouring block whose properties mark it as a signal source counts here, whatever
        // its state. Minecraft measures the signal each neighbour actually gives.
        for (Direction d : Direction.values()) if (m_8055_(pos.relative(d)).getBlock().properties.signalSource) return true;
        return false;
    }

    /** The nearest hit on the world's blocks or, as Valkyrien Skies adds, a ship's (its shipyard position, a world location). */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        BlockHitResult best = walk(ctx, from, to);
        for (Ship ship : VSGameUtilsKt.getAllShips(this)) {
            Matrix4dc w = ship.getWorldToShip();
            BlockHitResult hit = walk(ctx, toMinecraft(w.transformPosition(toJOML(from))), toMinecraft(w.transformPosition(toJOML(to))));
            Vec3 at = VSGameUtilsKt.toWorldCoordinates(ship, hit.m_82450_());
            if (hit.m_6662_() == HitResult.Type.BLOCK && at.m_82557_(from) <= best.m_82450_().m_82557_(from))
                best = new BlockHitResult(at, hit.getDirection(), hit.m_82425_(), false);
        }
        return best;
    }

    /** Walks the block cells along the segment in order and returns the first hit on a cell's shape. */
    private BlockHitResult walk(ClipContext ctx, Vec3 from, Vec3 to) {
        Vec3 d = to.m_82546_(from);
        int x = Mth.floor(from.x), y = Mth.floor(from.y), z = Mth.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tx = next(from.x, d.x, x), ty = next(from.y, d.y, y), tz = next(from.z, d.z, z);
        double dx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / d.x), dy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / d.y),
                dz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / d.z);
        for (int i = 0; i < 100000; i++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = m_8055_(p);
            if (!s.isAir()) {
                // The context stub always gives the collision shape and drops the fluid mode, so
                // liquids are never hit, unlike Minecraft's clip.
                BlockHitResult hit = ctx.m_45694_(s, this, p).clip(from, to, p);
                if (hit != null) return hit;
            }
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) { x += sx; tx += dx; }
            else if (t == ty) { y += sy; ty += dy; }
            else { z += sz; tz += dz; }
        }
        // A miss always reports the up face here. Minecraft's miss uses the face nearest to the
        // direction from the end back toward the start.
        return BlockHitResult.miss(to, Direction.UP, BlockPos.m_274446_(to));
    }

    private static double next(double p, double d, int cell) {
        if (d == 0) return Double.MAX_VALUE;
        return ((d > 0 ? cell + 1 : cell) - p) / d;
    }

    public Explosion m_254877_(Entity source, DamageSource damage, ExplosionDamageCalculator calc, double x, double y, double z,
                               float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion e = new Explosion(this, source, damage, calc, x, y, z, radius, fire,
                interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        // Only the server side runs the blast in this stub. Minecraft's base level explodes and
        // finalizes on either side.
        if (!f_46443_) {
            e.explode();
            e.finalizeExplosion(true);
        }
        return e;
    }

    // Entities
    public Entity m_6815_(int id) { return entities.get(id); }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public boolean m_7967_(Entity e) {
        e.setLevel(this);
        entities.put(e.m_19879_(), e);
        return true;
    }

    public boolean addFreshEntity(Entity e) { return m_7967_(e); }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e != except && !e.isRemoved() && e.m_20191_().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box, type::isInstance)) if (filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** One level tick: old positions, tick count and the entity's own tick, riders placed on their vehicles. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities.values())) {
            if (e.isRemoved()) continue;
            e.f_19790_ = e.m_20185_();
            e.f_19791_ = e.m_20186_();
            e.f_19792_ = e.m_20189_();
            e.f_19859_ = e.m_146908_();
            e.f_19860_ = e.m_146909_();
            e.f_19797_++;
            e.m_8119_();
            // Each rider is ticked like any other entity and then placed. In Minecraft, passengers
            // skip the main loop and are ticked through their vehicle.
            if (e.m_20202_() != null) e.m_20202_().positionRider(e);
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    // Effects, recorded
    public void m_6485_(ParticleOptions p, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Recorded(p, new Vec3(x, y, z)));
    }


    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The excluded player is ignored. Minecraft does not play the sound to that player, while
        // this stub records the sound for everyone.
        sounds.add(new Recorded(sound, new Vec3(x, y, z)));
    }
}
