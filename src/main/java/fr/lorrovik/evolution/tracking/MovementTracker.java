package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.progress.DiminishingReturns;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.stats.EvolutionStat;

import net.minecraft.server.level.ServerPlayer;

/**
 * Se base sur le delta de position entre deux échantillons : seul le déplacement
 * réellement effectué est crédité.
 *
 * <p>Les joueurs montés, en vol et spectateurs n'apportent rien.
 */
public final class MovementTracker {
    /** Échantillonne tous les 10 ticks (0,5 s). */
    public static final int SAMPLE_INTERVAL = 10;
    /** Limite supérieure par échantillon : au-delà, le déplacement est ignoré (téléportation, etc.). */
    private static final double MAX_PLAUSIBLE_STEP = 40.0;

    private MovementTracker() {}

    public static void sample(ServerPlayer player, PlayerEvolutionData data) {
        if (player.isPassenger() || player.getAbilities().flying || player.isSpectator()) {
            // The reference point keeps moving, so dismounting or landing is not later credited as
            // one large step.
            data.setLastPosition(player.getX(), player.getY(), player.getZ()); // avance sans créditer
            return;
        }
        // The first sample only records a position, because there is no delta yet.
        if (!data.hasLastPosition()) {
            data.setLastPosition(player.getX(), player.getY(), player.getZ());
            return;
        }

        double dx = player.getX() - data.lastX();
        double dy = player.getY() - data.lastY();
        double dz = player.getZ() - data.lastZ();
        // Updated before the plausibility check, so after a teleport the next sample measures from
        // the destination.
        data.setLastPosition(player.getX(), player.getY(), player.getZ());

        // Only horizontal distance is credited for most modes. dy matters only for climbing and
        // for the stillness test.
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // 40 blocks per 10-tick sample is treated as implausible movement.
        if (horizontal > MAX_PLAUSIBLE_STEP) {
            return; // téléportation/lancer d'EnderPearl/commande — pas d'acquisition
        }
        // Both the horizontal and vertical change must be under 0.05 to count as still.
        if (horizontal < 0.05 && Math.abs(dy) < 0.05) {
            return; // immobile
        }

        // Un seul mode de déplacement est crédité, par ordre de priorité.
        if (player.isInWater() || player.isUnderWater()) {
            Progression.gain(player, EvolutionStat.SWIMMING, horizontal * 0.045, "swim");
            Progression.gain(player, EvolutionStat.ENDURANCE, horizontal * 0.012, "swim_endurance");
            Progression.gain(player, EvolutionStat.AQUATIC_ADAPTATION, horizontal * 0.010, "swim_adapt");
            Progression.gain(player, EvolutionStat.DISTANCE_TRAVELED, horizontal * 0.010, "distance");
        } else if (player.onClimbable() && dy > 0.1) {
            Progression.gain(player, EvolutionStat.CLIMBING, dy * 0.09, "climb");
            Progression.gain(player, EvolutionStat.ENDURANCE, dy * 0.010, "climb_endurance");
        } else if (player.isSprinting()) {
            Progression.gain(player, EvolutionStat.RUNNING, horizontal * 0.04, "sprint");
            Progression.gain(player, EvolutionStat.ENDURANCE, horizontal * 0.018, "sprint_endurance");
            Progression.gain(player, EvolutionStat.AGILITY, horizontal * 0.012, "sprint_agility");
            Progression.gain(player, EvolutionStat.DISTANCE_TRAVELED, horizontal * 0.020, "distance");
        } else if (player.onGround() && horizontal > 0.10) {
            Progression.gain(player, EvolutionStat.WALKING, horizontal * 0.030, "walk");
            Progression.gain(player, EvolutionStat.ENDURANCE, horizontal * 0.006, "walk_endurance");
            Progression.gain(player, EvolutionStat.DISTANCE_TRAVELED, horizontal * 0.012, "distance");
        }
    }

    /**
     * Progression au saut, pondérée par le contexte (sprint, combat, eau) et réduite
     * lorsque le joueur saute toujours au même endroit.
     */
    public static void onJump(ServerPlayer player, PlayerEvolutionData data) {
        // The multipliers stack. A sprinting jump in combat gives 5.0, a jump in water alone gives
        // 0.3, and all three together give 1.5.
        double context = 1.0;
        if (player.isSprinting()) context *= 2.0;       // saut en course
        if (isInCombat(player)) context *= 2.5;              // saut en combat
        if (player.isInWater()) context *= 0.3;         // saut dans l'eau, moins exigeant
        // Réduction spatiale : sauter sur place devient moins rentable
        double spatial = DiminishingReturns.spatialFactor(data, "jump", player.getX(), player.getY(), player.getZ());
        double bonus = context * spatial;

        Progression.gain(player, EvolutionStat.JUMPING, 0.22, "jump", bonus);
        Progression.gain(player, EvolutionStat.AGILITY, 0.10, "jump_agility", bonus);
    }

    public static boolean isInCombat(ServerPlayer player) {
        // && binds tighter than ||, so hurtTime > 0 alone is enough. Otherwise the last hit by a
        // mob must be under 100 ticks (5 s) old.
        return player.hurtTime > 0 || player.getLastHurtByMob() != null
                && player.tickCount - player.getLastHurtByMobTimestamp() < 100;
    }
}
