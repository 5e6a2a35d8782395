// Stand-in for Minecraft's StateDefinition: collects the properties a block declares.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    public static class Builder<O, S> {
        private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

        public Map<Property<?>, Comparable<?>> defaults() { return new LinkedHashMap<>(defaults); }

        /**
         * A repeated property silently overwrites its entry here; Minecraft's add throws on
         * duplicate or invalid properties.
         */
        public Builder<O, S> m_61104_(Property<?>... properties) {
            for (Property<?> p : properties) defaults.put(p, p.getPossibleValues().get(0));
            return this;
        }
    }
}
