// Stand-in for Minecraft 1.21.1: LightLayer, written for this mod from its callers.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK;
}
