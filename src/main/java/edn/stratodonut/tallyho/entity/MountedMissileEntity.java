/*
 * A missile with its registry entry's components, seated until launch; then each server tick runs
 * guidance, motor (or gravity) and fuze, and a fuze burst or a block in its path detonates it.
 */
package edn.stratodonut.tallyho.entity;

import edn.stratodonut.tallyho.Utils;
import edn.stratodonut.tallyho.missile.FuzeComponent;
import edn.stratodonut.tallyho.missile.GuidanceComponent;
import edn.stratodonut.tallyho.missile.MissileRegistry;
import edn.stratodonut.tallyho.missile.MotorComponent;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public class MountedMissileEntity extends Entity implements IEntityAdditionalSpawnData {
    /**
     * Passed downward to m_246865_ on each server tick of a launched missile that has no motor.
     */
    public static final double GRAVITY = 0.05;

    @Nullable
    private String missileId;
    @Nullable
    private MissileRegistry.MissileRegistryEntry entry;
    private GuidanceComponent guidance;
    private MotorComponent motor;
    private FuzeComponent fuze;
    private boolean launched = false;
    private int ticksSinceLaunch = 0;
    /**
     * Id of the ship the missile left, if any. clip passes over that ship's blocks and
     * collideWithShips skips its box, so the missile does not collide with its launcher.
     */
    @Nullable
    private Long launchShipId;

    public MountedMissileEntity(EntityType<? extends MountedMissileEntity> type, Level level) {
        super(type, level);
    }

    public MountedMissileEntity(EntityType<? extends MountedMissileEntity> type, Level level, String missileId, Item item) {
        super(type, level);
        setMissileId(missileId);
    }

    private void setMissileId(String id) {
        this.missileId = id;
        this.entry = MissileRegistry.getEntry(this);
        // An unknown id returns here with entry null. launch then refuses, and the server tick
        // removes the missile.
        if (entry == null) return;
        this.guidance = entry.getGuidance();
        this.motor = entry.getMotor();
        this.fuze = entry.getFuze();
    }

    @Nullable
    public String getMissileId() { return missileId; }

    @Nullable
    public GuidanceComponent getGuidance() { return guidance; }

    public int getTicksSinceLaunch() { return ticksSinceLaunch; }

    public float getHitboxScale() { return entry.getHitboxScale(); }

    public boolean launch(Vec3 dir, float iniVel) {
        // Refuses when already launched, when there is no entry, or when guidance's launch returns
        // false; nothing changes in those cases.
        if (launched || entry == null || (guidance != null && !guidance.launch(this))) return false;
        // The ship is looked up while the missile still rides, before stopRiding.
        Ship ship = VSGameUtilsKt.getShipMountedTo(this);
        stopRiding();
        Vec3 carried = Vec3.ZERO;
        // From a ship, the position moves to the pos that Utils.moveInWorld returns, and its vel
        // becomes carried. dir is rotated from ship to world, and the ship id is kept for clip and
        // collideWithShips.
        if (ship != null) {
            Utils.PosVel pv = Utils.moveInWorld(m_20182_(), ship, 1f);
            m_146884_(pv.pos());
            carried = pv.vel();
            dir = VectorConversionsMCKt.toMinecraft(ship.getTransform().getShipToWorldRotation().transform(VectorConversionsMCKt.toJOML(dir)));
            launchShipId = ship.getId();
        }
        // Facing is set from dir before the motor or velocity is applied.
        face(dir);
        if (motor != null) motor.launch(this, dir, iniVel);
        else m_20256_(dir.m_82490_(iniVel));
        // carried is zero unless launched from a ship, and goes to m_246865_ after the launch
        // velocity is set.
        m_246865_(carried);
        launched = true;
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        // With f_46443_ set, only the motor tick and the count run, and only once m_20202_ is
        // null. Guidance, movement, fuze and detonation happen only in the branch below.
        if (level.f_46443_) {
            if (m_20202_() == null) {
                if (motor != null) motor.tick(this);
                ticksSinceLaunch++;
            }
            return;
        }
        // A missile whose id matched no entry is removed rather than ticked with no components.
        if (entry == null) {
            m_146870_();
            return;
        }
        // Guidance ticks even before launch, so it acts while the missile is still seated.
        if (guidance != null) guidance.tick(this);
        if (!launched) return;
        if (motor != null) motor.tick(this);
        else m_246865_(new Vec3(0, -GRAVITY, 0));

        // The whole step from the current position along the velocity is traced before moving, so
        // a fast missile does not pass through a block within one tick.
        Vec3 from = m_20182_(), delta = m_20184_(), to = from.m_82549_(delta);
        BlockHitResult hit = clip(from, to);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            // A block in the path detonates at the hit point, and the missile neither moves nor
            // runs its fuze this tick.
            detonate(hit.m_82450_());
            return;
        }
        m_146884_(to);
        face(delta);
        // The fuze gets the new position and the velocity, and may return a point to detonate at.
        if (fuze != null) fuze.tick(this, level, to, delta).ifPresent(this::detonate);
        ticksSinceLaunch++;
    }

    private void detonate(Vec3 at) {
        // Both the block hit and the fuze end here: the entry's warhead detonates at `at`, and the
        // missile is removed.
        entry.warhead.detonate(m_9236_(), at, m_20184_().m_82541_());
        m_146870_();
    }

    private void face(Vec3 v) {
        // Vectors with a squared length below 1.0E-8 leave the facing unchanged.
        if (v.m_82556_() < 1.0E-8) return;
        // Both angles come from atan2. With f_82479_ = -1 and f_82481_ = 0 the first is atan2(1,
        // 0) = 90 degrees. With only f_82480_ negative, the second is 90.
        m_146922_((float) Math.toDegrees(Math.atan2(-v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(-v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));
    }

    /** A block clip that passes over the blocks of the ship the missile was launched from. */
    public BlockHitResult clip(Vec3 from, Vec3 to) {
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this) {
            @Override
            public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
                Ship s = VSGameUtilsKt.getShipManagingPos(m_9236_(), pos);
                // Long.valueOf(...).equals(launchShipId) is false while launchShipId is null, so
                // no block is passed over before a launch from a ship. Blocks of the launch ship
                // take the Shapes.m_83040_ shape, and all others keep super's shape.
                return s != null && Long.valueOf(s.getId()).equals(launchShipId) ? Shapes.m_83040_() : super.m_45694_(state, level, pos);
            }
        });
    }

    /** delta cut short where the box meets a ship other than the launching one. */
    public Vec3 collideWithShips(Vec3 delta, AABB box) {
        // Each ship's world box is grown by half the missile box's size on each axis, so the
        // missile's centre can be tested as a point.
        Vec3 c = box.getCenter();
        for (Ship s : VSGameUtilsKt.getAllShips(m_9236_())) {
            if (launchShipId != null && s.getId() == launchShipId) continue;
            AABB sb = VectorConversionsMCKt.toMinecraft(s.getWorldAABB())
                    .m_82377_((box.maxX - box.minX) / 2, (box.maxY - box.minY) / 2, (box.maxZ - box.minZ) / 2);
            // A centre already inside a grown box gives zero movement.
            if (sb.contains(c)) return Vec3.ZERO;
            Vec3 hit = sb.clip(c, c.m_82549_(delta)).orElse(null);
            // delta becomes the vector to a clip hit when the hit's m_82557_ from the centre is
            // below delta's m_82556_, and each later ship can shorten it further. For example,
            // delta (0, 0, 4) meeting a grown box 1.5 ahead becomes (0, 0, 1.5).
            if (hit != null && hit.m_82557_(c) < delta.m_82556_()) delta = hit.m_82546_(c);
        }
        return delta;
    }

    public Vec3 disperseSquareErrorProbable50(Vec3 dir, double dispersion) {
        // dispersion is divided by 1000 and by 1.0518, then multiplied by dir's m_82553_. For
        // example, dispersion 5 and m_82553_ 2 give about 0.0095.
        double sigma = dispersion / 1000.0 / 1.0518 * dir.m_82553_();
        // Each axis gets its own Gaussian offset of that sigma from the shared GuidanceComponent
        // random. The sum is then brought back to dir's m_82553_, so only the direction changes.
        return dir.m_82520_(GuidanceComponent.random.nextGaussian() * sigma, GuidanceComponent.random.nextGaussian() * sigma,
                GuidanceComponent.random.nextGaussian() * sigma).m_82541_().m_82490_(dir.m_82553_());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Reading the id rebuilds entry and the components through setMissileId. The warhead reads
        // its own keys only when an entry exists.
        setMissileId(nbt.m_128461_("MissileId"));
        if (entry != null) entry.warhead.read(nbt);
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        if (missileId != null) nbt.m_128359_("MissileId", missileId);
        if (entry != null) entry.warhead.save(nbt);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        CompoundTag nbt = new CompoundTag();
        // The spawn data is the saved tag. Client copies therefore get the id and build their own
        // components, including the motor that their tick runs.
        m_7380_(nbt);
        buffer.m_130079_(nbt);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf additionalData) {
        m_7378_(additionalData.m_130260_());
    }
}
