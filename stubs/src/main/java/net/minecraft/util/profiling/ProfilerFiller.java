// Stand-in for Minecraft 1.21.1: ProfilerFiller, written for this mod from its callers.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
