// Stand-in for NeoForge 21.1: FMLEnvironment, written for this mod from its callers.
package net.neoforged.fml.loading;

public class FMLEnvironment {
}
