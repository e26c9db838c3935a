package fr.lorrovik.evolution.flight;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.abilities.Ability;
import fr.lorrovik.evolution.abilities.AbilityLevels;
import fr.lorrovik.evolution.abilities.AbilityManager;
import fr.lorrovik.evolution.abilities.AbilityRegistry;
import fr.lorrovik.evolution.abilities.ToggleHandler;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.mana.ManaManager;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Vol libre : bascule qui accorde la capacite {@code mayfly} au joueur contre un cout d'activation
 * et un cout passif en mana.
 */
public final class FlightManager {
    /** Identifiant stable de la capacite, utilise avec {@link AbilityRegistry}. */
    public static final String ABILITY_ID = "flight";
    /** Instance unique du {@link ToggleHandler} de cette capacite. */
    private static final ToggleHandler HANDLER = new Handler();
    /** Duree du cooldown apres l'extinction du vol. */
    private static final int TOGGLE_OFF_COOLDOWN = 20;

    /** Expose le {@link ToggleHandler} du vol libre. */
    public static ToggleHandler handler() {
        return HANDLER;
    }

    private FlightManager() {
    }

    // ───────────────────────────── Toggle ─────────────────────────────

    /** Vrai si le vol est actuellement active pour ce joueur. */
    public static boolean isActive(PlayerEvolutionData data) {
        return data.isToggleOn(ABILITY_ID);
    }

    /**
     * Vrai si le joueur peut interagir avec le vol libre via le systeme de toggle (pas en mode
     * creatif/spectateur qui decide lui-meme).
     */
    private static boolean managed(ServerPlayer player) {
        // Creative and spectator players keep the flight their game mode grants. Every method here
        // that writes abilities checks this first.
        return !player.isCreative() && !player.isSpectator();
    }

    // ───────────────────────────── Cout & vitesse ─────────────────────────────

    /**
     * Cout en mana par seconde de vol, reduit selon le niveau de la capacite. Calcule via {@link
     * fr.lorrovik.evolution.abilities.AbilityLevels#levelOf(PlayerEvolutionData, String)}.
     */
    public static float manaPerSecond(PlayerEvolutionData data) {
        int level = fr.lorrovik.evolution.abilities.AbilityLevels.levelOf(data, ABILITY_ID);
        // The factor falls linearly with level but never below the configured minimum. With 0.1
        // per level, level 3 gives 0.7, while level 12 would give -0.2, so the minimum applies.
        double factor = Math.max(
                Config.FLIGHT_MIN_COST_FACTOR.get(),
                1.0 - level * Config.FLIGHT_COST_REDUCTION_PER_LEVEL.get()
        );
        return (float) (Config.FLIGHT_MANA_PER_SECOND.get() * factor);
    }

    /** Vitesse de vol appliquee aux {@code Abilities} du joueur, plafonnee par la config. */
    public static float flightSpeed(PlayerEvolutionData data) {
        int level = fr.lorrovik.evolution.abilities.AbilityLevels.levelOf(data, ABILITY_ID);
        // For example, base 0.05 with 0.1 per level at level 5 gives 0.05 × 1.5 = 0.075, before
        // the configured cap.
        double speed = Config.FLIGHT_BASE_SPEED.get() * (1.0 + level * Config.FLIGHT_SPEED_PER_LEVEL.get());
        return (float) Math.min(Config.FLIGHT_MAX_SPEED.get(), speed);
    }

    // ───────────────────────────── Activation ─────────────────────────────

