// Stand-in for Minecraft's FriendlyByteBuf: Netty's ByteBuf with the extra encodings the mod uses.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }
    public int readInt() { return buf.readInt(); }
    public FriendlyByteBuf writeInt(int v) { buf.writeInt(v); return this; }
    public long readLong() { return buf.readLong(); }
    public FriendlyByteBuf writeLong(long v) { buf.writeLong(v); return this; }
    public float readFloat() { return buf.readFloat(); }
    public FriendlyByteBuf writeFloat(float v) { buf.writeFloat(v); return this; }
    public double readDouble() { return buf.readDouble(); }
    public FriendlyByteBuf writeDouble(double v) { buf.writeDouble(v); return this; }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            buf.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
        return this;
    }

    /**
     * No cap on the bytes read; Minecraft's VarInt reader throws once a value runs past five
     * bytes.
     */
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    }

    /**
     * No length limit on either side; Minecraft's writeUtf and readUtf throw past 32767
     * characters.
     */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        byte[] bytes = new byte[m_130242_()];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation r) { return writeUtf(r.toString()); }
    public ResourceLocation readResourceLocation() { return new ResourceLocation(readUtf()); }

    /** The tag as a length and its Java serialized bytes; a null tag is length 0. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (tag != null) {
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(tag);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        buf.writeInt(bytes.size());
        buf.writeBytes(bytes.toByteArray());
        return this;
    }

    /**
     * Reads the int length and Java serialized bytes that m_130079_ writes, giving null for length
     * 0; no size quota applies, unlike Minecraft's NBT reader.
     */
    public CompoundTag m_130260_() {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        if (bytes.length == 0) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (CompoundTag) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
