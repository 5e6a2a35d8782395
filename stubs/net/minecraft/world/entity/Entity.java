// Stand-in for Minecraft's Entity: position, rotation, velocity, riding, removal, bounding box, eyes and
// look vector, ticked by its level through m_8119_.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED }

    public int f_19797_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    /** The same entity on the other side of the local game, or null. */
    public Entity twin;
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private AABB bb;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
        m_146884_(Vec3.ZERO);
    }

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Vec3 m_20182_() { return position; }
    public Vec3 position() { return position; }
    public double m_20185_() { return position.x; }
    public double m_20186_() { return position.y; }
    public double m_20189_() { return position.z; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }

    public void m_146884_(Vec3 pos) {
        this.position = pos;
        EntityDimensions d = type.getDimensions();
        this.bb = new AABB(pos.x - d.f_20377_ / 2, pos.y, pos.z - d.f_20377_ / 2, pos.x + d.f_20377_ / 2, pos.y + d.f_20378_, pos.z + d.f_20377_ / 2);
    }

    public void setPos(Vec3 pos) { m_146884_(pos); }
    public void setPos(double x, double y, double z) { m_146884_(new Vec3(x, y, z)); }

    public Vec3 m_20184_() { return deltaMovement; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_246865_(Vec3 v) { m_20256_(m_20184_().m_82549_(v)); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float y) { this.yRot = y; }
    public void m_146926_(float x) { this.xRot = x; }
    public void setYRot(float y) { m_146922_(y); }
    public void setXRot(float x) { m_146926_(x); }
    public Vec3 m_20154_() { return Vec3.directionFromRotation(m_146909_(), m_146908_()); }

    /** Mouse turn: 0.15 degrees a unit, pitch held within 90 degrees. */
    public void m_19884_(double yRot, double xRot) {
        float dx = (float) xRot * 0.15f, dy = (float) yRot * 0.15f;
        m_146926_(Math.max(-90, Math.min(90, m_146909_() + dx)));
        m_146922_(m_146908_() + dy);
        f_19860_ = Math.max(-90, Math.min(90, f_19860_ + dx));
        // Unlike Minecraft, the vehicle is not told that its rider turned.
        f_19859_ += dy;
    }

    public AABB m_20191_() { return bb; }
    public AABB getBoundingBox() { return bb; }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    protected float m_6380_(Pose pose, EntityDimensions dim) { return dim.f_20378_ * 0.85f; }
    public float getEyeHeight() { return m_6380_(Pose.STANDING, getDimensions(Pose.STANDING)); }

    public Vec3 m_20299_(float partial) {
        return new Vec3(f_19790_ + (m_20185_() - f_19790_) * partial, f_19791_ + (m_20186_() - f_19791_) * partial + getEyeHeight(),
                f_19792_ + (m_20189_() - f_19792_) * partial);
    }

    // Riding
    public Entity m_20202_() { return vehicle; }
    public List<Entity> getPassengers() { return passengers; }
    public boolean m_20159_() { return vehicle != null; }
    public double m_6049_() { return 0; }
    public double getPassengersRidingOffset() { return type.getDimensions().f_20378_ * 0.75; }
    public void m_7340_(Entity passenger) {}

    public boolean startRiding(Entity v) {
        // No canRide or capacity check; riding the current vehicle again removes and re-adds this
        // entity and returns true, where Minecraft returns false.
        if (v == this || v == null) return false;
        stopRiding();
        vehicle = v;
        v.passengers.add(this);
        v.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle.removePassenger(this);
            vehicle = null;
        }
    }

    protected void removePassenger(Entity passenger) {}

    /** Valkyrien Skies puts the rider of a vehicle on a ship at the riding point's world position. */
    public void positionRider(Entity p) {
        Vec3 at = m_20182_().m_82520_(0, getPassengersRidingOffset() + p.m_6049_(), 0);
        Ship ship = VSGameUtilsKt.getShipManagingPos(level, m_20183_());
        p.m_146884_(ship == null ? at : VSGameUtilsKt.toWorldCoordinates(ship, at));
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) p.stopRiding();
    }

    // Ticking and removal
    public void m_8119_() { m_6088_(); }
    /** The base tick's own step, run by m_8119_. */
    protected void m_6088_() {}
    public boolean m_6109_() { return false; }

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        ejectPassengers();
        stopRiding();
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean m_6084_() { return !isRemoved(); }
    public boolean isAlive() { return m_6084_(); }

    // Data, save and spawn
    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}

    /**
     * Writes only the subclass's own data through m_7380_; Minecraft's saveWithoutId also writes
     * position, motion, rotation, UUID and the other base fields.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        m_7380_(tag);
        return tag;
    }

    /**
     * Reads only the subclass's own data through m_7378_; Minecraft's load also restores position,
     * motion, rotation and UUID.
     */
    public void load(CompoundTag tag) { m_7378_(tag); }
    public Packet<ClientGamePacketListener> m_5654_() { return new Packet<>() {}; }

    // Interaction and the rest
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public Component m_7755_() { return Component.m_237113_(type.toString()); }
    public void m_213846_(Component message) {}
    /**
     * Always false here; Minecraft's answer comes from the fluid around the entity.
     */
    public boolean m_20069_() { return false; }
    /** How far into the swimming (crawling) pose, 0 to 1; a run may set it. */
    public float swimAmount;
    public float m_20998_(float partial) { return swimAmount; }
    /**
     * Always false here; Minecraft reads the entity's shared crouching flag.
     */
    public boolean isShiftKeyDown() { return false; }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Plays even for a silent entity; Minecraft's playSound skips one.
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    @Override public String toString() { return getClass().getSimpleName() + "#" + id + position; }
}
