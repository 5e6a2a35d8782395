// Stand-in for Create Big Cannons' config: only the munitions trail type that the mod reads.
package rbasamoyai.createbigcannons.config;

import java.util.function.Supplier;

import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile.TrailType;

public class CBCConfigs {
    public static final Server SERVER = new Server();

    public static class Server {
        public final Munitions munitions = new Munitions();
    }

    public static class Munitions {
        public final Supplier<TrailType> bigCannonTrailType = () -> TrailType.LONG;
    }
}
