// Stand-in for Minecraft 1.21.1: ProjectileWeaponItem, written for this mod from its callers.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
}
