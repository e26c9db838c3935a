// Stand-in for Minecraft 1.21.1: SoundEvents, written for this mod from its callers.
package net.minecraft.sounds;

public class SoundEvents {
}
