// Stand-in for the Mixin step of mod loading. Instead of rewriting bytecode it reads
// <modid>.mixins.json, finds each mixin's @WrapOperation handlers and records them by
// (target class, target method, invoke target); a stand-in class that makes a wrappable call goes
// through call(...), which runs the handlers around the original call.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import net.minecraftforge.api.distmarker.Dist;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.At;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class MixinStep {
    public record Handler(Object mixin, Method method) {}

    /** "targetClass#method#invokeTarget" -> handlers in config order. */
    public static final Map<String, List<Handler>> handlers = new LinkedHashMap<>();
    /** Names of the mixin classes applied. */
    public static final List<String> applied = new ArrayList<>();

    public static void apply(String modId, ClassLoader loader) {
        String config = modId + ".mixins.json";
        JsonObject json;
        try (InputStream in = loader.getResourceAsStream(config)) {
            if (in == null) return;
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + config, e);
        }
        String pkg = json.has("package") ? json.get("package").getAsString() + "." : "";
        List<String> names = new ArrayList<>();
        names(json, "mixins", names);
        names(json, FMLEnvironment.dist == Dist.CLIENT ? "client" : "server", names);
        for (String n : names) applyMixin(pkg + n, loader);
    }

    private static void names(JsonObject json, String key, List<String> out) {
        if (json.has(key) && json.get(key).isJsonArray())
            for (JsonElement e : (JsonArray) json.get(key)) out.add(e.getAsString());
    }

    private static void applyMixin(String name, ClassLoader loader) {
        List<String> targets = mixinTargets(name, loader);
        try {
            Class<?> cls = Class.forName(name, true, loader);
            Object instance = null;
            for (Method m : cls.getDeclaredMethods()) {
                WrapOperation wrap = m.getAnnotation(WrapOperation.class);
                if (wrap == null) continue;
                m.setAccessible(true);
                if (instance == null && !Modifier.isStatic(m.getModifiers())) {
                    Constructor<?> ctor = cls.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    instance = ctor.newInstance();
                }
                for (String target : targets)
                    for (String method : wrap.method())
                        for (At at : wrap.at())
                            handlers.computeIfAbsent(key(target, method.split("\\(")[0], at.target()), k -> new ArrayList<>())
                                    .add(new Handler(Modifier.isStatic(m.getModifiers()) ? null : instance, m));
            }
            applied.add(name);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot apply mixin " + name, e);
        }
    }

    /** The target classes of the class-retained @Mixin annotation, read from the class file. */
    private static List<String> mixinTargets(String name, ClassLoader loader) {
        List<String> targets = new ArrayList<>();
        try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new IllegalStateException("Mixin class " + name + " not found");
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    if (!desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String field) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String n, Object value) {
                                    if (value instanceof Type t) targets.add(t.getClassName());
                                    else if (value instanceof String s) targets.add(s.replace('/', '.'));
                                }
                            };
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read mixin class " + name, e);
        }
        if (targets.isEmpty()) throw new IllegalStateException(name + " has no @Mixin target");
        return targets;
    }

    private static String key(String targetClass, String method, String invokeTarget) {
        return targetClass + "#" + method + "#" + invokeTarget;
    }

    /**
     * Makes a wrappable call from method {@code method} of {@code self} (or of the class {@code self}
     * for a static method): the handlers recorded for the target class or a superclass wrap
     * {@code original}, each handed the call's args followed by the operation it wraps.
     */
    @SuppressWarnings("unchecked")
    public static <R> R call(Object self, String method, String invokeTarget, Operation<R> original, Object... args) {
        List<Handler> found = null;
        for (Class<?> c = self instanceof Class<?> k ? k : self.getClass(); c != null && found == null; c = c.getSuperclass())
            found = handlers.get(key(c.getName(), method, invokeTarget));
        if (found == null) return original.call(args);
        Operation<R> op = original;
        for (Handler h : found) {
            Operation<R> inner = op;
            op = a -> (R) invoke(h, a, inner);
        }
        return op.call(args);
    }

    private static Object invoke(Handler h, Object[] args, Operation<?> inner) {
        Object[] full = Arrays.copyOf(args, args.length + 1);
        full[args.length] = inner;
        try {
            return h.method().invoke(h.mixin(), full);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException r) throw r;
            if (c instanceof Error err) throw err;
            throw new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
