package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;

/**
 * Exploration pilotée par données : nouveaux biomes, distance au spawn partagé, profondeurs.
 * Échantillonné à basse fréquence.
 */
public final class ExplorationTracker {
    /** Échantillonne tous les 60 ticks (3 s). */
    public static final int SAMPLE_INTERVAL = 60;

    private ExplorationTracker() {}

    /**
     * Biome, distance and depth are evaluated independently, so one sample can credit all three.
     */
    public static void sample(ServerPlayer player, PlayerEvolutionData data) {
        BlockPos pos = player.blockPosition();

        // Nouveaux biomes : plus rare, donc raisonnablement généreux.
        Holder<Biome> biome = player.level().getBiome(pos);
        // Biomes without a registry key are skipped.
        Optional<ResourceKey<Biome>> key = biome.unwrapKey();
        if (key.isPresent()) {
            String biomeId = key.get().location().toString();
            // Only a true result from visitBiome pays the large one-off gains.
            if (data.visitBiome(biomeId)) {
                Progression.gainDirect(player, EvolutionStat.BIOME_EXPOSURE, 2.5);
                Progression.gainDirect(player, EvolutionStat.EXPLORATION, 1.8);
                Progression.gainDirect(player, EvolutionStat.PERCEPTION, 0.8);
            }
        }

        // Distance au spawn partagé : l'exploration augmente avec la distance au-delà de la zone de départ.
        BlockPos spawn = player.level().getSharedSpawnPos();
        // distSqr includes Y, so this is a 3D distance. Height also counts toward the 500-block
        // threshold.
        double distanceFromSpawn = Math.sqrt(pos.distSqr(spawn));
        if (distanceFromSpawn > 500) {
            // Example: at 1000 blocks the factor is 0.5, giving a weight of 1.5. From 6000 blocks
            // the factor is capped at 3, giving a weight of 4.
            double factor = Math.min(3.0, distanceFromSpawn / 2000.0);
            Progression.gain(player, EvolutionStat.EXPLORATION, 0.14, "far_from_spawn", 1.0 + factor);
            Progression.gain(player, EvolutionStat.ENDURANCE, 0.04, "far_endurance", 1.0 + factor);
        }

        // Bonus souterrain : la partie profonde passe sous Y=0.
        if (pos.getY() < 40 && !player.level().canSeeSky(pos)) {
            double depth = pos.getY() < 0 ? 1.8 : 1.0;
            Progression.gain(player, EvolutionStat.UNDERGROUND_EXPOSURE, 0.20, "underground", depth);
            Progression.gain(player, EvolutionStat.PERCEPTION, 0.05, "underground_perception", depth);
        }
    }

    /** Retourne le nombre de biomes visités par le joueur. */
    public static int biomesDiscovered(PlayerEvolutionData data) {
        return data.visitedBiomes().size();
    }
}
