/*
 * Abstract fixed entity that a server player can look through as their camera, with bounded
 * turning and a field of view kept in entity data. startViewing lets one live player at a time
 * take the camera, releases any camera they held, and tells their client by packet; stopViewing
 * hands the view back and removes short-lived cameras. Each tick the client updates possession,
 * while the server counts timeout ticks and removes the entity past 100. Turning and aiming clamp
 * pitch and yaw to the AngleLimits around the base yaw, and the limits, base yaw and FOV reach
 * clients as NBT in the spawn data.
 */
package edn.stratodonut.tallyho.camera.entity;

import edn.stratodonut.tallyho.camera.AngleLimits;
import edn.stratodonut.tallyho.camera.CameraClientHandler;
import edn.stratodonut.tallyho.camera.CameraPossessionController;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.SetCameraViewPacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.util.VectorConversionsMCKt;

public abstract class CameraEntity2 extends Entity implements IEntityAdditionalSpawnData {

    /**
     * Limits, base yaw and FOV come from setParams or from NBT; the default limits are all zero.
     */
    private float BASE_YAW;
    private AngleLimits ANGLE_LIMIT = new AngleLimits(0, 0, 0);
    private int FOV;

    public static final List<Player> RECENTLY_DISMOUNTED_PLAYERS = new ArrayList<>();
    
    /**
     * Checking also removes one occurrence of the player, so a second call returns false unless
     * the player was added again.
     */
    public static boolean hasRecentlyDismounted(Player player) {
        return RECENTLY_DISMOUNTED_PLAYERS.remove(player);
    }
    
    /**
     * The optic type argument is ignored; the overlay comes from getOverlayType.
     */
    protected void setParams(float baseYaw, @Deprecated PostFXType opticType, AngleLimits angleLimit, int fov){
        this.ANGLE_LIMIT = angleLimit;
        this.BASE_YAW = baseYaw;
        this.FOV = fov;

    }

    public CameraEntity2(EntityType<? extends Entity> type, Level level) {
        super(type, level);
    }

    /**
     * Held weakly, so the camera does not keep the viewer reachable; an empty reference means
     * nobody is viewing on the server.
     */
    @Nonnull
    protected WeakReference<ServerPlayer> currentlyViewing = new WeakReference<>(null);

    public SectionPos oldSectionPos = null;

    public boolean startViewing(ServerPlayer player) {
        var currentViewingPlayer = currentlyViewing.get();
        // Another player is refused only while the current viewer still has this entity as its
        // camera and is alive; the same player may call again.
        if (currentViewingPlayer != null && currentViewingPlayer.m_8954_() == this && currentViewingPlayer.m_6084_()
            && currentViewingPlayer != player)
            return false; // Do not allow multiple players to view with the same camera.
        ServerLevel serverLevel = player.m_284548_();
        // Player and camera must share a level, otherwise nothing changes and false is returned.
        if (serverLevel != m_9236_()) {
            return false;
        }
        currentlyViewing = new WeakReference<>(player);
        oldSectionPos = null;

        player.f_8924_.m_6846_().m_11312_();
        // Another camera the player was viewing is released first, which may remove it if
        // short-lived, before f_8926_ is pointed at this entity.
        if (player.m_8954_() instanceof CameraEntity2 camera2 && camera2 != this) {
            camera2.stopViewing(player);
        }
        player.f_8926_ = this;
        // The client learns of the switch through SetCameraViewPacket; the position fields are
        // then reset to the current position.
        CreateTypePacketHandler.getChannel().send(PacketDistributor.PLAYER.with(() -> player), new SetCameraViewPacket(this));
        resetPosition();
        return true;
    }

    /**
     * A player who interacts with the camera starts viewing through it on the server.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer)
            return startViewing(serverPlayer) ? InteractionResult.CONSUME : InteractionResult.PASS;
        return InteractionResult.SUCCESS;
    }

    // eye height at the top of the hitbox
    protected float m_6380_(@NotNull Pose pose, EntityDimensions dim) {
        // Eye height equals the full hitbox height.
        return dim.f_20378_;
    }

    public double m_6049_()
    {
        return -0.25D;
    }

    public void stopViewing(ServerPlayer player) {
        // Client calls do nothing; on the server the view returns to the player and their client
        // is told.
        if (m_9236_().f_46443_) {
            return;
        }
        currentlyViewing.clear();
        player.f_8926_ = player;
        CreateTypePacketHandler.getChannel().send(PacketDistributor.PLAYER.with(() -> player), new SetCameraViewPacket(player));
        // Short-lived cameras, the default, are removed as soon as the viewer leaves.
        if (isShortLived())
            m_146870_();
    }

    protected boolean isShortLived() {
        return true;
    }

    /**
     * Position snapshot refreshed by resetPosition at the start of every tick and in startViewing;
     * first and last values are equal after each reset.
     */
    public double firstGoodX;
    public double firstGoodY;
    public double firstGoodZ;
    public double lastGoodX;
    public double lastGoodY;
    public double lastGoodZ;
    public int receivedMovePacketCount;
    public int knownMovePacketCount;