    /**
     * Active le vol libre si possible. Verifie le mana d'activation, met a jour l'etat (toggle +
     * {@code Abilities}) et joue l'effet sonore/particule.
     *
     * @return vrai si la bascule est appliquee ; faux si refus (config, mana, mode de jeu).
     */
    public static boolean enable(ServerPlayer player, PlayerEvolutionData data) {
        if (!Config.ENABLE_FLIGHT.get() || !managed(player)) {
            return false;
        }
        float cost = Config.FLIGHT_ACTIVATION_COST.get().floatValue();
        // Mana is checked before anything changes, so a refusal leaves toggle, abilities and mana
        // untouched. The message shows the cost truncated to an int.
        if (!ManaManager.hasEnough(data, cost)) {
            player.displayClientMessage(Component.translatable(
                    "evolution.message.flight_no_mana", (int) cost).withStyle(ChatFormatting.BLUE), true);
            return false;
        }
        // The activation cost is charged once, here; the passive cost is taken in tick.
        ManaManager.spend(player, data, cost);
        data.setToggle(ABILITY_ID, true);
        applyAbilities(player, data, true);

        // Effet sonore et particule de la bascule.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 0.7f, 1.4f);
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(),
                    25, 0.4, 0.1, 0.4, 0.05);
        }
        return true;
    }

    /**
     * Eteint le vol libre et restaure les capacites par defaut. Le {@code reasonKey} est traduit et
     * envoye dans la barre d'actions si fourni et si le vol etait actif.
     */
    public static void disable(ServerPlayer player, PlayerEvolutionData data, String reasonKey) {
        // Read before clearing, so the message and sound only play if flight was actually on. A
        // null reasonKey makes the shutdown silent.
        boolean wasOn = isActive(data);
        // Toggle and abilities are reset even when flight was already off, so repeated calls are
        // harmless.
        data.setToggle(ABILITY_ID, false);
        applyAbilities(player, data, false);
        if (wasOn && reasonKey != null) {
            player.displayClientMessage(Component.translatable(reasonKey).withStyle(ChatFormatting.BLUE), true);
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ELYTRA_FLYING, SoundSource.PLAYERS, 0.4f, 0.6f);
        }
    }

    /**
     * Applique les drapeaux {@code mayfly} et {@code flying} ainsi que la vitesse de vol sur les
     * {@code Abilities} du joueur.
     */
    public static void applyAbilities(ServerPlayer player, PlayerEvolutionData data, boolean flying) {
        if (!managed(player)) {
            return;
        }
        player.getAbilities().mayfly = flying;
        player.getAbilities().flying = flying;
        // 0.05 is the default player flying speed, restored when flight is turned off.
        player.getAbilities().setFlyingSpeed(flying ? flightSpeed(data) : 0.05f);
        player.onUpdateAbilities();
    }

    // ───────────────────────────── Tick serveur ─────────────────────────────

    /**
     * Consomme le cout passif de vol et coupe la capacite si le mana est epuise.
     */
    public static void tick(ServerPlayer player, PlayerEvolutionData data) {
        if (!isActive(data)) {
            return;
        }
        // Switching to creative or spectator clears the toggle silently. applyAbilities then
        // returns early, so the flags that game mode grants are kept.
        if (!Config.ENABLE_FLIGHT.get() || !managed(player)) {
            // Sécurité : si la fonctionnalité a été désactivée, on remet la valeur d'origine.
            disable(player, data, null);
            return;
        }
        // The full per-second amount is charged on each call. With too little mana, flight shuts
        // off with a message instead of spending a partial amount.
        float cost = manaPerSecond(data);
        if (!ManaManager.hasEnough(data, cost)) {
            disable(player, data, "evolution.message.flight_exhausted");
            return;
        }
        ManaManager.spend(player, data, cost);
        Ability ability = ability();
        // ability() can return null; XP is only granted when the ability is registered.
        if (ability != null) {
            AbilityLevels.grantUseXp(player, data, ability);
        }
        // (Re)applique la vitesse au cas ou le niveau a change pendant l'utilisation, et l'envoie
        // au client, qui vole a la vitesse qu'il connait.
        float speed = flightSpeed(data);
        if (player.getAbilities().getFlyingSpeed() != speed) {
            player.getAbilities().setFlyingSpeed(speed);
            player.onUpdateAbilities();
        }
        // Only mayfly is restored, not flying, so the player may fly again without being lifted
        // into flight.
        if (!player.getAbilities().mayfly) {
            // Retablit mayfly s'il a ete perdu.
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        }
    }

    /** Duree du cooldown de re-activation apres l'extinction. */
    public static int toggleOffCooldown() {
        return TOGGLE_OFF_COOLDOWN;
    }

    // ───────────────────────────── Utilitaires ─────────────────────────────

    /** Capacite associee a cette fonctionnalite (registre de niveau et d'XP). */
    public static Ability ability() {
        return AbilityRegistry.get(ABILITY_ID);
    }

    /** Vrai si le joueur a debloque le vol. */
    public static boolean isUnlocked(PlayerEvolutionData data) {
        Ability ability = ability();
        // An unregistered ability counts as locked.
        return ability != null && AbilityManager.isUnlocked(data, ability);
    }

    /** {@link ToggleHandler} pour le vol libre. */
    private static final class Handler implements ToggleHandler {
        @Override
        public String abilityId() {
            return ABILITY_ID;
        }

        @Override
        public boolean enable(ServerPlayer player, PlayerEvolutionData data) {
            return FlightManager.enable(player, data);
        }

        @Override
        public void disable(ServerPlayer player, PlayerEvolutionData data, String reasonKey) {
            FlightManager.disable(player, data, reasonKey);
        }

        @Override
        public void tick(ServerPlayer player, PlayerEvolutionData data) {
            FlightManager.tick(player, data);
        }

        @Override
        public int toggleOffCooldown() {
            // Same value as the static toggleOffCooldown.
            return FlightManager.TOGGLE_OFF_COOLDOWN;
        }
    }
}
