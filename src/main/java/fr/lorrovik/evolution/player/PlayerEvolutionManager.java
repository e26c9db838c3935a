/*
 * Runs every per-player mechanic from one tick entry point. It offsets each player's schedule by
 * entity id, so their samplers fire on different ticks. tick dispatches samplers and per-second
 * systems by modulo checks on that phase. It runs evaluate whenever a per-player counter reaches
 * the configured interval. It sends a dirty sync at most once per SYNC_INTERVAL. evaluate turns
 * new traits, evolutions, synergies and mutations into bonuses, notifications and an immediate
 * sync. onJoin runs under Guard when the data reports pending join setup, then evaluates and
 * pushes the full state.
 */
package fr.lorrovik.evolution.player;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.PassiveEffects;
import fr.lorrovik.evolution.abilities.ToggleAbilities;
import fr.lorrovik.evolution.advancement.Advancements;
import fr.lorrovik.evolution.anchor.AnchorSync;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.dimension.BlightRules;
import fr.lorrovik.evolution.evolutions.Evolution;
import fr.lorrovik.evolution.evolutions.EvolutionManager;
import fr.lorrovik.evolution.fx.ParticleFx;
import fr.lorrovik.evolution.mana.ManaManager;
import fr.lorrovik.evolution.moon.MoonGift;
import fr.lorrovik.evolution.mutation.MutationManager;
import fr.lorrovik.evolution.network.EvolutionNetwork;
import fr.lorrovik.evolution.network.NotificationPayload;
import fr.lorrovik.evolution.perf.Profiler;
import fr.lorrovik.evolution.progress.Progression;
import fr.lorrovik.evolution.progress.StatDecay;
import fr.lorrovik.evolution.putrid.PutridGrowth;
import fr.lorrovik.evolution.stats.EvolutionStat;
import fr.lorrovik.evolution.stats.StatGameplay;
import fr.lorrovik.evolution.synergy.Synergy;
import fr.lorrovik.evolution.synergy.SynergyManager;
import fr.lorrovik.evolution.tracking.EnvironmentTracker;
import fr.lorrovik.evolution.tracking.ExplorationTracker;
import fr.lorrovik.evolution.tracking.MovementTracker;
import fr.lorrovik.evolution.tracking.SurvivalTracker;
import fr.lorrovik.evolution.traits.BonusManager;
import fr.lorrovik.evolution.traits.Trait;
import fr.lorrovik.evolution.traits.TraitManager;
import fr.lorrovik.evolution.world.WorldEvents;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Orchestre l'ensemble des systèmes pour un joueur, de façon échelonnée :
 * chaque mécanique n'a lieu que tous les N ticks pour préserver les performances.
 */
public final class PlayerEvolutionManager {

    /** Intervalle de synchronisation : une fois par seconde. */
    private static final int SYNC_INTERVAL = 20;

    /** Vérification des succès : rattrape les jalons atteints entre deux réévaluations. */
    private static final int ADVANCEMENT_CATCHUP = 20;

    /** Intervalle d'une veille nocturne : toutes les cinq secondes, hors sommeil. */
    private static final int NIGHT_WATCH_INTERVAL = 100;

    /** Intervalle d'une chance lunaire : une fois par seconde. */
    private static final int MOON_GIFT_INTERVAL = 20;

    /** Suggestion envoyée une fois 85 % d'un palier atteints. */
    private static final double HINT_THRESHOLD = 0.85;

    private PlayerEvolutionManager() {
    }

