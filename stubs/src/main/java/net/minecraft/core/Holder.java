// Stand-in for Minecraft 1.21.1: Holder, written for this mod from its callers.
package net.minecraft.core;

public interface Holder<T> {
}
