/*
 * On a gun mount, the shot that a held gun sends to the server becomes the mount's fire packet,
 * carrying the stack's seed (assigned once).
 */
package edn.stratodonut.tallyho.mixin.vpb;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.vicmatskiv.pointblank.item.GunItem;

import edn.stratodonut.tallyho.entity.GunMountEntity;
import edn.stratodonut.tallyho.network.CreateTypePacketHandler;
import edn.stratodonut.tallyho.network.ServerboundGunFirePacket;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Wraps the sendShot call inside GunItem.clientTick. When the player is not on a GunMountEntity,
 * the original call runs unchanged. On a mount it is replaced by a ServerboundGunFirePacket
 * carrying a long seed kept in the stack's tag.
 */
@Mixin(value = GunItem.class)
public class MixinGunItem {
    /**
     * Tag key under which the seed is stored on the gun stack.
     */
    private static final String SEED = "tyh$seed";

    @WrapOperation(method = "clientTick", at = @At(value = "INVOKE", target = "Lcom/vicmatskiv/pointblank/item/GunItem;sendShot(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;)V"))
    private void mixinSendShot(GunItem gun, Player player, ItemStack stack, Operation<Void> original) {
        if (!(player.m_20202_() instanceof GunMountEntity)) {
            original.call(gun, player, stack);
            return;
        }
        CompoundTag tag = stack.getOrCreateTag();
        // Written only when missing, so every later shot from the same stack sends the same seed;
        // the new Random matters only for the first shot.
        if (!tag.m_128441_(SEED))
            tag.putLong(SEED, new Random().nextLong());
        // original is not called on this path, so sendShot never runs for mounted shots.
        CreateTypePacketHandler.getChannel().sendToServer(new ServerboundGunFirePacket(tag.getLong(SEED)));
    }
}
