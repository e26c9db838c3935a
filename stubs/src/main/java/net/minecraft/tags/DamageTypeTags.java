// Stand-in for Minecraft 1.21.1: DamageTypeTags, written for this mod from its callers.
package net.minecraft.tags;

public final class DamageTypeTags {
}
