package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * Exploitation des ressources. Les familles de blocs sont reconnues par tags (pilotés par données);
 * les blocs non répertoriés tombent dans un gain générique de minage au lieu d'être ignorés.
 * Miner en profondeur applique un bonus de profondeur.
 */
public final class MiningTracker {
    private MiningTracker() {}

    public static void onBlockBroken(ServerPlayer player, BlockPos pos, BlockState state) {
        float hardness = state.getDestroySpeed(player.level(), pos);
        // This skips instant-break blocks (0) and blocks with negative hardness, except crops:
        // they all break instantly, and the crops branch below would otherwise never run.
        if (hardness <= 0 && !state.is(BlockTags.CROPS)) {
            return; // Casser des blocs instantanés ne représente aucune compétence.
        }

        // Example: Y=-10 gives 1.6, Y=20 gives 1.25, and Y=40 or above gives 1.0.
        double depthBonus = pos.getY() < 0 ? 1.6 : (pos.getY() < 40 ? 1.25 : 1.0);

        // Branch order decides a block in several tags. Logs win over crops, and crops win over
        // ores. Logs and crops ignore the depth bonus.
        if (state.is(BlockTags.LOGS)) {   // Bûcheronnage
            Progression.gain(player, EvolutionStat.WOODCUTTING, 0.16, "chop");
            Progression.gain(player, EvolutionStat.STRENGTH, 0.03, "chop_strength");
        } else if (state.is(BlockTags.CROPS)) {   // Récolte agricole
            Progression.gain(player, EvolutionStat.FARMING, 0.18, "harvest");
        } else if (state.is(Tags.Blocks.ORES)) {   // Minerai : enseigne une fouille minutieuse.
            Progression.gain(player, EvolutionStat.MINING, 0.45, "mine_ore", depthBonus);
            Progression.gain(player, EvolutionStat.PERCEPTION, 0.09, "mine_perception", depthBonus);
            Progression.gain(player, EvolutionStat.STRENGTH, 0.05, "mine_strength", depthBonus);
        } else {   // Autres blocs : gain modeste selon la dureté
            // Example: hardness 1.5 gives 0.075. Hardness is capped at 8, so the gain never
            // exceeds 0.4 before the depth bonus.
            Progression.gain(player, EvolutionStat.MINING, 0.10 * Math.min(hardness, 8f) * 0.5, "mine_stone", depthBonus);
            Progression.gain(player, EvolutionStat.ENDURANCE, 0.012, "mine_endurance", depthBonus);
        }
    }
}
