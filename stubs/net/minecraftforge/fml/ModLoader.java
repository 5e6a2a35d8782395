// Stand-in for Forge's mod loading: constructs an @Mod class with a fresh mod event bus,
// registers the @Mod.EventBusSubscriber classes of its package (for this Dist), fires the
// registration and setup events on the mod bus, then applies the mod's mixin config.
package net.minecraftforge.fml;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.MixinStep;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class ModLoader {
    /** Mod id -> constructed mod instance, and mod id -> its mod event bus. */
    public static final Map<String, Object> loadedMods = new LinkedHashMap<>();
    public static final Map<String, IEventBus> modBuses = new LinkedHashMap<>();
    /** Key mappings registered through RegisterKeyMappingsEvent. */
    public static final List<KeyMapping> keyMappings = new ArrayList<>();

    public static Object load(Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        String id = mod.value();
        IEventBus bus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        Object instance = construct(modClass);
        loadedMods.put(id, instance);
        modBuses.put(id, bus);

        for (Class<?> c : scanPackage(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(id))) continue;
            if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
        }

        for (IForgeRegistry<?> r : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.SOUND_EVENTS))
            bus.post(new RegisterEvent(r));
        if (FMLEnvironment.dist.isClient()) {
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            bus.post(keys);
            keyMappings.addAll(keys.getMappings());
        }
        bus.post(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist.isClient()) bus.post(new FMLClientSetupEvent());
        MixinStep.apply(id, modClass.getClassLoader());
        return instance;
    }

    private static Object construct(Class<?> modClass) {
        try {
            Constructor<?> ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException r) throw r;
            if (c instanceof Error err) throw err;
            throw new RuntimeException("Constructing " + modClass.getName() + " failed", c);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot construct " + modClass.getName(), e);
        }
    }

    /** Every class in the mod class's package and below, from the directory or jar it was loaded from. */
    static List<Class<?>> scanPackage(Class<?> modClass) {
        String pkg = modClass.getPackageName().replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
                    files.map(f -> root.relativize(f).toString().replace('\\', '/')).filter(n -> n.endsWith(".class")).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(JarEntry::getName).filter(n -> n.startsWith(pkg) && n.endsWith(".class")).forEach(names::add);
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new RuntimeException("Cannot scan the classes of " + modClass.getName(), e);
        }
        Collections.sort(names);
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // a class whose dependencies are absent cannot be a subscriber here; skip it
            }
        }
        return classes;
    }
}
