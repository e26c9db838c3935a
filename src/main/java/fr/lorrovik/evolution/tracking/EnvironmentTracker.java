package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Pratique des dimensions et résistance aux biomes. Tout est piloté par données :
 * température de biome et tags de biome, aucune liste scriptée.
 */
public final class EnvironmentTracker {
    /** Échantillonne tous les 40 ticks (2 s) : adapter au froid/chaud soutenus. */
    public static final int SAMPLE_INTERVAL = 40;

    private EnvironmentTracker() {}

    /**
     * The Nether and the End return early, so biome temperature and ocean credit apply only in
     * other dimensions.
     */
    public static void sample(ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        var level = player.level();
        Holder<Biome> biome = level.getBiome(pos);

        // Pratique des dimensions : exposition au Nether (chaleur) et à l'End.
        if (level.dimension().equals(Level.NETHER)) {
            Progression.gain(player, EvolutionStat.NETHER_EXPOSURE, 0.22, "nether");
            Progression.gain(player, EvolutionStat.FIRE_ADAPTATION, 0.1, "nether_heat");
            return;
        }
        if (level.dimension().equals(Level.END)) {
            Progression.gain(player, EvolutionStat.END_EXPOSURE, 0.24, "end");
            Progression.gain(player, EvolutionStat.ARCANE, 0.08, "end_arcane");
            return;
        }

        float temperature = biome.value().getBaseTemperature();
        // Temperatures strictly between 0.15 and 1.5 earn no climate adaptation.
        if (temperature >= HOT_THRESHOLD) {
            Progression.gain(player, EvolutionStat.FIRE_ADAPTATION, 0.12, "hot_biome");
        } else if (temperature <= COLD_THRESHOLD) {
            Progression.gain(player, EvolutionStat.COLD_ADAPTATION, 0.12, "cold_biome");
        }

        // A biome carrying both tags is still credited only once per sample.
        if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN)) {
            Progression.gain(player, EvolutionStat.AQUATIC_ADAPTATION, 0.10, "ocean_biome");
        }
    }

    private static final float HOT_THRESHOLD = 1.5f;
    private static final float COLD_THRESHOLD = 0.15f;
}
