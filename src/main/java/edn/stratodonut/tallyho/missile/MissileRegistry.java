/*
 * Builds the fixed table of missile types when the class loads and maps each missile id to its
 * entry. Each static field chains a new MissileRegistryEntry through builder setters, and register
 * stores it in the map. Each entry's constructor also registers that missile's item through
 * Registrate, so loading this class registers every missile item. An entry holds factories rather
 * than components, so each call to getGuidance, getMotor or getFuze asks its factory again. spawn
 * uses the entry to put a seated, rotated missile entity into a server level.
 */
package edn.stratodonut.tallyho.missile;

import com.jozufozu.flywheel.core.PartialModel;
import com.tterrag.registrate.util.entry.ItemEntry;

import edn.stratodonut.tallyho.AllEntities;
import edn.stratodonut.tallyho.TallyhoMod;
import edn.stratodonut.tallyho.camera.entity.FlexibleSeatEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.item.MissileItem;
import edn.stratodonut.tallyho.missile.fuze.AltitudeFuze;
import edn.stratodonut.tallyho.missile.fuze.ImpactFuze;
import edn.stratodonut.tallyho.missile.fuze.ProximityFuze;
import edn.stratodonut.tallyho.missile.fuze.TopAttackFuze;
import edn.stratodonut.tallyho.missile.guid.AntiRadGroundSeeker;
import edn.stratodonut.tallyho.missile.guid.IRSeeker;
import edn.stratodonut.tallyho.missile.guid.LaserSeeker;
import edn.stratodonut.tallyho.missile.guid.SACLOS;
import edn.stratodonut.tallyho.missile.motor.RocketMotor;
import edn.stratodonut.tallyho.missile.motor.RocketMotorNoLift;
import edn.stratodonut.tallyho.missile.motor.TailRetarder;
import edn.stratodonut.tallyho.missile.warhead.ClusterWarhead;
import edn.stratodonut.tallyho.missile.warhead.DualPurposeWarhead;
import edn.stratodonut.tallyho.missile.warhead.FireWarhead;
import edn.stratodonut.tallyho.missile.warhead.FragWarhead;
import edn.stratodonut.tallyho.missile.warhead.HighExplosiveWarhead;
import edn.stratodonut.tallyho.missile.warhead.ShapedChargeWarhead;
import edn.stratodonut.tallyho.missile.warhead.TopAttackWarhead;

import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;

/**
 * Main registry of all missile types, keyed by missile id.
 */
public class MissileRegistry {
    /**
     * Must stay declared above the missile fields: static initializers run in textual order, and
     * each field calls register, which would throw a NullPointerException on a map that is not yet
     * created.
     */
    private static final HashMap<String, MissileRegistryEntry> entries = new HashMap<>();
    /**
     * The empty body is enough, because calling any static method forces class initialization, and
     * that runs every missile field below and registers its item.
     */
    public static void register() {}

    /**
     * The numbers passed to the factories are handed unchanged to guidance, motor and fuze classes
     * that interpret them; nothing in this registry reads them.
     */
    public static MissileRegistryEntry AIM_9L = register(new MissileRegistryEntry("aim9lima", new FragWarhead(8f, 0.1f))
            .withGuidance(new IRSeeker.Factory(5, 43, 1.2/62.5, 4, 0.65f, 640, 0.9f))
            .withMotor(new RocketMotor.Factory(1f, 5, false).offsetRender(1.5f))
            .withFuze(new ProximityFuze.Factory(9f, 2))
            .withSize(0.2f)
    );

    public static MissileRegistryEntry FIM_92E = register(new MissileRegistryEntry("fim92e", new FragWarhead(4f, 0.3f))
            .withGuidance(new IRSeeker.Factory(3, 40, 0.01047, 4, 0.35f, 310, 0.22f))
            .withMotor(new RocketMotor.Factory(0.87125f, 2, false).offsetRender(1f))
            .withSize(0.2f)
    );

    public static MissileRegistryEntry AGM_114B = register(new MissileRegistryEntry("agm114b", new ShapedChargeWarhead(110f, 5f))
            .withGuidance(new LaserSeeker.Factory(3*10, 45, 0.2/10, 0.14715f, 420))
            .withMotor(new RocketMotor.Factory(4f/30f, 30, true))
            .withSize(0.5f)
    );

