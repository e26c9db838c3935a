// Stand-in for NeoForge 21.1: FMLEnvironment, written for this mod from its callers.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The physical side; the host start sets it before building the mod. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
