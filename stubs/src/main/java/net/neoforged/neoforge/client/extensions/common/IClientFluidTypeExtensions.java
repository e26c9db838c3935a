// Stand-in for NeoForge 21.1: IClientFluidTypeExtensions, written for this mod from its callers.
package net.neoforged.neoforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
}
