// Stand-in for Minecraft 1.21.1: MobEffectInstance, written for this mod from its callers.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
