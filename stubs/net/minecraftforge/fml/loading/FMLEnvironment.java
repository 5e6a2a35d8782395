// Stand-in for Forge's FMLEnvironment: the physical side of this JVM, CLIENT since the stand-in host
// runs the server and the client in one JVM.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
