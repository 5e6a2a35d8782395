// Stand-in for Minecraft's ExplosionDamageCalculator: the default rules.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
