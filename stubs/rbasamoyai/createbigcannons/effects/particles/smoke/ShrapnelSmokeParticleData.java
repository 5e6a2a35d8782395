// Stand-in for Create Big Cannons' shrapnel smoke particle data (no parameters).
package rbasamoyai.createbigcannons.effects.particles.smoke;

import net.minecraft.core.particles.ParticleOptions;

public record ShrapnelSmokeParticleData() implements ParticleOptions {
}
