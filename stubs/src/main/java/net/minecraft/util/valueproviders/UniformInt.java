// Stand-in for Minecraft 1.21.1: UniformInt, written for this mod from its callers.
package net.minecraft.util.valueproviders;

/** A whole number drawn evenly between two bounds; nothing draws one here. */
public class UniformInt {
    public static UniformInt of(int min, int max) {
        return new UniformInt();
    }
}
