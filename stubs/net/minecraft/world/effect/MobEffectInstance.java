// Stand-in for Minecraft's MobEffectInstance: an effect with duration, amplifier and display flags.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect getEffect, int getDuration, int getAmplifier, boolean isAmbient, boolean isVisible, boolean showIcon) {
    public MobEffectInstance(MobEffectInstance o) {
        this(o.getEffect, o.getDuration, o.getAmplifier, o.isAmbient, o.isVisible, o.showIcon);
    }
}
