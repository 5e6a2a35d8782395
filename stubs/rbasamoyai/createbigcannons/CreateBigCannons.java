// Stand-in for Create Big Cannons' main class: only its custom explosion hook.
package rbasamoyai.createbigcannons;

import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class CreateBigCannons {
    /** On the server, runs the explosion (which records itself in the level); the client does nothing. */
    public static void handleCustomExplosion(Level level, Explosion explosion) {
        if (level.f_46443_) return;
        explosion.explode();
        explosion.finalizeExplosion(true);
    }
}
