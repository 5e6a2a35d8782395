// Stand-in for Minecraft's MobEffects: the effect the mod names, and lookup by name.
package net.minecraft.world.effect;

import java.util.Map;

public class MobEffects {
    public static final MobEffect f_19615_ = new MobEffect("wither");
    private static final Map<String, MobEffect> BY_NAME = Map.of(f_19615_.name(), f_19615_);

    public static MobEffect byName(String name) { return BY_NAME.get(name); }
}
