/*
 * Declares extra gun-item operations under tyh$ names. They cover accuracy (inaccuracy
 * adjustment), ammo (first compatible AmmoItem for a fire mode), range (server-side maximum
 * shooting distance), hit-scan resolution and a per-stack random seed. tyh$getPhaseBuilders has
 * the same signature as the one in MixinEffectLauncherDuck.
 */
package edn.stratodonut.tallyho.mixinducks;

import com.vicmatskiv.pointblank.client.effect.EffectBuilder;
import com.vicmatskiv.pointblank.item.AmmoItem;
import com.vicmatskiv.pointblank.item.FireModeInstance;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

public interface MixinGunItemDuck {
    public double tyh$AdjustInaccuracy(Player player, ItemStack itemStack, boolean isAccurate);
    public AmmoItem tyh$getFirstCompatibleProjectile(ItemStack stack, FireModeInstance fireModeInstance);
    public double tyh$getMaxServerShootingDistance(ItemStack stack, boolean fromPlayer, ServerLevel level);
    /**
     * Takes the client timestamp, an advantage in milliseconds, the HitResult, its distance and a
     * list of block positions hit.
     */
    public void tyh$hitScanTarget(Player player, ItemStack stack, int playerClientTimestamp, int playerAdvantageMs, HitResult hr, double distance, List<BlockPos> hitBlocks);
    /**
     * The name says an existing seed is returned, or one is assigned to the stack if none exists.
     */
    public long tyh$getOrAssignRandomSeed(ItemStack stack);
    public List<Supplier<EffectBuilder<? extends EffectBuilder<?, ?>, ?>>> tyh$getPhaseBuilders(GunItem.FirePhase phase);
}
