/*
 * Three independent event listeners apply gameplay tweaks, each reading its config value when its
 * event fires, with no shared state. The nested Components class is a separate subscriber for the
 * default-component event, which changes item stack sizes; the outer class scales mob drops, may
 * add a mana potion, and restores mana after sleep.
 */
package fr.lorrovik.evolution.feature;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.mana.ManaManager;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.level.SleepFinishedTimeEvent;

/**
 * Petites retouches du jeu : taille de pile personnalisee, butin des mobs majore, chance
 * d'obtenir une potion de mana sur les creatures hostiles et mana restauree au reveil.
 */
@EventBusSubscriber(modid = "evolution")
public final class WorldTweaks {
    private WorldTweaks() {
    }

    /**
     * Surcharge la taille de pile par defaut des objets empilables.
     */
    @EventBusSubscriber(modid = "evolution")
    public static final class Components {
        private Components() {
        }

        @SubscribeEvent
        public static void onModifyComponents(ModifyDefaultComponentsEvent event) {
            int target = Config.MAX_STACK_SIZE.get();
            // At 64 or below the defaults stay untouched, so this option can only raise stack
            // sizes, never lower them.
            if (target <= 64) {
                return;
            }
            event.modifyMatching(
                    item -> {
                        // Only items whose default maximum stack is already above 1 are patched,
                        // so unstackable items such as tools stay at 1; ender pearls (16) and dirt
                        // (64) would both become the target, e.g. 128.
                        Integer current = item.components().get(DataComponents.MAX_STACK_SIZE);
                        return current != null && current > 1;
                    },
                    patch -> patch.set(DataComponents.MAX_STACK_SIZE, target)
            );
        }
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        double multiplier = Config.MOB_LOOT_MULTIPLIER.get();
        boolean killedByPlayer = event.getSource().getEntity() instanceof ServerPlayer;

        // Dying players are excluded, so the items a player drops on death are never multiplied.
        if (multiplier > 1.0 && !(event.getEntity() instanceof ServerPlayer)) {
            for (var drop : event.getDrops()) {
                ItemStack stack = drop.getItem();
                if (stack.isEmpty()) {
                    continue;
                }
                // Example: 3 items at 1.5 gives 4.5, rounded to 5; the result is then clamped
                // between 1 and the stack's own maximum, so a stack never disappears or overflows.
                int amount = (int) Math.round(stack.getCount() * multiplier);
                stack.setCount(Math.min(stack.getMaxStackSize(), Math.max(1, amount)));
            }
        }

        // Chance de potion de mana sur les mobs hostiles tues par un joueur.
        if (killedByPlayer
                && event.getEntity() instanceof Enemy
                && event.getEntity().level() instanceof ServerLevel level
                && level.random.nextDouble() < Config.MANA_POTION_DROP_CHANCE.get()) {
            // The potion is added after the scaling loop, so its count of 1 is never multiplied.
            event.getDrops().add(new ItemEntity(level, event.getEntity().getX(),
                    event.getEntity().getY(), event.getEntity().getZ(),
                    new ItemStack(EvolutionMod.MANA_POTION.get())));
        }
    }

    /** Au reveil : restaure toute la mana si l'option est active. */
    @SubscribeEvent
    public static void onSleepFinished(SleepFinishedTimeEvent event) {
        if (!Config.MANA_SLEEP_RESTORES.get()) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        for (ServerPlayer player : level.players()) {
            // Only players who slept the full required time get their mana refilled.
            if (player.isSleepingLongEnough()) {
                ManaManager.restoreFull(player, EvolutionData.of(player));
            }
        }
    }
}
