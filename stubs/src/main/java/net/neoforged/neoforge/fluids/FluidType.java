// Stand-in for NeoForge 21.1: FluidType, written for this mod from its callers.
package net.neoforged.neoforge.fluids;

/** The physical traits of a fluid; none is kept here. */
public class FluidType {
    /**
     * Unlike NeoForge's FluidType, which keeps each property and reads it back through methods
     * such as getDensity, this one discards them.
     */
    public FluidType(Properties properties) {
    }

    public static final class Properties {
        private Properties() {}

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            return this;
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties temperature(int temperature) {
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            return this;
        }
    }
}
