// Stand-in for Create Big Cannons' trail smoke particle data (a lifetime in ticks).
package rbasamoyai.createbigcannons.effects.particles.smoke;

import net.minecraft.core.particles.ParticleOptions;

public record TrailSmokeParticleData(int lifetime) implements ParticleOptions {
}
