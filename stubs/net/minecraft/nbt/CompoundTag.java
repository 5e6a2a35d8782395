// Stand-in for Minecraft's CompoundTag: named NBT values (serializable, for byte buffers). Missing keys
// read as zero, empty or a new tag, as in Minecraft.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag, Serializable {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128350_(String k, float v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    public void m_128365_(String k, Tag v) { values.put(k, v); }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void putBoolean(String k, boolean v) { values.put(k, v); }
    public void putLong(String k, long v) { values.put(k, v); }
    public boolean m_128441_(String k) { return values.containsKey(k); }
    public void remove(String k) { values.remove(k); }

    private Number num(String k) { return values.get(k) instanceof Number n ? n : 0; }
    public int m_128451_(String k) { return num(k).intValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public long getLong(String k) { return num(k).longValue(); }
    /**
     * True only for a value stored by putBoolean; Minecraft reads any nonzero number under the key
     * as true, so an int 1 stored by m_128405_ differs.
     */
    public boolean getBoolean(String k) { return Boolean.TRUE.equals(values.get(k)); }
    public String m_128461_(String k) { return values.get(k) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k) { return values.get(k) instanceof ListTag l ? l : new ListTag(); }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        // Nested compound tags are copied but list tags are shared with the source; Minecraft's
        // copy also deep-copies lists.
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
