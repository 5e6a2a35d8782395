// Stand-in for Point Blank's effect builder (only named by the mod's duck interfaces).
package com.vicmatskiv.pointblank.client.effect;

public interface EffectBuilder<T extends EffectBuilder<T, E>, E> {
}
