// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in the owner's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tick;

    public boolean m_41519_(Item item) { return ends.getOrDefault(item, 0) > tick; }
    public void addCooldown(Item item, int ticks) { ends.put(item, tick + ticks); }
    public void tick() { tick++; }
}
