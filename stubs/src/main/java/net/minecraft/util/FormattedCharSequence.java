// Stand-in for Minecraft 1.21.1: FormattedCharSequence, written for this mod from its callers.
package net.minecraft.util;

public interface FormattedCharSequence {
}