    /**
     * Tick principal d'un joueur. L'ordre suit les dépendances : les suivis alimentent
     * les stats, l'évaluation déclenche les propositions de mutation, puis la
     * synchronisation informe le client.
     */
    public static void tick(ServerPlayer player) {
        // The begin here pairs with end("tick") at the bottom. An exception in between leaves the
        // start stored until the next begin overwrites it.
        Profiler.begin("tick");
        PlayerEvolutionData data = EvolutionData.of(player);

        // Une erreur pendant la mise en place de connexion ne doit pas interrompre la partie.
        if (data.consumeJoinSetup()) {
            // Guard logs a failure, rate-limited per label, and returns false, so the rest of this
            // tick still runs for the player.
            Guard.run("la mise en place de connexion", player, () -> onJoin(player));
        }

        data.incrementPlayTicks();
        AbilityManager.tickCooldowns(data);

        // Adding the entity id staggers players. With gameTime 1000 and interval 20, a player with
        // id 0 fires at 1000, while id 3 has phase 1003 and fires at gameTime 1017.
        long phase = player.level().getGameTime() + player.getId();

        if (phase % MovementTracker.SAMPLE_INTERVAL == 0) {
            MovementTracker.sample(player, data);
        }
        // This cadence also drives automatic ability triggers and the sleep hook, which only fires
        // if the player is asleep on a sampling tick.
        if (phase % SurvivalTracker.SAMPLE_INTERVAL == 0) {
            SurvivalTracker.sample(player);
            AbilityManager.checkAutomaticTriggers(player, data);
            if (player.isSleeping()) {
                SurvivalTracker.onSleep(player);
            }
        }
        if (phase % EnvironmentTracker.SAMPLE_INTERVAL == 0) {
            EnvironmentTracker.sample(player);
        }
        if (phase % ExplorationTracker.SAMPLE_INTERVAL == 0) {
            ExplorationTracker.sample(player, data);
        }
        if (phase % MOON_GIFT_INTERVAL == 0) {
            MoonGift.tick(player, data);
        }
        // Night watch needs all three conditions: a 100-tick boundary, a night time of day and a
        // player who is awake.
        if (phase % NIGHT_WATCH_INTERVAL == 0 && isNight(player) && !player.isSleeping()) {
            SurvivalTracker.sampleNightWatch(player);
        }
        if (phase % WorldEvents.INTERVAL == 0) {
            WorldEvents.tick(player, data);
        }
        if (phase % StatDecay.INTERVAL == 0) {
            StatDecay.apply(data);
        }
        // Toggle abilities tick on the mana regen cadence. Regeneration is skipped entirely on any
        // pass where a toggle is still active.
        if (phase % ManaManager.REGEN_INTERVAL == 0) {
            ToggleAbilities.tickAll(player, data);
            if (!ToggleAbilities.anyActive(data)) {
                ManaManager.tickRegen(player, data);
            }
        }
        // This is a hard-coded once-per-second slot. flushStatGains runs last in it, after the
        // other per-second systems.
        if (phase % 20 == 0) {
            PassiveEffects.tick(player, data);
            StatGameplay.tick(player, data);
            TraitManager.tickSecond(player, data);
            BlightRules.tickSecond(player);
            PutridGrowth.prowl(player, player.serverLevel());
            PutridGrowth.lightning(player, player.serverLevel());
            flushStatGains(player, data);
        }
        if (phase % PassiveEffects.VEIN_SIGHT_INTERVAL == 0) {
            PassiveEffects.scanOres(player, data);
        }

        // The evaluation counter is per player and not phase-based. With a configured interval of
        // 0 or 1, evaluate runs on every tick.
        data.bumpEvaluationTimer();
        if (data.ticksSinceEvaluation() >= Config.EVALUATION_INTERVAL.get()) {
            data.resetEvaluationTimer();
            evaluate(player, data);
        }

        // A dirty flag alone waits for the next 20-tick phase boundary, so it can wait up to 19
        // ticks. evaluate and onJoin sync directly instead.
        if (data.isDirty() && phase % SYNC_INTERVAL == 0) {
            EvolutionNetwork.sync(player);
        }
        Profiler.end("tick");
    }

    /** Vide le tampon de gains secondaires en notifications (limitées aux trois plus fortes). */
    private static void flushStatGains(ServerPlayer player, PlayerEvolutionData data) {
        if (data.pendingGains().isEmpty()) {
            return;
        }
        // Gains below 0.01 are dropped, then the rest are sorted in descending order and cut to
        // three. Given {a:0.5, b:0.005, c:0.2, d:0.3, e:0.1}, the notifications go to a, d and c.
        data.pendingGains().entrySet().stream()
                .filter(entry -> entry.getValue() >= 0.01)
                .sorted((a, b) -> Double.compare(b.getValue(), a.getValue()))
                .limit(3)
                .forEach(entry -> {
                    EvolutionStat stat = EvolutionStat.byId(entry.getKey());
                    // An id with no matching stat is skipped without a notification.
                    if (stat == null) {
                        return;
                    }
                    // The level is the truncated stat value. The client gets the current XP and
                    // the XP needed for that level.
                    int level = (int) data.get(stat);
                    EvolutionNetwork.sendStatGain(player, stat.id(), entry.getValue().floatValue(),
                            level, (float) data.statXp(stat), (float) Progression.xpForLevel(level));
                });
        // Every entry is cleared, including gains under 0.01 and those beyond the top three, so
        // they are discarded rather than carried to the next second.
        data.pendingGains().clear();
    }

