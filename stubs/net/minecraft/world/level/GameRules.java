// Stand-in for Minecraft's GameRules: registered rule keys, each level's values, and change callbacks
// that run only when a server is given (as in vanilla).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public enum Category { PLAYER, MOBS, MISC }

    public record Key<T extends Value<T>>(String name, Category category) {}

    public abstract static class Value<T extends Value<T>> {}

    public record Type<T extends Value<T>>(Supplier<T> factory) {}

    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        // Registering a name again silently replaces the earlier type here. Minecraft throws an
        // IllegalStateException for a duplicate game rule registration.
        TYPES.put(key, type);
        return key;
    }

    public static Set<Key<?>> keys() { return TYPES.keySet(); }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).factory().get());
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        private final BiConsumer<MinecraftServer, BooleanValue> callback;

        private BooleanValue(boolean value, BiConsumer<MinecraftServer, BooleanValue> callback) {
            this.value = value;
            this.callback = callback;
        }

        public static Type<BooleanValue> create(boolean value, BiConsumer<MinecraftServer, BooleanValue> callback) {
            return new Type<>(() -> new BooleanValue(value, callback));
        }

        public static Type<BooleanValue> create(boolean value) { return create(value, (s, v) -> {}); }

        public boolean get() { return value; }

        public void m_46246_(boolean value, MinecraftServer server) {
            this.value = value;
            if (server != null) callback.accept(server, this);
        }
    }
}
