// Stand-in for Minecraft 1.21.1: SoundSource, written for this mod from its callers.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS;
}
