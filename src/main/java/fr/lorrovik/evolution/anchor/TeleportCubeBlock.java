package fr.lorrovik.evolution.anchor;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.tracking.MovementTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Cube de téléportation : ouvre le menu des destinations quand un joueur
 * l'utilise.
 */
public class TeleportCubeBlock extends AnchorBlock {

    public TeleportCubeBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public AnchorKind kind() {
        return AnchorKind.CUBE;
    }

    /**
     * The checks run in a fixed order: disabled, in combat, then no destination. Each refusal
     * shows an action-bar message and returns CONSUME.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Le menu s'ouvre côté serveur ; le client répond simplement SUCCESS.
        if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        if (!Config.ENABLE_TELEPORT_CUBE.get()) {
            serverPlayer.displayClientMessage(
                    Component.translatable("evolution.anchor.cube.disabled"), true);
            return InteractionResult.CONSUME;
        }
        // Pas de téléportation en plein combat, sauf si la config l'autorise.
        if (!Config.TELEPORT_IN_COMBAT.get() && MovementTracker.isInCombat(serverPlayer)) {
            serverPlayer.displayClientMessage(
                    Component.translatable("evolution.anchor.cube.in_combat"), true);
            return InteractionResult.CONSUME;
        }
        // Destinations are computed from the clicked cube's own position, so that cube is left
        // out.
        List<Anchor> possible = destinations(server, pos);
        if (possible.isEmpty()) {
            serverPlayer.displayClientMessage(
                    Component.translatable("evolution.anchor.cube.alone"), true);
            return InteractionResult.CONSUME;
        }
        // Only the filtered list reaches the menu, so every choice offered respects the
        // cross-dimension setting.
        AnchorSync.openMenu(serverPlayer, pos, possible);
        return InteractionResult.CONSUME;
    }

    /**
     * Les cubes vers lesquels on peut se téléporter depuis {@code origin} ; les
     * autres dimensions ne comptent que si la config le permet.
     */
    public static List<Anchor> destinations(ServerLevel level, BlockPos origin) {
        // The result keeps the store's order. It is empty when the origin is the only cube, or
        // when every other cube is in another dimension and cross-dimension travel is off.
        List<Anchor> out = new ArrayList<>();
        boolean crossDim = Config.TELEPORT_CROSS_DIMENSION.get();
        for (Anchor anchor : AnchorStore.of(level).byKind(AnchorKind.CUBE)) {
            // Le cube d'origine n'est pas une destination.
            boolean sameSpot = anchor.dimension().equals(level.dimension())
                    && anchor.pos().equals(origin);
            if (sameSpot) {
                continue;
            }
            boolean sameDim = anchor.dimension().equals(level.dimension());
            if (!sameDim && !crossDim) {
                continue;
            }
            out.add(anchor);
        }
        return out;
    }
}
