// Stand-in for Minecraft's BlockBehaviour and its Properties (hardness, collision, redstone source).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    public final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public static class Properties {
        public float hardness;
        public boolean collision = true, air, signalSource;

        public static Properties of() { return new Properties(); }

        /**
         * Sets only hardness; Minecraft's strength(float) also sets explosion resistance to the
         * same value.
         */
        public Properties strength(float hardness) {
            this.hardness = hardness;
            return this;
        }

        public Properties noCollission() {
            this.collision = false;
            return this;
        }

        /**
         * Unlike Minecraft's air(), this also turns off collision.
         */
        public Properties air() {
            this.air = true;
            return noCollission();
        }

        public Properties signalSource() {
            this.signalSource = true;
            return this;
        }
    }
}
