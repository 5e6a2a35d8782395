// Stand-in for Create Big Cannons' entity types: only the gas cloud, created once here (not in the mod's registries).
package rbasamoyai.createbigcannons.index;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import rbasamoyai.createbigcannons.munitions.GasCloudEntity;

public class CBCEntityTypes {
    public static final EntityType<GasCloudEntity> GAS_CLOUD = EntityType.Builder.<GasCloudEntity>of(GasCloudEntity::new, MobCategory.MISC)
            .sized(1.0f, 1.0f).build("createbigcannons:gas_cloud");
}
