package fr.lorrovik.evolution.content.altar;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Autel de renforcement : l'utiliser ouvre le menu de transfert de niveaux. Il ne stocke rien,
 * le menu rend ses objets à la fermeture.
 */
public class AltarBlock extends Block {
    private static final Component TITLE = Component.translatable("block.evolution.reinforcement_altar");

    public AltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The menu opens on the server; the client just answers SUCCESS.
        if (level.isClientSide() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        // The access ties the menu to this block, so it closes when the player walks away or the
        // altar is broken.
        serverPlayer.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new AltarMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                TITLE));
        return InteractionResult.CONSUME;
    }
}
