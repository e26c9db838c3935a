// Stand-in for Minecraft 1.21.1: DamageType, written for this mod from its callers.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
