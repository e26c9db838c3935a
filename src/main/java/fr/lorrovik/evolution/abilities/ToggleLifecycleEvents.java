/*
 * Switches off every registered toggle ability when a player dies or logs out, passing each
 * handler a null reason key through ToggleAbilities.disableAll.
 */
package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.data.EvolutionData;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Flushes every active toggle on death and logout.
 */
@EventBusSubscriber(modid = "evolution")
public final class ToggleLifecycleEvents {
    private ToggleLifecycleEvents() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, so anything that is not a ServerPlayer
        // returns here untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ToggleAbilities.disableAll(player, EvolutionData.of(player), null);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The same flush runs on logout, so no toggle stays on while the player is offline.
        ToggleAbilities.disableAll(player, EvolutionData.of(player), null);
    }
}
