/*
 * Declares one tyh$-prefixed method that returns effect-builder suppliers for a given GunItem fire
 * phase.
 */
package edn.stratodonut.tallyho.mixinducks;

import com.vicmatskiv.pointblank.client.effect.EffectBuilder;
import com.vicmatskiv.pointblank.item.GunItem;

import java.util.List;
import java.util.function.Supplier;

public interface MixinEffectLauncherDuck {
    public List<Supplier<EffectBuilder<? extends EffectBuilder<?, ?>, ?>>> tyh$getPhaseBuilders(GunItem.FirePhase phase);
}
