/*
 * Holds the local player's evolution data; each incoming tag replaces the whole object, and logout
 * resets it.
 */
package fr.lorrovik.evolution.client;

import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.nbt.CompoundTag;

/** Cache client des données d'évolution du joueur local, alimenté par le réseau. */
public final class ClientEvolutionData {

    private static PlayerEvolutionData data = new PlayerEvolutionData();

    private ClientEvolutionData() {
    }

    public static void accept(CompoundTag tag) {
        // A new object is swapped in, so references taken earlier from get keep the older data.
        data = EvolutionData.fromNbt(tag);
    }

    public static PlayerEvolutionData get() {
        return data;
    }

    public static void clear() {
        // The reset uses a fresh default object, not null.
        data = new PlayerEvolutionData();
    }
}
