// Stand-in for Minecraft 1.21.1: LightningBolt, written for this mod from its callers.
package net.minecraft.world.entity;

public class LightningBolt extends Entity {
}
