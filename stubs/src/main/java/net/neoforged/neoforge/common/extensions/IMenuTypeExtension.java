// Stand-in for NeoForge 21.1: IMenuTypeExtension, written for this mod from its callers.
package net.neoforged.neoforge.common.extensions;

public interface IMenuTypeExtension<T extends net.minecraft.world.inventory.AbstractContainerMenu> {
}