    public static MissileRegistryEntry AGM_114M = register(new MissileRegistryEntry("agm114m", new FragWarhead(18f, 0.8f))
            .withGuidance(new LaserSeeker.Factory(3*10, 45, 0.2/10, 0.14715f, 420))
            .withMotor(new RocketMotor.Factory(4f/30f, 30, true))
            .withSize(0.5f)
    );

    public static MissileRegistryEntry APKWS = register(new MissileRegistryEntry("apkws", new ShapedChargeWarhead(36f, 3f))
            .withGuidance(new LaserSeeker.Factory(40, 0, 1, 0.04905f, 400))
            .withMotor(new RocketMotor.Factory(0.47142857f, 7, true, 100).offsetRender(0.5f))
            .withDeployModel()
            .withSize(0.2f)
    );

    /**
     * Has no guidance, so getGuidance returns null for it, and it keeps the default impact fuze
     * because it never calls withFuze.
     */
    public static MissileRegistryEntry KATYUSHA = register(new MissileRegistryEntry("katyusha", new HighExplosiveWarhead(8f))
            .withMotor(new RocketMotorNoLift.Factory(7f/30f, 30, 0.05f, false, 200f))
            .withLongRange()
            .withSize(0.2f)
    );

    /**
     * Has a retarder motor but no guidance, so it falls free apart from the motor's effect.
     */
    public static MissileRegistryEntry SNAKEYE = register(new MissileRegistryEntry("snakeye", new HighExplosiveWarhead(16f))
            .withMotor(new TailRetarder.Factory())
            .withDeployModel()
            .withSize(0.5f)
    );

    /**
     * The order of the builder calls does not matter, because each setter writes a separate field
     * and returns the same entry.
     */
    public static MissileRegistryEntry ROCKEYE = register(new MissileRegistryEntry("rockeye", new ClusterWarhead(new ShapedChargeWarhead(24f, 3f), 247, 160))
            .withFuze(new AltitudeFuze.Factory(200f, 0))
            .withSize(0.5f)
            .withDeployModel()
    );

    /**
     * Nested warheads: the cluster warhead carries a dual-purpose submunition, which pairs a
     * shaped charge with a fragmentation charge.
     */
    public static MissileRegistryEntry CBU_87 = register(new MissileRegistryEntry("cbu87",
            new ClusterWarhead(new DualPurposeWarhead(new ShapedChargeWarhead(16f, 2f), new FragWarhead(8f, 0.9f)), 202, 120))
            .withFuze(new AltitudeFuze.Factory(200f, 0))
            .withDeployModel()
            .withSize(0.5f)
    );

    /**
     * Gives only a warhead and size, so it has no guidance and no motor and keeps the impact fuze.
     */
    public static MissileRegistryEntry MK_77 = register(new MissileRegistryEntry("mk77", new FireWarhead(24f)).withSize(0.5f));
    public static MissileRegistryEntry AN_M64 = register(new MissileRegistryEntry("m64", new HighExplosiveWarhead(16f)).withSize(0.5f));

    public static MissileRegistryEntry GBU_12 = register(new MissileRegistryEntry("gbu12", new HighExplosiveWarhead(16f))
            .withGuidance(new LaserSeeker.Factory(20, 0, 8.72, 0.1f, 400))
            .withDeployModel()
            .withSize(0.5f)
    );

    /**
     * Omits withSize, so its hitbox scale stays at the default of 1.
     */
    public static MissileRegistryEntry GBU_24 = register(new MissileRegistryEntry("gbu24", new HighExplosiveWarhead(36f))
            .withGuidance(new LaserSeeker.Factory(20, 0, 8.72, 0.1f, 400))
            .withDeployModel()
    );

    public static MissileRegistryEntry AGM_88 = register(new MissileRegistryEntry("agm88", new HighExplosiveWarhead(14f))
            .withGuidance(new AntiRadGroundSeeker.Factory(20, 3, 0.65f, 2.0f))
            .withMotor(new RocketMotor.Factory(4f/30f, 120, true).offsetRender(2f))
            .withLongRange()
    );

