package fr.lorrovik.evolution.progress;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionRarity;
import fr.lorrovik.evolution.evolutions.EvolutionRegistry;
import fr.lorrovik.evolution.fx.EvolutionSounds;
import fr.lorrovik.evolution.fx.ParticleFx;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tout ce qui concerne les récompenses à long terme : la réincarnation d'une stat
 * (prestige) et la renaissance du personnage entier (ascension).
 */
public final class Legacy {
    private Legacy() {
    }

    /** Une stat peut tourner une fois atteint son niveau maximal actuel. */
    public static boolean canPrestige(PlayerEvolutionData data, EvolutionStat stat) {
        // All three must hold: prestige is enabled, the current level is at or above the current
        // max, and the rank is still below the configured cap.
        return Config.ENABLE_PRESTIGE.get()
                && data.get(stat) >= data.maxLevel(stat)
                && data.prestigeRank(stat) < Config.PRESTIGE_MAX_RANK.get();
    }

    /** Lance le prestige : incrémente le rang de la stat. */
    public static boolean prestige(ServerPlayer player, PlayerEvolutionData data, EvolutionStat stat) {
        if (!canPrestige(data, stat)) return false;
        data.addPrestige(stat);
        // Read after addPrestige, so the message shows the new rank.
        int rank = data.prestigeRank(stat);
        player.displayClientMessage(Component.translatable("evolution.prestige.done",
                Component.translatable(stat.translationKey()), rank, (int) data.maxLevel(stat))
                .withStyle(ChatFormatting.GOLD), false);
        ParticleFx.evolution(player);
        ParticleFx.sound(player, EvolutionSounds.EVOLUTION.get(), 0.9f, 0.85f);
        // Synced last so the client receives the state after the rank change.
        EvolutionNetwork.sync(player);
        return true;
    }

    /** Multiplicateur global d'XP issu des prestiges et de l'ascension (≥ 1). */
    public static double xpMultiplier(PlayerEvolutionData data) {
        double perPrestige = Config.PRESTIGE_XP_BONUS.get();
        // The cap applies to the combined bonus before 1 is added. For example, 3 prestiges × 0.05
        // plus 1 ascension × 0.10 gives 0.25, limited to LEGACY_XP_CAP.
        double bonus = data.totalPrestige() * perPrestige
                + data.ascensions() * Config.ASCENSION_XP_BONUS.get();
        return 1.0 + Math.min(Config.LEGACY_XP_CAP.get(), bonus);
    }

    /** Vrai si le joueur remplit les conditions d'ascension. */
    public static boolean canAscend(PlayerEvolutionData data) {
        if (!Config.ENABLE_ASCENSION.get()) return false;
        if (data.totalPrestige() < Config.ASCENSION_PRESTIGE_REQUIRED.get()) return false;
        // Au moins une évolution légendaire ou secrète.
        for (String id : data.evolutions()) {
            // Ids with no registry entry come back null and are skipped instead of failing.
            Evolution e = EvolutionRegistry.get(id);
            if (e != null && (e.rarity() == EvolutionRarity.LEGENDARY || e.rarity() == EvolutionRarity.SECRET)) {
                return true;
            }
        }
        return false;
    }

    /** Indique, en message clair, ce qu'il manque pour l'ascension. */
    public static net.minecraft.network.chat.Component ascensionRequirement(PlayerEvolutionData data) {
        int p = data.totalPrestige();
        int needP = Config.ASCENSION_PRESTIGE_REQUIRED.get();
        if (p < needP) {
            return net.minecraft.network.chat.Component.translatable("evolution.ascension.need_prestige", needP, p);
        }
        // A prestige shortfall is reported first. Otherwise the legendary or secret evolution
        // requirement is named.
        return net.minecraft.network.chat.Component.translatable("evolution.ascension.need_legendary");
    }

    /** Réincarnation du personnage entier. */
    public static boolean ascend(ServerPlayer player, PlayerEvolutionData data) {
        if (!canAscend(data)) return false;
        // The count is incremented before the reset, and the messages, effects and sync all come
        // after both calls.
        data.addAscension();
        fr.lorrovik.evolution.abilities.ToggleAbilities.disableAll(player, data, null);
        data.resetForAscension();
        player.displayClientMessage(Component.translatable("evolution.ascension.done", data.ascensions())
                .withStyle(ChatFormatting.LIGHT_PURPLE), false);
        player.displayClientMessage(Component.translatable("evolution.ascension.kept")
                .withStyle(ChatFormatting.GRAY), false);
        ParticleFx.evolution(player);
        ParticleFx.sound(player, EvolutionSounds.EVOLUTION.get(), 1.0f, 0.7f);
        EvolutionNetwork.sync(player);
        return true;
    }

    /** Bonus permanent de vie issu des ascensions. */
    public static double ascensionHealth(PlayerEvolutionData data) {
        // Linear with no cap. For example, 2 ascensions × 2.0 gives 4.0.
        return data.ascensions() * Config.ASCENSION_HEALTH_BONUS.get();
    }
}
