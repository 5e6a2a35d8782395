// Stand-in for Minecraft's CompoundTag: named NBT values, with a plain binary form for byte buffers.
// Missing keys read as zero, empty or a new tag, as in Minecraft.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128350_(String k, float v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    public void m_128365_(String k, Tag v) { values.put(k, v); }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void putBoolean(String k, boolean v) { values.put(k, v); }
    public void putDouble(String k, double v) { values.put(k, v); }
    public void putLong(String k, long v) { values.put(k, v); }
    public boolean m_128441_(String k) { return values.containsKey(k); }
    public Set<String> getAllKeys() { return values.keySet(); }
    public void remove(String k) { values.remove(k); }

    private Number num(String k) { return values.get(k) instanceof Number n ? n : 0; }
    public int m_128451_(String k) { return num(k).intValue(); }
    public float m_128457_(String k) { return num(k).floatValue(); }
    public double getDouble(String k) { return num(k).doubleValue(); }
    public long getLong(String k) { return num(k).longValue(); }
    public boolean getBoolean(String k) { return Boolean.TRUE.equals(values.get(k)); }
    public String m_128461_(String k) { return values.get(k) instanceof String s ? s : ""; }
    public CompoundTag m_128469_(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(String k) { return values.get(k) instanceof ListTag l ? l : new ListTag(); }

    public void write(DataOutput out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) tag.values.put(in.readUTF(), readValue(in));
        return tag;
    }

    private static void writeValue(DataOutput out, Object v) throws IOException {
        if (v instanceof Boolean b) { out.writeByte(0); out.writeBoolean(b); }
        else if (v instanceof Integer i) { out.writeByte(1); out.writeInt(i); }
        else if (v instanceof Long l) { out.writeByte(2); out.writeLong(l); }
        else if (v instanceof Float f) { out.writeByte(3); out.writeFloat(f); }
        else if (v instanceof Double d) { out.writeByte(4); out.writeDouble(d); }
        else if (v instanceof String s) { out.writeByte(5); out.writeUTF(s); }
        else if (v instanceof CompoundTag c) { out.writeByte(6); c.write(out); }
        else {
            ListTag list = (ListTag) v;
            out.writeByte(7);
            out.writeInt(list.size());
            for (Tag t : list) writeValue(out, t);
        }
    }

    private static Object readValue(DataInput in) throws IOException {
        switch (in.readByte()) {
            case 0: return in.readBoolean();
            case 1: return in.readInt();
            case 2: return in.readLong();
            case 3: return in.readFloat();
            case 4: return in.readDouble();
            case 5: return in.readUTF();
            case 6: return read(in);
            default:
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add((Tag) readValue(in));
                return list;
        }
    }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    @Override public String toString() { return values.toString(); }
}
