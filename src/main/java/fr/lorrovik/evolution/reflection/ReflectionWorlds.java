/*
 * Persists, in the overworld's data storage, which reflection dimension each player is assigned
 * and where each player last entered from. worldOf hands out slots in turn and marks the data
 * dirty. remember does the same for positions, so save writes both maps as NBT keyed by UUID
 * string. load rebuilds the maps, skipping entries it cannot parse.
 */
package fr.lorrovik.evolution.reflection;

import fr.lorrovik.evolution.EvolutionMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/*
 * Les mondes réfléchis et à qui ils appartiennent.
 *
 * Les joueurs se partagent un ensemble de POOL dimensions. Quand les joueurs sont plus
 * nombreux que les mondes, l'attribution reboucle : deux joueurs peuvent marcher dans le
 * même monde.
 */
public class ReflectionWorlds extends SavedData {

    /**
     * Slots run from 0 to POOL - 1, and key turns a slot into a dimension key.
     */
    public static final int POOL = 8;

    private static final String FILE = "evolution_reflections";

    /**
     * Nothing in this class removes entries, so the size counts every player ever assigned.
     */
    private final Map<UUID, Integer> assigned = new HashMap<>();
    private final Map<UUID, Departure> departures = new HashMap<>();

    /*
     * Où le joueur se trouvait avant d'entrer dans le Reflet.
     */
    public record Departure(ResourceKey<Level> dimension, double x, double y, double z) {
    }

    /**
     * A new, empty instance is created when the file does not exist; otherwise load reads the
     * saved one.
     */
    public static final SavedData.Factory<ReflectionWorlds> FACTORY = new SavedData.Factory<>(
            ReflectionWorlds::new,
            ReflectionWorlds::load,
            null
    );

    public static ReflectionWorlds of(MinecraftServer server) {
        // The data is always stored on the overworld, so every dimension sees the same instance.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE);
    }

    /*
     * Le monde dans lequel ce joueur doit être téléporté.
     *
     * L'attribution suit l'ordre d'arrivée, tour à tour sur chaque monde.
     */
    public ResourceKey<Level> worldOf(UUID player) {
        Integer index = assigned.get(player);
        if (index == null) {
            // Slots wrap around: the ninth player, arriving when the size is 8, gets slot 0 and
            // shares it with the first.
            index = assigned.size() % POOL;
            assigned.put(player, index);
            // Without this the new assignment would not be saved and could change after a restart.
            setDirty();
        }
        return key(index);
    }

    /*
     * Vrai si le monde de ce joueur est aussi attribué à un autre joueur.
     */
    public boolean isShared(UUID player) {
        Integer mine = assigned.get(player);
        if (mine == null) {
            return false;
        }
        // Linear scan over every assignment, skipping the player's own entry.
        return assigned.entrySet().stream().anyMatch(entry ->
                mine.equals(entry.getValue()) && !entry.getKey().equals(player));
    }

    public static ResourceKey<Level> key(int index) {
        return ResourceKey.create(Registries.DIMENSION,
                EvolutionMod.id("reflection_" + index));
    }

    public static boolean isReflection(Level level) {
        // Matches by name alone, without checking the index against POOL.
        return level.dimension().location().getNamespace().equals("evolution")
                && level.dimension().location().getPath().startsWith("reflection_");
    }

    public void remember(UUID player, ServerLevel from, double x, double y, double z) {
        departures.put(player, new Departure(from.dimension(), x, y, z));
        setDirty();
    }

    public Departure departure(UUID player) {
        return departures.get(player);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag slots = new CompoundTag();
        // Each UUID becomes a string key holding its slot index.
        assigned.forEach((player, index) -> slots.putInt(player.toString(), index));
        tag.put("assigned", slots);

        CompoundTag back = new CompoundTag();
        departures.forEach((player, departure) -> {
            CompoundTag entry = new CompoundTag();
            // The dimension is stored as the text of its resource location, and load parses it
            // back.
            entry.putString("dimension", departure.dimension().location().toString());
            entry.putDouble("x", departure.x());
            entry.putDouble("y", departure.y());
            entry.putDouble("z", departure.z());
            back.put(player.toString(), entry);
        });
        tag.put("departures", back);
        return tag;
    }

    private static ReflectionWorlds load(CompoundTag tag, HolderLookup.Provider registries) {
        ReflectionWorlds worlds = new ReflectionWorlds();
        // A missing compound reads as empty, so older or blank saves load with no entries.
        CompoundTag slots = tag.getCompound("assigned");
        for (String key : slots.getAllKeys()) {
            UUID player = parse(key);
            if (player != null) {
                worlds.assigned.put(player, slots.getInt(key));
            }
        }
        CompoundTag back = tag.getCompound("departures");
        for (String key : back.getAllKeys()) {
            UUID player = parse(key);
            if (player == null) {
                continue;
            }
            CompoundTag entry = back.getCompound(key);
            // Entries with an unreadable dimension are dropped rather than failing the load.
            // Missing coordinates read as 0.
            ResourceLocation id = ResourceLocation.tryParse(entry.getString("dimension"));
            if (id == null) {
                continue;
            }
            worlds.departures.put(player, new Departure(
                    ResourceKey.create(Registries.DIMENSION, id),
                    entry.getDouble("x"), entry.getDouble("y"), entry.getDouble("z")));
        }
        return worlds;
    }

    /**
     * Returns null for a malformed key so the loops above can skip that entry.
     */
    private static UUID parse(String key) {
        try {
            return UUID.fromString(key);
        } catch (IllegalArgumentException malformed) {
            return null;
        }
    }
}
