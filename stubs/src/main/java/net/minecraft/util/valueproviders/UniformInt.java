// Stand-in for Minecraft 1.21.1: UniformInt, written for this mod from its callers.
package net.minecraft.util.valueproviders;

public class UniformInt {
}