    private void resetPosition() {
        firstGoodX = lastGoodX = m_20185_();
        firstGoodY = lastGoodY = m_20186_();
        firstGoodZ = lastGoodZ = m_20189_();
        // Marks every move packet received so far as known.
        knownMovePacketCount = receivedMovePacketCount;
    }

    public double xLast;
    public double yLast;
    public double zLast;
    public double xRotLast;
    public double yRotLast;

    /**
     * Counts toward removal and is not reset in this class, so ticks without a viewer or vehicle
     * add up over the entity's life.
     */
    int timeout = 0;
    
    @Override
    public void m_8119_() {

        // The snapshot is taken before the possession update and the inherited tick run.
        resetPosition();

        // On the client, possession is checked and inputs read before the inherited tick.
        if (m_9236_().f_46443_) {
            CameraPossessionController.tryUpdatePossession(this);
            updatePossessionInputs();
        }
        super.m_8119_();

        if (!m_9236_().f_46443_) {
            // Each condition adds one per tick, so a short-lived camera with neither viewer nor
            // vehicle reaches 2 per tick and is removed after 51 ticks instead of 101.
            if (isShortLived() && currentlyViewing.get() == null) {
                timeout++;
            }
            if (m_20202_() == null)
                timeout++;
            if (timeout > 100)
                this.m_146870_(); // timed out, remove self
        }

    }

    @Override
    protected void m_6088_() {
        // When m_20159_ reports true the inherited step is skipped entirely.
        if (m_20159_())
            return;
        super.m_6088_();
    }

    @Override
    public void m_19884_(double yRot, double xRot) {
        super.m_19884_(yRot, xRot);
    }

    public void turnView(double yRot, double xRot) {
        turnView(yRot, xRot, false);
    }

    // if raw is true:
    // yRot and xRot are used as is, regardless of field of view
    public void turnView(double yRot, double xRot, boolean raw) {
        AngleLimits limit = getRotationLimit();
        float baseYaw = getBaseYaw();
        
        // FOV scales turning relative to 70: FOV 35 gives sense 0.5, so a 10-degree input turns 5
        // degrees; raw input or FOV 0 keeps full speed.
        final float sense = !raw && getFOV() > 0 ? getFOV() / 70f : 1f;

        float pitchDelta = (float) xRot * sense;
        float yawDelta = (float) yRot * sense;

        
        // Pitch is clamped to the range from -upperX to lowerX.
        m_146926_(Mth.m_14036_(m_146909_() + pitchDelta, -limit.upperX(), limit.lowerX()));

        // A yaw limit of 180 or more leaves yaw unbounded; below that yaw is held around the base
        // yaw, matching the clamp on the previous yaw further down.
        if (limit.Y() >= 180) {
            m_146922_(m_146908_() + yawDelta);
        } else {
            m_146922_(Mth.m_14094_(m_146908_() + yawDelta, baseYaw, limit.Y()));
        }
        
        // The previous-rotation fields move by the same deltas and are clamped to the same pitch
        // and yaw ranges.
        this.f_19860_ += pitchDelta;
        this.f_19859_ += yawDelta;

        this.f_19860_ = Mth.m_14036_(f_19860_, -limit.upperX(), limit.lowerX());

        if (limit.Y() < 180) {
            this.f_19859_ = Mth.m_14036_(f_19859_, baseYaw - limit.Y(), baseYaw + limit.Y());
        }

        // A vehicle, if any, is then called with this entity after the turn.
        if (m_20202_() != null) {
            m_20202_().m_7340_(this);
        }

    }

    public static enum PostFXType {
        SCOPE(1),
        PERISCOPE(2),
        THERMALS_GREEN(3),
        CAMERA(4),
        THERMALS_WHITE(5),
        VISIBLE(6),
        NONE(0);

        public final int id;
        /**
         * Sorted by id so an id indexes straight into this array, with NONE (0) at index 0 and
         * VISIBLE (6) at index 6.
         */
        private static final PostFXType[] BY_ID = Arrays.stream(values())
                .sorted(Comparator.comparingInt(o -> o.id))
                .toArray(PostFXType[]::new);

        PostFXType(int optionId) {
            this.id = optionId;
        }

        public static PostFXType get(int id) {
            // Ids 1 to 6 map to their constant; 0, negatives and anything above 6 give NONE.
            if (0 < id && id < BY_ID.length) {
                return BY_ID[id];
            } else {
                return NONE;
            }
        }

    }

    @Nonnull
    public PostFXType getOverlayType() {
        // Base cameras show no overlay; this id is what gets written to NBT.
        return PostFXType.NONE;
    }

    public int getFOV() {
        return FOV;
    }

    public AngleLimits getRotationLimit() {
        return ANGLE_LIMIT;
    }

    public float getBaseYaw() {
        return BASE_YAW;
    }

    public void updatePossessionInputs() {
        if (isPossessedAndClient()) {
            _updatePossessionInputs();
        }
    }

