// Stand-in for Forge's mod loading: constructs an @Mod class with a fresh mod event bus,
// registers the @Mod.EventBusSubscriber classes of its package (for this Dist), fires the
// registration events on the mod bus, then applies the mod's mixin config.
package net.minecraftforge.fml;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.MixinStep;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.stream.Stream;

public class ModLoader {
    /** Mod id -> constructed mod instance. */
    public static final Map<String, Object> loadedMods = new LinkedHashMap<>();
    /** Key mappings registered through RegisterKeyMappingsEvent. */
    public static final List<KeyMapping> keyMappings = new ArrayList<>();

    public static Object load(Class<?> modClass) {
        String id = modClass.getAnnotation(Mod.class).value();
        IEventBus bus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        Object instance;
        try {
            instance = modClass.getDeclaredConstructor().newInstance();
            loadedMods.put(id, instance);
            Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<String> names;
            try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
                names = files.map(f -> root.relativize(f).toString()).filter(n -> n.endsWith(".class")).sorted().toList();
            }
            for (String n : names) {
                Class<?> c = Class.forName(n.substring(0, n.length() - 6).replace(File.separatorChar, '.'), false, modClass.getClassLoader());
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The annotation's modid is ignored here; Forge matches it against the mod's id.
                if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot load " + modClass.getName(), e);
        }

        // Only four registries get a RegisterEvent here; Forge posts one per registry.
        for (IForgeRegistry<?> r : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.SOUND_EVENTS))
            bus.post(new RegisterEvent(r));
        if (FMLEnvironment.dist.isClient()) bus.post(new RegisterKeyMappingsEvent());
        // Forge applies mixins as classes load, before mod construction, not after it as here.
        MixinStep.apply(id, modClass.getClassLoader());
        return instance;
    }
}
