// Stand-in for Forge's FMLEnvironment: the physical side of this JVM. The stand-in host runs the
// server and the client in one JVM, so it is CLIENT (a run may set it before loading a mod).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
