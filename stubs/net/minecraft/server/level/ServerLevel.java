// Stand-in for Minecraft's ServerLevel: an added entity gets a client copy (same id, spawn data) in the
// client level, and each tick copies the server entities' state to them, as the entity tracker does.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }


    @Override
    public boolean m_7967_(Entity e) {
        super.m_7967_(e);
        Entity copy = twin == null || e.twin != null ? null : e.getType().create(twin);
        if (copy != null) {
            copy.setId(e.m_19879_());
            copy.setUUID(e.m_20148_());
            copy.m_146884_(e.m_20182_());
            copy.m_146922_(e.m_146908_());
            copy.m_146926_(e.m_146909_());
            copy.m_20256_(e.m_20184_());
            if (e instanceof IEntityAdditionalSpawnData data) {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                data.writeSpawnData(buf);
                ((IEntityAdditionalSpawnData) copy).readSpawnData(buf);
            }
            e.twin = copy;
            copy.twin = e;
            twin.m_7967_(copy);
            if (e.m_20202_() != null && e.m_20202_().twin != null) copy.startRiding(e.m_20202_().twin);
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        for (Entity e : entities.values()) sync(e, e.twin);
        for (Entity t : twin == null ? List.<Entity>of() : twin.getAllEntities())
            if (t.twin != null && t.twin.isRemoved() && !(t instanceof net.minecraft.world.entity.player.Player)) t.m_146870_();
    }

    /** Copies what the server owns of an entity to its client copy, unless the client controls it. */
    static void sync(Entity from, Entity to) {
        if (to == null || to.isRemoved()) return;
        // the vehicle comes from the server even for an entity the client controls (passengers packet)
        Entity v = from.m_20202_() == null ? null : from.m_20202_().twin;
        if (v != to.m_20202_()) {
            if (v == null) to.stopRiding();
            else to.startRiding(v);
        }
        if (to.m_6109_()) return;
        to.m_146884_(from.m_20182_());
        to.m_20256_(from.m_20184_());
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
    }
}
