// Stand-in for NeoForge 21.1: ModConfig, written for this mod from its callers.
package net.neoforged.fml.config;

public class ModConfig {

    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;
    }
}
