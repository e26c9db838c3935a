/*
 * Static NeoForge handlers, registered through @EventBusSubscriber, that filter for server-side
 * players and hand the event context to the trackers, TraitManager or the player data. Login,
 * respawn and dimension change all go through requestJoinSetup. Only a dimension change passes a
 * message key. A damage event can run both combat branches in order: first the attacker's traits
 * rescale the amount and the attacker is credited, then the victim's traits rescale it again and
 * the victim is credited. In player-versus-player combat, the victim's progression therefore uses
 * an amount changed by both players' traits. Per-player state is read through EvolutionData.of or
 * the PLAYER_DATA attachment.
 */
package fr.lorrovik.evolution.tracking;

import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;
import fr.lorrovik.evolution.player.Guard;
import fr.lorrovik.evolution.player.PlayerEvolutionManager;
import fr.lorrovik.evolution.traits.TraitManager;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.brewing.PlayerBrewedPotionEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Routeur d'événements NeoForge. Ne contient AUCUNE logique de jeu : il lit le contexte
 * vanilla et délègue aux trackers, eux-mêmes guidés par les définitions de données.
 */
@EventBusSubscriber(modid = "evolution")
public final class EvolutionEvents {
    private EvolutionEvents() {}

    // ---------------------------------------------------------------- Cycle de vie du joueur

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The ServerPlayer pattern skips client-side player copies, and spectators get no tick
        // processing at all.
        if (event.getEntity() instanceof ServerPlayer player && !player.isSpectator()) {
            // L'isolation garantit qu'un tracker défaillant ne supprime jamais la boucle.
            Guard.run("le tick du joueur", player, () -> PlayerEvolutionManager.tick(player));
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login and respawn request setup with a null reason.
        requestJoinSetup(event.getEntity(), null);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        requestJoinSetup(event.getEntity(), null);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only a dimension change passes a translation key as the toggle reason for the player's
        // data.
        requestJoinSetup(event.getEntity(), "evolution.message.toggle_interrupted");
    }

    /**
     * Any non-server player is ignored, so the same helper serves all three lifecycle events.
     */
    private static void requestJoinSetup(Player entity, String toggleReason) {
        if (entity instanceof ServerPlayer player) {
            EvolutionData.of(player).requestJoinSetup(toggleReason);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Recopie les données de l'original vers le nouveau joueur à chaque clonage.
        PlayerEvolutionData previous = event.getOriginal().getData(EvolutionMod.PLAYER_DATA);
        // This runs for every Clone event with no check for death, so progression carries over to
        // the new player entity whether it died or returned from the End.
        event.getEntity().setData(EvolutionMod.PLAYER_DATA, previous);
    }

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && !player.isSpectator()) {
            // Spectators are excluded here as well, so their jumps give nothing.
            MovementTracker.onJump(player, EvolutionData.of(player));
        }
    }

    // --------------------------------------------------------------------------------- Combat

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // This is computed once, before either branch, because the outgoing trait modifier needs
        // it.
        boolean ranged = event.getSource().getDirectEntity() instanceof Projectile;

        // Les traits ajustent d'abord les dégâts ; la progression est ensuite calculée
        // sur le montant modifié.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && event.getEntity() != attacker) {
            PlayerEvolutionData attackerData = EvolutionData.of(attacker);
            // The amount is set before onDealDamage so that credit follows the trait-modified
            // damage. Reversing the two lines would credit the raw amount.
            event.setAmount(TraitManager.modifyOutgoingDamage(attackerData, attacker, ranged, event.getAmount()));
            CombatTracker.onDealDamage(attacker, event.getEntity(), event.getSource(), event.getAmount());
        }
        // This is not an else branch, so a player hit by another player runs both blocks, and the
        // victim's modifier applies on top of the attacker's.
        if (event.getEntity() instanceof ServerPlayer victim) {
            PlayerEvolutionData victimData = EvolutionData.of(victim);
            // The fire damage tag lets incoming-damage traits treat fire separately.
            boolean fire = event.getSource().is(DamageTypeTags.IS_FIRE);
            event.setAmount(TraitManager.modifyIncomingDamage(victimData, victim, fire, event.getAmount()));
            // The victim is credited with the amount after the victim's own traits have changed
            // it.
            CombatTracker.onTakeDamage(victim, victimData, event.getSource(), event.getAmount());
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Self-kills are excluded, and only kills whose source entity is a server player count.
        if (event.getSource().getEntity() instanceof ServerPlayer killer
                && event.getEntity() instanceof LivingEntity victim
                && victim != killer) {
            CombatTracker.onKill(killer, victim);
        }
    }

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The raw heal amount is passed on unchanged.
            SurvivalTracker.onHeal(player, event.getAmount());
        }
    }

    // ----------------------------------------------------------------------- Survie & interaction

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Les joueurs créatifs n'acquièrent aucune progression.
        if (event.getPlayer() instanceof ServerPlayer player && !player.isCreative()) {
            // Only the creative check applies here; this handler has no spectator check.
            MiningTracker.onBlockBroken(player, event.getPos(), event.getState());
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The block state is read from the level at the clicked position. Every right-click is
            // forwarded, and InteractionTracker decides which blocks count.
            InteractionTracker.onUseBlock(player, event.getLevel().getBlockState(event.getPos()));
        }
    }

    @SubscribeEvent
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The food and potion checks are independent, so an item carrying both components credits
        // both trackers.
        if (event.getItem().has(DataComponents.FOOD)) {
            SurvivalTracker.onEat(player, event.getItem());
        }
        if (event.getItem().has(DataComponents.POTION_CONTENTS)) {
            InteractionTracker.onPotionDrunk(player);
        }
    }

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The crafted stack's count is passed, so a recipe that yields 4 items reports 4.
            InteractionTracker.onCrafted(player, event.getCrafting().getCount());
        }
    }

    @SubscribeEvent
    public static void onSmelted(PlayerEvent.ItemSmeltedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            InteractionTracker.onSmelted(player, event.getSmelting().getCount());
        }
    }

    @SubscribeEvent
    public static void onBrewed(PlayerBrewedPotionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            InteractionTracker.onBrewed(player);
        }
    }

    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        // The event comes before the game checks the target: bone meal that a block cannot take
        // is not used, so it teaches nothing.
        BlockState state = event.getLevel().getBlockState(event.getPos());
        // The block state is read before the player check, because the bone meal target test needs
        // it.
        if (event.getPlayer() instanceof ServerPlayer player && state.getBlock() instanceof BonemealableBlock target
                && target.isValidBonemealTarget(event.getLevel(), event.getPos(), state)) {
            InteractionTracker.onBonemeal(player);
        }
    }

    @SubscribeEvent
    public static void onBabySpawn(BabyEntitySpawnEvent event) {
        // A birth without a causing player, or caused by a non-server player, fails the pattern
        // and is ignored.
        if (event.getCausedByPlayer() instanceof ServerPlayer player) {
            InteractionTracker.onBreed(player);
        }
    }
}
