// Stand-in for Minecraft 1.21.1: Options, written for this mod from its callers.
package net.minecraft.client;

/** Client options the mod reads. */
public class Options {
    /** F1: the GUI is hidden. */
    public boolean hideGui;
}
