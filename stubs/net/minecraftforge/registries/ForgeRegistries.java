// Stand-in for Forge's ForgeRegistries: the four registries the mod fills.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Forge's class holds many more registries, such as fluids and block entity types.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Keys.BLOCKS);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Keys.ITEMS);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Keys.ENTITY_TYPES);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>(Keys.SOUND_EVENTS);

    public static final class Keys {
        public static final RegistryKey<Block> BLOCKS = key("block");
        public static final RegistryKey<Item> ITEMS = key("item");
        public static final RegistryKey<EntityType<?>> ENTITY_TYPES = key("entity_type");
        public static final RegistryKey<SoundEvent> SOUND_EVENTS = key("sound_event");

        private static <T> RegistryKey<T> key(String name) {
            return new RegistryKey<>(new ResourceLocation("minecraft", name));
        }
    }
}
