/*
 * Lets a player right-click any block of a ship to reset the client-side weapon and radar managers
 * to that ship, and shows the configured ship in the tooltip. useOn finds the ship that owns the
 * clicked block and always rebuilds ShipStoresManagement for it. It rebuilds ShipRadarManagement
 * only when the player has permission level 2 or higher. It then confirms with an action-bar
 * message and a sound at the player's position.
 */
package edn.stratodonut.tallyho.item;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.foundation.utility.Components;

import edn.stratodonut.tallyho.missile.ShipRadarManagement;
import edn.stratodonut.tallyho.missile.ShipStoresManagement;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class MPCDProgrammerItem extends Item {
    public MPCDProgrammerItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        // Only the client copy of the item does anything, because both managers are built from a
        // ClientLevel; on the server the check fails and the method just returns CONSUME.
        if (level.f_46443_ && level instanceof ClientLevel cl) {
            Ship s = VSGameUtilsKt.getShipManagingPos(level, pos);
            // A block outside any ship, or a use with no player, does nothing, so the existing
            // managers stay as they were.
            if (s != null && ctx.getPlayer() != null) {
                ShipStoresManagement.init(cl, s);
                Player p = ctx.getPlayer();
                if (p.hasPermissions(2)) {
                    ShipRadarManagement.init(cl, s);
                }
                p.displayClientMessage(Components.literal("Weapon Manager Reprogrammed"), true);
                AllSoundEvents.PECULIAR_BELL_USE.play(p.level(), null, p.getX(), p.getY(), p.getZ(), 0.5f, 1.1f);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        super.appendHoverText(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        // The slug is read again on every hover rather than stored on the stack, so the tooltip
        // follows the latest reprogramming.
        pTooltipComponents.add(Components.literal(String.format("Set-up on %s", ShipStoresManagement.getWSlug())));
    }
}
