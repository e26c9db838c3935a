// Stand-in for Minecraft 1.21.1: DamageSources, written for this mod from its callers.
package net.minecraft.world.damagesource;

public class DamageSources {
}
