package fr.lorrovik.evolution.evolutions;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Evalue les evolutions d'un joueur.
 *
 * <p>La boucle reessaie jusqu'a ce que plus rien ne se debloque, ce qui gere les
 * chaines a plus de deux niveaux (une evolution de rang trois peut dependre d'une
 * evolution de rang deux debloquee dans le meme passage).
 */
public final class EvolutionManager {
    private EvolutionManager() {
    }

    /**
     * Teste toutes les evolutions non encore obtenues et ajoute celles dont les
     * conditions sont remplies. Retourne la liste de celles qui viennent de se
     * debloquer.
     */
    public static List<Evolution> evaluate(PlayerEvolutionData data) {
        List<Evolution> newlyUnlocked = new ArrayList<>();
        // L'humain n'est jamais calcule : il est accorde, il fonde la racine.
        if (data.addEvolution("human")) {
            data.recordEvolutionInHistory("human");
            newlyUnlocked.add(EvolutionRegistry.get("human"));
        }

        if (!Config.ENABLE_EVOLUTIONS.get()) {
            // Avec les evolutions desactivees, le joueur reste Humain
            data.setCurrentEvolution("human");
            return newlyUnlocked;
        }

        boolean changed;
        do {
            changed = false;
            for (Evolution evolution : EvolutionRegistry.all()) {
                if (data.hasEvolution(evolution.id())) {
                    continue;
                }
                // Une evolution secrete n'est calculee que si le mode est actif :
                // sinon elle n'existe pas du tout pour le joueur.
                if (evolution.secret() && !Config.ENABLE_SECRET_EVOLUTIONS.get()) {
                    continue;
                }
                if (!evolution.parentsOwned(data) || evolution.excluded(data) || !evolution.isMet(data)) {
                    continue;
                }
                data.addEvolution(evolution.id());
                data.recordEvolutionInHistory(evolution.id());
                newlyUnlocked.add(evolution);
                changed = true;
            }
        } while (changed);

        updateCurrent(data);
        return newlyUnlocked;
    }

    /**
     * Recalcule la forme courante du joueur : parmi ses evolutions obtenues, on
     * retient la plus avancee dans l'arbre, puis la plus rare a rang egal.
     */
    public static void updateCurrent(PlayerEvolutionData data) {
        Evolution best = EvolutionRegistry.get("human");
        for (String id : data.evolutions()) {
            Evolution candidate = EvolutionRegistry.get(id);
            if (candidate == null) {
                continue;
            }
            if (best == null || isBetter(candidate, best)) {
                best = candidate;
            }
        }
        if (best != null && !best.id().equals(data.currentEvolution())) {
            data.setCurrentEvolution(best.id());
        }
    }

    private static boolean isBetter(Evolution candidate, Evolution current) {
        if (candidate.tier() != current.tier()) {
            return candidate.tier() > current.tier();
        }
        if (candidate.rarity() != current.rarity()) {
            return candidate.rarity().ordinal() > current.rarity().ordinal();
        }
        return candidate.secret() && !current.secret();
    }

    /** Evolutions non obtenues et figees par l'exclusion. */
    public static List<Evolution> blockedByExclusion(PlayerEvolutionData data) {
        List<Evolution> out = new ArrayList<>();
        for (Evolution evolution : EvolutionRegistry.all()) {
            if (!data.hasEvolution(evolution.id()) && evolution.excluded(data)) {
                out.add(evolution);
            }
        }
        return out;
    }

    /**
     * L'evolution verrouillee dont la progression d'ensemble est la plus haute.
     */
    public static Evolution nearestLocked(PlayerEvolutionData data) {
        Evolution best = null;
        double bestProgress = 0.0;
        for (Evolution evolution : EvolutionRegistry.all()) {
            if (data.hasEvolution(evolution.id())) {
                continue;
            }
            if (evolution.secret() && !Config.ENABLE_SECRET_EVOLUTIONS.get()) {
                continue;
            }
            if (!evolution.parentsOwned(data) || evolution.excluded(data)) {
                continue;
            }
            double progress = evolution.progress(data);
            if (progress > bestProgress) {
                bestProgress = progress;
                best = evolution;
            }
        }
        return best;
    }
}
