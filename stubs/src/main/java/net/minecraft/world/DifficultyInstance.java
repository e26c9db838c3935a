// Stand-in for Minecraft 1.21.1: DifficultyInstance, written for this mod from its callers.
package net.minecraft.world;

/** The local difficulty handed to a spawning mob; plain, it carries nothing. */
public class DifficultyInstance {
}
