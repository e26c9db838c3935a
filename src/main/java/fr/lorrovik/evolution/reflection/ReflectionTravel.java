/*
 * Moves a player through a mirror in either direction, choosing by whether the player already
 * stands in a reflection dimension. Entering records the current position in ReflectionWorlds and
 * finds the ground at column (0, 0) of the assigned world. It then lays the arrival platform,
 * teleports the player and rebuilds the scene before starting the awakening. Leaving reads that
 * stored position back, or falls back to the overworld spawn. depart runs before each teleport and
 * arrive after it, so their effects play in the old and the new level.
 */
package fr.lorrovik.evolution.reflection;

import fr.lorrovik.evolution.EvolutionMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/*
 * Le passage entre le monde et le Reflet.
 *
 * La sortie ramène à l'endroit d'où l'on était venu.
 */
public final class ReflectionTravel {

    /**
     * Half-width of the platform, which makes it 11 by 11 blocks.
     */
    private static final int PLATFORM = 5;

    private ReflectionTravel() {
    }

    /*
     * Appelé quand un joueur touche un miroir, dans l'un ou l'autre sens.
     */
    public static void touch(Player player, BlockPos mirror) {
        // Client-side players, or players with no server, do nothing.
        if (!(player instanceof ServerPlayer serverPlayer) || serverPlayer.getServer() == null) {
            return;
        }
        if (ReflectionWorlds.isReflection(serverPlayer.level())) {
            leave(serverPlayer);
        } else {
            enter(serverPlayer, mirror);
        }
    }

    /*
     * Entrée dans le Reflet.
     */
    private static void enter(ServerPlayer player, BlockPos mirror) {
        MinecraftServer server = player.getServer();
        ReflectionWorlds worlds = ReflectionWorlds.of(server);
        // A player's first visit assigns a slot, and that slot stays fixed afterwards.
        ResourceKey<Level> key = worlds.worldOf(player.getUUID());
        ServerLevel destination = server.getLevel(key);
        if (destination == null) {
            /*
             * Le monde attribué n'est pas chargé sur ce serveur.
             */
            player.displayClientMessage(Component.translatable("evolution.reflection.missing"), true);
            return;
        }
        // The position is recorded before the teleport, so it is still in the real world. Each
        // entry replaces the previous record.
        worlds.remember(player.getUUID(), player.serverLevel(), player.getX(), player.getY(), player.getZ());

        // The ground is read before prepare modifies the area. The floor then goes just beneath
        // it, and the player lands on it.
        int ground = surface(destination);
        BlockPos arrival = prepare(destination, ground);
        depart(player);
        // The 0.5 offsets place the player at the centre of the block, and the facing is kept.
        player.teleportTo(destination, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        arrive(player);
        if (worlds.isShared(player.getUUID())) {
            player.displayClientMessage(Component.translatable("evolution.reflection.shared"), false);
        }
        /*
         * La scène lit le score actuel du joueur : elle est rebâtie à chaque entrée.
         */
        ReflectionScene.build(destination, player, ground);
        // The awakening starts only after the scene is built.
        ReflectionAwakening.begin(destination, player);
    }

    /*
     * Pose la plate-forme d'arrivée, au sol quel que soit le relief tiré pour cette place.
     */
    private static BlockPos prepare(ServerLevel level, int ground) {
        BlockPos centre = new BlockPos(0, ground, 0);
        ReflectionLedger ledger = ReflectionLedger.of(level);
        BlockState floor = Blocks.SMOOTH_QUARTZ.defaultBlockState();
        for (int x = -PLATFORM; x <= PLATFORM; x++) {
            for (int z = -PLATFORM; z <= PLATFORM; z++) {
                // Positions claimed in the ledger keep their block, both here and in the clearing
                // below.
                BlockPos base = centre.offset(x, -1, z);
                if (!ledger.isClaimed(base)) {
                    level.setBlock(base, floor, Block.UPDATE_CLIENTS);
                }
                // Frees three blocks of height above each floor block so the player does not
                // arrive inside terrain.
                for (int y = 0; y < 3; y++) {
                    BlockPos clear = centre.offset(x, y, z);
                    if (!level.getBlockState(clear).isAir() && !ledger.isClaimed(clear)) {
                        level.setBlock(clear, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        /*
         * Un mur de quartz portant le miroir de retour, tourné vers la plate-forme.
         */
        BlockPos wall = centre.offset(0, 0, -3);
        // The wall and the mirror are placed without checking the ledger. The mirror sits at z =
        // -2, on the platform, facing south toward the centre.
        level.setBlock(wall, Blocks.SMOOTH_QUARTZ.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(wall.above(), Blocks.SMOOTH_QUARTZ.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(wall.south(), ReflectionBlocks.MIRROR.get().defaultBlockState().setValue(
                MirrorBlock.FACING, Direction.SOUTH), Block.UPDATE_CLIENTS);
        return centre;
    }

    /*
     * La hauteur du sol au centre du monde, 70 si aucun sol n'est trouvé.
     */
    private static int surface(ServerLevel level) {
        // Scans downward for the first air block above a non-air one. With the top solid block at
        // 80, for example, it returns 81. The scan stops two blocks above the build floor.
        for (int y = level.getMaxBuildHeight() - 8; y > level.getMinBuildHeight() + 1; y--) {
            if (!level.getBlockState(new BlockPos(0, y - 1, 0)).isAir()
                    && level.getBlockState(new BlockPos(0, y, 0)).isAir()) {
                return y;
            }
        }
        return 70;
    }

    /*
     * Sortie du Reflet, vers la dernière place connue dans le monde réel, ou le point
     * d'apparition à défaut.
     */
    private static void leave(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        ReflectionWorlds worlds = ReflectionWorlds.of(server);
        ReflectionWorlds.Departure departure = worlds.departure(player.getUUID());
        // The record is missing if the player never entered, and the level is null if that
        // dimension is not loaded; either case falls back to the spawn.
        ServerLevel home = departure == null ? null : server.getLevel(departure.dimension());
        if (home == null) {
            home = server.overworld();
            BlockPos spawn = home.getSharedSpawnPos();
            // Sent to chat (false) rather than the action bar, so it is not missed.
            player.displayClientMessage(Component.translatable("evolution.reflection.lost"), false);
            depart(player);
            player.teleportTo(home, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
            arrive(player);
            return;
        }
        depart(player);
        // The stored position is kept after this, so a later exit without a new entry returns to
        // the same place.
        player.teleportTo(home, departure.x(), departure.y(), departure.z(), player.getYRot(), player.getXRot());
        arrive(player);
    }

    private static void depart(ServerPlayer player) {
        // A null player sends the sound to every nearby client, including the traveller.
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 0.7f, 1.4f);
        player.serverLevel().sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(),
                24, 0.3, 0.7, 0.3, 0.02);
    }

    private static void arrive(ServerPlayer player) {
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS, 0.7f, 1.0f);
        player.serverLevel().sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(),
                24, 0.3, 0.7, 0.3, 0.02);
        EvolutionMod.LOGGER.debug("{} traverse un miroir vers {}", player.getGameProfile().getName(),
                player.level().dimension().location());
    }

}
