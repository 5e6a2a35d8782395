// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_12088_ = SoundEvent.createVariableRangeEvent(new ResourceLocation("ui.button.click"));
}
