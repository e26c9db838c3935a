/*
 * Ends meditation whenever a server-side player who is meditating takes incoming damage, using the
 * broken message.
 */
package fr.lorrovik.evolution.meditation;

import fr.lorrovik.evolution.data.EvolutionData;
import fr.lorrovik.evolution.data.PlayerEvolutionData;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "evolution")
public final class MeditationEvents {

    private MeditationEvents() {}

    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        // Client-side and non-player entities are ignored, so only server state is changed.
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerEvolutionData data = EvolutionData.of(player);
            if (MeditationManager.isActive(data)) {
                MeditationManager.interrupt(player, data, "evolution.message.meditation_broken");
            }
        }
    }
}
