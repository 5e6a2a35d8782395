// Stand-in for the Mixin step of mod loading. Instead of rewriting bytecode it records the
// @WrapOperation handlers of the mixins in <modid>.mixins.json by (target class, target method,
// invoke target); a stand-in class makes a wrappable call through call(...), which runs the handler.
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.util.Annotations;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.*;

public class MixinStep {
    private record Handler(Object mixin, Method method) {}

    /** "targetClass#method#invokeTarget" -> its handler. */
    private static final Map<String, Handler> handlers = new HashMap<>();

    public static void apply(String modId, ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream(modId + ".mixins.json")) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("mixins")) {
                Class<?> cls = Class.forName(json.get("package").getAsString() + "." + e.getAsString(), true, loader);
                // @Mixin is kept only in the class file, so its targets are read from there
                ClassNode node = new ClassNode();
                try (InputStream c = cls.getResourceAsStream(cls.getSimpleName() + ".class")) {
                    new ClassReader(c).accept(node, ClassReader.SKIP_CODE);
                }
                List<Type> targets = Annotations.getValue(Annotations.getInvisible(node, Mixin.class));
                Object mixin = cls.getDeclaredConstructor().newInstance();
                for (Method m : cls.getDeclaredMethods()) {
                    WrapOperation wrap = m.getAnnotation(WrapOperation.class);
                    if (wrap == null) continue;
                    m.setAccessible(true);
                    for (Type t : targets)
                        handlers.put(t.getClassName() + "#" + wrap.method()[0] + "#" + wrap.at()[0].target(), new Handler(mixin, m));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot apply " + modId + ".mixins.json", e);
        }
    }

    /**
     * Makes a wrappable call from method {@code method} of {@code self}: a handler recorded for its
     * class wraps {@code original}, handed the call's args followed by {@code original}.
     */
    @SuppressWarnings("unchecked")
    public static <R> R call(Object self, String method, String invokeTarget, Operation<R> original, Object... args) {
        Handler h = handlers.get(self.getClass().getName() + "#" + method + "#" + invokeTarget);
        if (h == null) return original.call(args);
        Object[] full = Arrays.copyOf(args, args.length + 1);
        full[args.length] = original;
        try {
            return (R) h.method().invoke(h.mixin(), full);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
