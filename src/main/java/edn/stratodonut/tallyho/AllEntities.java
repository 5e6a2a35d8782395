/*
 * Entity types of the mod; register() loads the class so that every entry is queued.
 */
package edn.stratodonut.tallyho;

import com.tterrag.registrate.util.entry.EntityEntry;

import edn.stratodonut.tallyho.camera.entity.FlexibleSeatEntity;
import edn.stratodonut.tallyho.camera.entity.HeliChinTurretEntity;
import edn.stratodonut.tallyho.camera.entity.HullMachineGunEntity;
import edn.stratodonut.tallyho.camera.entity.RemoteStationEntity;
import edn.stratodonut.tallyho.entity.FlareEntity;
import edn.stratodonut.tallyho.entity.GunMountEntity;
import edn.stratodonut.tallyho.entity.LaserPointEntity;
import edn.stratodonut.tallyho.entity.MountedMissileEntity;
import edn.stratodonut.tallyho.missile.warhead.FireBlobBurst;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Each entity type is a static field, and building the field calls register. That call queues the
 * type on TallyhoMod.REGISTRATE rather than creating it at once.
 */
public class AllEntities {
    /**
     * Width and height set the hitbox in blocks. The missile is 0.5 by 0.5, the gun mount is the
     * largest at 0.8 by 0.8, and the laser point is the smallest at 0.1 by 0.1.
     */
    public static final EntityEntry<MountedMissileEntity> MISSILE_ENTITY = register("missile", MountedMissileEntity::new, 0.5f, 0.5f);
    public static final EntityEntry<FlareEntity> FLARE_ENTITY = register("flare", FlareEntity::new, 0.25f, 0.25f);
    public static final EntityEntry<FireBlobBurst> FIRE_BLOB_BURST = register("fire_blob_burst", FireBlobBurst::new, 0.25f, 0.25f);
    /**
     * The seat is the only type with unequal sizes: 0.25 wide and 0.35 tall.
     */
    public static final EntityEntry<FlexibleSeatEntity> SEAT = register("seat", FlexibleSeatEntity::new, 0.25f, 0.35f);
    public static final EntityEntry<LaserPointEntity> LASER_POINT = register("laser_point", LaserPointEntity::new, 0.1f, 0.1f);
    public static final EntityEntry<GunMountEntity> GUN_MOUNT = register("gun_mount", GunMountEntity::new, 0.8f, 0.8f);
    public static final EntityEntry<HullMachineGunEntity> HULL_MG = register("hull_mg", HullMachineGunEntity::new, 0.5f, 0.5f);
    public static final EntityEntry<RemoteStationEntity> REMOTE_STATION = register("remote_station", RemoteStationEntity::new, 0.5f, 0.5f);
    public static final EntityEntry<HeliChinTurretEntity> HELI_CHIN_TURRET = register("heli_chin_turret", HeliChinTurretEntity::new, 0.5f, 0.5f);

    /**
     * All types share MobCategory.MISC and differ only in name, factory and size. The size is
     * passed to sized on the type builder.
     */
    private static <T extends Entity> EntityEntry<T> register(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        return TallyhoMod.REGISTRATE.entity(name, factory, MobCategory.MISC)
                .properties(b -> b.sized(width, height))
                .register();
    }

    /**
     * Its body is empty. Calling it from TallyhoMod's constructor loads the class, which runs the
     * field initialisers above in the order they are declared.
     */
    public static void register() {}
}
