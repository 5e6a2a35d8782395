/*
 * Game rules of the mod, sent to every player on a change and to each player who logs in.
 */
package edn.stratodonut.tallyho;

import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.MovementAffectAimPacket;
import edn.stratodonut.tallyho.network.ProneClipGamerulePacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Its static handlers go on the game event bus under the mod id, so onPlayerLoggedIn runs for each
 * login.
 */
@Mod.EventBusSubscriber(modid = TallyhoMod.MODID)
public class AllGameRules {
    /**
     * Defaults to true. Its change callback sends the new value to every connected player, so
     * players already online pick it up at once.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RULE_MOVE_AFFECTS_AIM = GameRules.register("tallyhoMovementAffectsAim",
            GameRules.Category.PLAYER, GameRules.BooleanValue.create(true, (server, rule) -> sendToAll(new MovementAffectAimPacket(rule.get()))));
    /**
     * Defaults to false and, like the rule above, sends its value to everyone on each change.
     */
    public static final GameRules.Key<GameRules.BooleanValue> RULE_PRONE_CLIPPING = GameRules.register("tallyhoProneClipping",
            GameRules.Category.PLAYER, GameRules.BooleanValue.create(false, (server, rule) -> sendToAll(new ProneClipGamerulePacket(rule.get()))));

    /**
     * PacketDistributor.ALL with no argument targets every player on the server.
     */
    private static void sendToAll(Object packet) {
        CreateTypePacketHandler.getChannel().send(PacketDistributor.ALL.noArg(), packet);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            GameRules rules = player.m_9236_().m_46469_();
            PacketDistributor.PacketTarget target = PacketDistributor.PLAYER.with(() -> player);
            // Both values are read from the rules of the player's own level and sent to that
            // player only. Without this, a player who logs in after a change would not get the
            // current values until the rule changed again.
            CreateTypePacketHandler.getChannel().send(target, new MovementAffectAimPacket(rules.m_46170_(RULE_MOVE_AFFECTS_AIM).get()));
            CreateTypePacketHandler.getChannel().send(target, new ProneClipGamerulePacket(rules.m_46170_(RULE_PRONE_CLIPPING).get()));
        }
    }

    /**
     * Its body is empty; calling it loads the class so that both GameRules.register calls above
     * run.
     */
    public static void register() {}
}
