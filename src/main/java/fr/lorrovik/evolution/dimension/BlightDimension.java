package fr.lorrovik.evolution.dimension;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Key of the Blight dimension, and a check for whether a level is it.
 */
public final class BlightDimension {

	/**
	 * isBlight compares by this key only, so any level with this key counts as the Blight.
	 */
	public static final ResourceKey<Level> BLIGHT = ResourceKey.create(Registries.DIMENSION, EvolutionMod.id("blight"));

	private BlightDimension() {}

	public static boolean isBlight(Level level) {
		return level.dimension().equals(BLIGHT);
	}
}