    /** Cycle d'évaluation complet : succès, traits, évolutions, bonus et notifications. */
    public static void evaluate(ServerPlayer player, PlayerEvolutionData data) {
        Profiler.begin("evaluate");
        Profiler.begin("traits");
        List<Trait> newTraits = TraitManager.evaluate(player, data);
        Profiler.end("traits");

        Profiler.begin("evolutions");
        List<Evolution> newEvolutions = EvolutionManager.evaluate(data);
        Profiler.end("evolutions");

        List<Synergy> newSynergies = SynergyManager.evaluate(data);

        AbilityManager.autoAssignSlots(data);
        Profiler.begin("bonuses");
        // Bonuses are refreshed after new traits, evolutions and slot assignment, so this pass
        // already reflects them.
        BonusManager.refresh(player, data);
        Profiler.end("bonuses");
        TraitManager.applyPeriodicEffects(player, data);

        // Les succès ne sont balayés qu'après un changement d'état, ou sinon à intervalle
        // régulier pour rattraper les conditions que rien n'annonce.
        boolean changed = !newTraits.isEmpty() || !newEvolutions.isEmpty() || !newSynergies.isEmpty();
        // When changed is true, short-circuiting skips the bump, but the counter is reset anyway.
        // Without changes, advancements refresh once the bumped count reaches 20.
        if (changed || data.bumpEvaluationsSinceAdvancementCheck() >= ADVANCEMENT_CATCHUP) {
            data.resetAdvancementCheck();
            Profiler.begin("advancements");
            Advancements.refresh(player, data);
            Profiler.end("advancements");
        }

        // Only notifications, particles and the hint depend on this setting. Mutations and sync
        // below run regardless.
        if (Config.SHOW_NOTIFICATIONS.get()) {
            for (Trait trait : newTraits) {
                EvolutionNetwork.notify(player, NotificationPayload.KIND_TRAIT, trait.id());
                ParticleFx.trait(player);
            }
            for (Evolution evolution : newEvolutions) {
                // The human evolution produces no notification and, below, no mutation offer.
                if (evolution.id().equals("human")) {
                    continue;
                }
                EvolutionNetwork.notify(player, NotificationPayload.KIND_EVOLUTION, evolution.id());
                ParticleFx.evolution(player);
            }
            for (Synergy synergy : newSynergies) {
                EvolutionNetwork.notify(player, NotificationPayload.KIND_SYNERGY, synergy.id());
                ParticleFx.synergy(player);
            }
            sendDiscoveryHint(player, data);
        }

        // Proposer une mutation quand une évolution est acquise
        boolean mutated = false;
        for (Evolution evolution : newEvolutions) {
            if (evolution.id().equals("human")) {
                continue;
            }
            // Each new non-human evolution triggers a separate mutation attempt. The |= keeps
            // mutated true once any attempt returns non-null.
            mutated |= MutationManager.onEvolution(player, data) != null;
        }
        if (mutated) {
            // A second refresh lets a mutation's effects apply in this same cycle.
            BonusManager.refresh(player, data);
        }

        // Any change syncs at once, regardless of the dirty flag or the phase.
        if (!newTraits.isEmpty() || !newEvolutions.isEmpty() || !newSynergies.isEmpty() || mutated) {
            EvolutionNetwork.sync(player);
        }
        Profiler.end("evaluate");
    }

    /** Suggestion de découverte : annonce le palier le plus proche une fois à 85 % atteint. */
    private static void sendDiscoveryHint(ServerPlayer player, PlayerEvolutionData data) {
        Evolution target = EvolutionManager.nearestLocked(data);
        if (target == null) {
            return;
        }
        // At most one hint is sent per evolution id. Because onJoin clears hintsSent, the same
        // hint can be sent again after reconnecting.
        if (target.progress(data) < HINT_THRESHOLD || data.hintsSent().contains(target.id())) {
            return;
        }
        data.hintsSent().add(target.id());
        // Les paliers secrets reçoivent un indice distinct.
        EvolutionNetwork.notify(player, NotificationPayload.KIND_HINT,
                target.secret() ? "evolution.hint.secret" : "evolution.hint.near");
    }

    /** Mise en place à la connexion du joueur. */
    public static void onJoin(ServerPlayer player) {
        PlayerEvolutionData data = EvolutionData.of(player);
        data.setLastPosition(player.getX(), player.getY(), player.getZ());
        data.hintsSent().clear();
        // Mana is initialised before toggles are disabled and before evaluate runs against this
        // data.
        ManaManager.ensureInitialised(data);
        // Les capacités activables sont coupées à la connexion
        ToggleAbilities.disableAll(player, data, data.takeJoinReason());
        // evaluate may already sync on a change, but the unconditional sync after it guarantees
        // the client gets full state on join.
        evaluate(player, data);
        EvolutionNetwork.sync(player);
        EvolutionNetwork.sendWorldRules(player);
        AnchorSync.sendMarkers(player);

        if (!data.welcomed()) {
            // The flag is set before notifying, so the welcome goes out only while welcomed is
            // false.
            data.setWelcomed(true);
            EvolutionNetwork.notify(player, NotificationPayload.KIND_HINT, "evolution.message.welcome");
        }
    }

    /** La nuit s'étend de 13000 à 23000 ticks du cycle jour/nuit. */
    private static boolean isNight(ServerPlayer player) {
        // The day time is folded into one day. For example, 37000 gives 13000, which counts as
        // night, 23000 is still night because the bound is inclusive, and 23500 is not.
        long timeOfDay = player.level().getDayTime() % 24000L;
        return timeOfDay >= 13000L && timeOfDay <= 23000L;
    }
}
