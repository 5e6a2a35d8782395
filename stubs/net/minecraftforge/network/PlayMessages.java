// Stand-in for Forge's PlayMessages: the entity spawn packet, carrying the entity and, for an
// IEntityAdditionalSpawnData entity, the bytes it wrote with writeSpawnData.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        public final Entity entity;
        public final FriendlyByteBuf additionalData = new FriendlyByteBuf(Unpooled.buffer());

        public SpawnEntity(Entity entity) {
            this.entity = entity;
            if (entity instanceof IEntityAdditionalSpawnData data) data.writeSpawnData(additionalData);
        }
    }
}
