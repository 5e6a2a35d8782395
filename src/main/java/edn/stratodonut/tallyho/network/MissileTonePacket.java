/*
 * Server to client: plays a seeker's lock or seek tone for a missile; with interrupt set, the tone
 * still playing for that missile stops first.
 */
package edn.stratodonut.tallyho.network;

import com.simibubi.create.foundation.networking.SimplePacketBase;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Both constructors and write handle sound, missileId and interrupt in one fixed order, which
 * decoding relies on. On the client, TONES maps each missile id to the last tone started for it. A
 * later packet with interrupt set stops that tone before starting its own; without interrupt, the
 * new tone plays over the old one.
 */
public class MissileTonePacket extends SimplePacketBase {
    /**
     * Static, so it outlives each packet; it is touched only inside enqueued work.
     */
    private static final Map<Integer, SoundInstance> TONES = new HashMap<>();

    ResourceLocation sound;
    int missileId;
    boolean interrupt;

    public MissileTonePacket(FriendlyByteBuf buf) {
        this.sound = buf.readResourceLocation();
        this.missileId = buf.readInt();
        this.interrupt = buf.readBoolean();
    }

    public MissileTonePacket(ResourceLocation sound, int missileId, boolean interrupt) {
        this.sound = sound;
        this.missileId = missileId;
        this.interrupt = interrupt;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeResourceLocation(this.sound);
        buffer.writeInt(this.missileId);
        buffer.writeBoolean(this.interrupt);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            var sounds = Minecraft.m_91087_().getSoundManager();
            SoundInstance playing = TONES.get(this.missileId);
            if (this.interrupt && playing != null) sounds.stop(playing);
            // A UI sound at volume 1 and pitch 1, built from the sent sound location and not
            // placed in the world.
            SoundInstance tone = SimpleSoundInstance.forUI(SoundEvent.createVariableRangeEvent(this.sound), 1.0f, 1.0f);
            // Replaces the earlier entry, so only the newest tone per missile can be stopped
            // later; an older one still playing is no longer reachable.
            TONES.put(this.missileId, tone);
            sounds.play(tone);
        });
        return true;
    }
}
