/*
 * Server-side accumulator that sums suppression amounts per player UUID and, at the end of every
 * server level tick, sends each player found in that level their total and then zeroes it.
 */
package edn.stratodonut.tallyho;

import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.SuppressionPacket;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "tallyho")
public class ServerSuppressionTracker {
    
    /**
     * Entries are zeroed, never removed, so a player once suppressed stays a key and is sent 0 on
     * later ticks while found in a level.
     */
    private static final HashMap<UUID, Float> suppressionAccumulator = new HashMap<>();
    
    public static void suppress(Player player, float amount) {
        suppressionAccumulator.merge(player.m_20148_(), amount, Float::sum);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.LevelTickEvent event) {

        // The shared map is walked once per server level each tick; a player not found in the
        // current level gets no packet, but their entry is still zeroed.
        if (event.phase == TickEvent.Phase.END && !event.level.f_46443_) {
            Level level = event.level;
            suppressionAccumulator.replaceAll((k,v) -> {
                ServerPlayer player = (ServerPlayer) level.m_46003_(k);
                if (player != null)
                    CreateTypePacketHandler.getChannel().send(PacketDistributor.PLAYER.with(() -> player), new SuppressionPacket(v));

                return 0F;
            }); // reset as it's been used
        }
    }
}
