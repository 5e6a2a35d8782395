// Stand-in for Create Big Cannons' config: only the munitions trail type that the mod reads.
package rbasamoyai.createbigcannons.config;

import rbasamoyai.createbigcannons.munitions.big_cannon.AbstractBigCannonProjectile.TrailType;

public class CBCConfigs {
    public static final Server SERVER = new Server();

    public static class Server {
        public final Munitions munitions = new Munitions();
    }

    public static class Munitions {
        public final Value<TrailType> bigCannonTrailType = new Value<>(TrailType.LONG);
    }

    /** A config value; a run may set it. */
    public static class Value<T> {
        private T value;

        public Value(T value) { this.value = value; }

        public T get() { return this.value; }

        public void set(T value) { this.value = value; }
    }
}
