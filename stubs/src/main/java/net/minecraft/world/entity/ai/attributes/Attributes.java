// Stand-in for Minecraft 1.21.1: Attributes, written for this mod from its callers.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