    /**
     * When true, a possessed camera on the client also counts in the check below.
     */
    public boolean isFixedByPlayer() {
        return true;
    }

    @Override
    public boolean m_6109_() {
        return super.m_6109_() || (isFixedByPlayer() && isPossessedAndClient());
    }

    public boolean isPossessed() {
        // Client possession comes from CameraClientHandler; on the server it only means a viewer
        // reference is still held.
        if (m_9236_().f_46443_) {
            return CameraClientHandler.isPossessed(this);
        } else {
            return currentlyViewing.get() != null;
        }
    }

    public boolean isPossessedAndClient() {
        return m_9236_().f_46443_ && isPossessed();
    }

    @OnlyIn(Dist.CLIENT)
    private void _updatePossessionInputs() {
    }

    @Override
    public void m_20256_(@Nonnull Vec3 motion) {
        // ignore all motion, this cannot move
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Turns a direction into pitch and yaw in degrees. When the entity rides a ship, the direction
     * is first rotated into ship space, using the render transform for a client ship, and rescaled
     * to its original length.
     */
    protected Vec2 getRotationFromDirection(Vec3 dir) {
        Vector3d relPos = VectorConversionsMCKt.toJOML(dir);
        if (VSGameUtilsKt.getShipMountedTo(this) != null) {
            double length = relPos.length();
            Ship s = VSGameUtilsKt.getShipMountedTo(this);
            if (s instanceof ClientShip cs) {
                relPos = cs.getRenderTransform().getWorldToShip().transformDirection(relPos.normalize()) ;
            } else {
                relPos = s.getWorldToShip().transformDirection(relPos.normalize()) ;
            }

            relPos.mul(length);
        }

        double dx = relPos.x;
        double dy = relPos.y;
        double dz = relPos.z;
        // Pitch is the negated atan2 of height over horizontal distance and yaw is atan2(dz, dx)
        // minus 90, both in degrees; (0,0,1) gives pitch 0 and yaw 0, and (1,0,0) gives yaw -90.
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        float x = Mth.m_14177_((float) -(Mth.m_14136_(dy, horizontal) * Mth.RAD_TO_DEG));
        float y = Mth.m_14177_((float) (Mth.m_14136_(dz, dx) * Mth.RAD_TO_DEG) - 90);
        
        return new Vec2(x, y);
    }

    protected Vec2 getLimitedRotationFromDirection(Vec3 dir) {
        Vec2 rawRotation = getRotationFromDirection(dir);
        AngleLimits limit = getRotationLimit();
        
        float x = rawRotation.f_82470_;
        float y = rawRotation.f_82471_;
        // Same pitch and yaw bounds as turnView.
        x = Mth.m_14036_(x, -limit.upperX(), limit.lowerX());

        if (limit.Y() < 180)
            y = Mth.m_14094_(y, getBaseYaw(), limit.Y());

        // A zero-length direction on a ship normalizes to NaN; such results fall back to (0,0).
        if (Double.isNaN(x) || Double.isNaN(y))
            return new Vec2(0f, 0f);
        
        return new Vec2(x, y);
    }

    protected Vec2 getLimitedRotationFromTarget(Vec3 target, float partial_tick) {
        // Aims from the position at the partial tick toward the target.
        return getLimitedRotationFromDirection(target.m_82546_(m_20299_(partial_tick)));
    }

    protected void m_7378_(CompoundTag nbt) {
        // Missing keys read as zero, giving zero limits, base yaw and FOV; OPTIC_TYPE is written
        // below but not read here.
        ANGLE_LIMIT = new AngleLimits(nbt.m_128457_("ANGLE_LIMIT_LOWER_X"), nbt.m_128457_("ANGLE_LIMIT_UPPER_X"), nbt.m_128457_("ANGLE_LIMIT_Y"));
        BASE_YAW = nbt.m_128457_("BASE_YAW");
        FOV = nbt.m_128451_("FOV");

    }

    protected void m_7380_(CompoundTag nbt) {
        // The same tag is used for saving and for spawn data.
        nbt.m_128405_("OPTIC_TYPE", getOverlayType().id);
        AngleLimits r = getRotationLimit();
        nbt.m_128350_("ANGLE_LIMIT_LOWER_X", r.lowerX());
        nbt.m_128350_("ANGLE_LIMIT_UPPER_X", r.upperX());
        nbt.m_128350_("ANGLE_LIMIT_Y", r.Y());
        nbt.m_128350_("BASE_YAW", getBaseYaw());
        nbt.m_128405_("FOV", getFOV());
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        CompoundTag nbt = new CompoundTag();
        // Spawn data carries the full save tag so the client entity gets the server's limits, base
        // yaw and FOV.
        m_7380_(nbt);
        buffer.m_130079_(nbt);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf additionalData) {
        CompoundTag nbt = additionalData.m_130260_();
        // A null tag leaves the defaults in place.
        if (nbt != null) {
            m_7378_(nbt);
        }
    }
}
