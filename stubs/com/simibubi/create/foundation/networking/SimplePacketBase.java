// Stand-in for Create's SimplePacketBase: a packet that writes itself to a buffer and handles
// itself on the receiving side (returning whether it was handled).
package com.simibubi.create.foundation.networking;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public abstract class SimplePacketBase {
    public abstract void write(FriendlyByteBuf buffer);

    public abstract boolean handle(NetworkEvent.Context context);
}