    public static MissileRegistryEntry TOW_2A = register(new MissileRegistryEntry("tow2a", new ShapedChargeWarhead(81f, 4f))
            .withGuidance(new SACLOS.Factory(SACLOS.ControlMedium.WIRE, 0.049f, 500))
            .withMotor(new RocketMotor.Factory(3f/30f, 20, true))
            .withDeployModel()
            .withSize(0.25f)
    );

    public static MissileRegistryEntry TOW_2B = register(new MissileRegistryEntry("tow2b", new TopAttackWarhead(24f, 5f))
            .withGuidance(new SACLOS.Factory(SACLOS.ControlMedium.WIRE, 0.049f, 500, new Vec3(0, 2, 0)))
            .withMotor(new RocketMotor.Factory(3f/30f, 20, true))
            .withFuze(new TopAttackFuze.Factory(3f, 3f))
            .withDeployModel()
            .withSize(0.25f)
    );

    public static MissileRegistryEntry TOW_BB = register(new MissileRegistryEntry("towbb", new HighExplosiveWarhead(8f))
            .withGuidance(new SACLOS.Factory(SACLOS.ControlMedium.WIRE, 0.049f, 500))
            .withMotor(new RocketMotor.Factory(3f/30f, 20, true))
            .withDeployModel()
            .withSize(0.25f)
    );

    /**
     * A second entry with the same id replaces the first in the map, but the first entry's item
     * has already been registered by its constructor.
     */
    @SuppressWarnings("UnusedReturnValue")
    public static MissileRegistryEntry register(MissileRegistryEntry entry) {
        entries.put(entry.id, entry);
        return entry;
    }

    /**
     * Returns null for an unknown id.
     */
    @Nullable
    public static MissileRegistryEntry getEntry(String id) {
        if (entries.containsKey(id)) {
            return entries.get(id);
        } else {
            return null;
        }
    }

    /**
     * Returns null when the missile has no id or when its id is not in the map; otherwise it looks
     * the id up a second time to return the entry.
     */
    @Nullable
    public static MissileRegistryEntry getEntry(MountedMissileEntity missile) {
        if (missile.getMissileId() == null || getEntry(missile.getMissileId()) == null) {
            return null;
        } else {
            return getEntry(missile.getMissileId());
        }
    }

    @OnlyIn(Dist.CLIENT)
    @Nonnull
    public static Optional<BakedModel> getDeployModel(MountedMissileEntity missile) {
        MissileRegistryEntry entry = getEntry(missile);
        if (entry != null) return entry.getModel();
        else return Optional.empty();
    }

    /**
     * Returns power * (sqrt(17 - 80/(7·power)) - 3). For example, power 8 gives 80/56 ≈ 1.43,
     * sqrt(15.57) ≈ 3.95, and 8 × 0.95 ≈ 7.57. Below power 10/7 the result is zero or negative,
     * and below 80/119 (about 0.67) the square root argument is negative, so the result is NaN.
     */
    public static float lethalRadius(float power) {
        return (float)(power * (Math.sqrt(9 - 4 * (20 / (7.0f * power) - 2)) - 3));
    }

