package fr.lorrovik.evolution.dimension;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent state of the Blight, stored on the overworld: whether its heart
 * has been slain.
 */
public class BlightState extends SavedData {

	private static final String FILE = "evolution_blight";

	/** Whether the heart has been slain. */
	private boolean heartSlain;

	/**
	 * A new state is created when the file is absent, and load is used when it exists.
	 */
	public static final SavedData.Factory<BlightState> FACTORY = new SavedData.Factory<>(
		BlightState::new, BlightState::load, null
	);

	public static BlightState of(MinecraftServer server) {
		// Always the overworld's storage, whichever level asks.
		return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE);
	}

	public static BlightState of(ServerLevel level) {
		return of(level.getServer());
	}

	/** Whether the heart has been slain. */
	public boolean sourceSealed() {
		return heartSlain;
	}

	/**
	 * Record the kill.
	 *
	 * @return {@code false} if it was already recorded.
	 */
	public boolean slayMother() {
		// Only the first kill marks the data dirty, so repeated calls never rewrite the save.
		if (heartSlain) {
			return false;
		}
		heartSlain = true;
		setDirty();
		return true;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putBoolean("heartSlain", heartSlain);
		return tag;
	}

	private static BlightState load(CompoundTag tag, HolderLookup.Provider registries) {
		BlightState state = new BlightState();
		// A missing key reads as false, so a file without it means the heart is not slain.
		state.heartSlain = tag.getBoolean("heartSlain");
		return state;
	}
}
