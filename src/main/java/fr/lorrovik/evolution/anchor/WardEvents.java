package fr.lorrovik.evolution.anchor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Applique le ward de spawn et le silence du noyau — voir {@link SpawnWard}.
 *
 * <p>Seuls les mobs nouvellement apparus et non persistants sont filtrés.
 */
@EventBusSubscriber(modid = "evolution")
public final class WardEvents {

    private WardEvents() {}

    /**
     * Cancelling the join keeps the mob out of the level. The core is checked first because it
     * removes any mob, while the ward needs a Monster and must be enabled.
     */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Non-mob entities, players included, are never filtered.
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        // Un mob rechargé depuis la sauvegarde ou persistant n'est pas filtré.
        if (event.loadedFromDisk() || mob.isPersistenceRequired()) {
            return;
        }
        // Les bébés ne sont jamais filtrés.
        if (mob.isBaby()) {
            return;
        }
        BlockPos pos = mob.blockPosition();
        // Le noyau coupe toute créature.
        if (SpawnWard.isSilenced(level, pos)) {
            event.setCanceled(true);
            return;
        }
        // La garde ne filtre que les monstres hostiles.
        if (mob instanceof Monster && SpawnWard.isWarded(level, pos)) {
            event.setCanceled(true);
        }
    }
}