    /**
     * Holds the id and warhead for one missile, plus optional factories for its guidance, motor
     * and fuze. Built only through the chained with* setters while the registry class initializes.
     */
    public static class MissileRegistryEntry {
        public final String id;
        public final IWarhead warhead;
        private IGuidanceFactory<?> guidanceFactory;
        private IMotorFactory<?> motorFactory;
        /**
         * Entries that never call withFuze get an impact fuze; only guidance and motor default to
         * null.
         */
        private IFuzeFactory<?> fuzeFactory = new ImpactFuze.Factory();
        /**
         * Double cast through the raw type so the constructor reference of MountedMissileEntity
         * can be typed as a factory of the exact entity type.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final MissileFactory<MountedMissileEntity> factory = (MissileFactory<MountedMissileEntity>) (MissileFactory) MountedMissileEntity::new;
        private PartialModel deployModel = null;
        private float hitboxScale = 1f;
        private boolean longRange = false;
        private final Supplier<EntityType<MountedMissileEntity>> entityType;
        private final ItemEntry<MissileItem> itemEntry;

        @SuppressWarnings({"unchecked", "rawtypes"})
        public MissileRegistryEntry(String id, IWarhead warhead) {
            // Rejected before anything is registered, so a bad id registers no item.
            if (id.contains(" ")) throw new IllegalArgumentException("Spaces not allowed in missile id!");
            this.id = id;
            this.warhead = warhead;
            // Every missile shares one entity type; the entity is told apart only by the missile
            // id passed to spawn.
            entityType = (Supplier<EntityType<MountedMissileEntity>>) (Supplier) AllEntities.MISSILE_ENTITY;
            // Registers an unstackable item, one per stack, named after the missile id; the item
            // also keeps the id for later lookup.
            itemEntry = TallyhoMod.REGISTRATE
                    .item(id, p -> new MissileItem(p, id))
                    .properties(p -> p.stacksTo(1))
                    .register();
        }

        protected MissileRegistryEntry withGuidance(IGuidanceFactory<?> g) {
            this.guidanceFactory = g;
            return this;
        }

        protected MissileRegistryEntry withMotor(IMotorFactory<?> m) {
            this.motorFactory = m;
            return this;
        }

        protected MissileRegistryEntry withFuze(IFuzeFactory<?> f) {
            this.fuzeFactory = f;
            return this;
        }

        protected MissileRegistryEntry withLongRange() {
            this.longRange = true;
            return this;
        }

        protected MissileRegistryEntry withSize(float s) {
            this.hitboxScale = s;
            return this;
        }

        protected MissileRegistryEntry withDeployModel() {
            // Runs only on the client, so on a dedicated server deployModel stays null and
            // getModel returns empty. The model path is item/missile/deploy/ followed by the id,
            // which the constructor has already set.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> deployModel = new PartialModel(TallyhoMod.asResource("item/missile/deploy/"+id)));
            return this;
        }

        public ItemEntry<MissileItem> getItemEntry() {
            return itemEntry;
        }

        public boolean isLongRange() {
            return longRange;
        }

        /**
         * Calls the factory every time instead of caching, so each caller gets whatever create
         * builds on that call.
         */
        @Nullable
        public GuidanceComponent getGuidance() {
            if (guidanceFactory != null) return guidanceFactory.create();
            else return null;
        }

        @Nullable
        public MotorComponent getMotor() {
            if (motorFactory != null) return motorFactory.create();
            else return null;
        }

        @Nullable
        public FuzeComponent getFuze() {
            if (fuzeFactory != null) return fuzeFactory.create();
            else return null;
        }

        public float getHitboxScale() {
            return hitboxScale;
        }

        @OnlyIn(Dist.CLIENT)
        @Nonnull
        public Optional<BakedModel> getModel() {
            // Empty when no deploy model was set; otherwise it resolves the partial model into its
            // baked model at call time.
            return Optional.ofNullable(deployModel).map(PartialModel::get);
        }

        /**
         * Lines are added in the order guidance, fuze, warhead, motor; a missing guidance or motor
         * adds nothing.
         */
        public void appendHoverText(List<Component> components) {
            if (guidanceFactory != null) guidanceFactory.appendHoverText(components);
            if (fuzeFactory != null) fuzeFactory.appendHoverText(components);
            warhead.appendHoverText(components);
            if (motorFactory != null) motorFactory.appendHoverText(components);
        }

        @Nonnull
        public MountedMissileEntity spawn(ServerLevel serverLevel, Vec3 pos, float base_yaw) {
            MountedMissileEntity missile = factory.create(entityType.get(), serverLevel, id, itemEntry.get());
            missile.setPos(pos);
            serverLevel.addFreshEntity(missile);
            FlexibleSeatEntity.sitDown(serverLevel, pos, missile);
            missile.setYRot(base_yaw);
            missile.setXRot(0f);
            return missile;
        }

        public interface MissileFactory<T extends MountedMissileEntity> {
            T create(EntityType<T> type, Level level, String missileId, Item item);
        }
    }
}
