package fr.lorrovik.evolution.anchor;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.network.AnchorListPayload;
import fr.lorrovik.evolution.network.MarkerSyncPayload;
import fr.lorrovik.evolution.tracking.MovementTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The single place that turns the {@link AnchorStore} into packets.
 *
 * <p>Marker changes — placing, breaking, an eviction — funnel through
 * {@link #broadcast}, so clients stay in step with the stored markers.
 */
public final class AnchorSync {
    /** The squared range checked when the server honours a teleport request. */
    private static final double REACH_SQUARED = 36.0;

    private AnchorSync() {}

    /**
     * Opens the cube menu for a player, filling in which destinations are in
     * their current dimension so the screen can tag them without maths.
     */
    public static void openMenu(ServerPlayer player, BlockPos origin, List<Anchor> destinations) {
        // The same-dimension flag is fixed when the menu is sent. It may be stale by the time the
        // player chooses, which is one reason teleport rechecks everything. The full dimension id
        // is sent, since the screen sends it back and a bare path would lose the namespace.
        List<AnchorListPayload.Entry> entries = new ArrayList<>();
        ResourceKey<Level> here = player.serverLevel().dimension();
        for (Anchor cube : destinations) {
            entries.add(new AnchorListPayload.Entry(
                    cube.pos(), cube.dimension().location().toString(), cube.owner(),
                    cube.dimension().equals(here)));
        }
        PacketDistributor.sendToPlayer(player, new AnchorListPayload(origin, entries));
    }

    public static void sendMarkers(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, markerPayload(player.getServer()));
    }

    /**
     * Pushes the current marker set to every connected player. Markers are
     * bounded by the marker cap, so the whole set is resent rather than diffed.
     */
    public static void broadcast(MinecraftServer server) {
        if (server == null) {
            return;
        }
        // One payload is built once and the same instance is sent to every player.
        MarkerSyncPayload payload = markerPayload(server);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    private static MarkerSyncPayload markerPayload(MinecraftServer server) {
        List<MarkerSyncPayload.Entry> entries = new ArrayList<>();
        if (server != null) {
            for (Anchor marker : AnchorStore.of(server).byKind(AnchorKind.MARKER)) {
                entries.add(new MarkerSyncPayload.Entry(
                        marker.pos(), marker.dimensionName(), marker.owner()));
            }
        }
        return new MarkerSyncPayload(entries);
    }

    /**
     * Carries a player from one cube to another.
     *
     * <p>Every gate here is re-evaluated <em>server-side</em>: the menu the
     * request came from may be stale, and a client may not have opened a menu
     * at all. The payload is treated as nothing more than an attempt.
     *
     * <p>Each distinct refusal is reported on the actionbar.
     */
    public static void teleport(ServerPlayer player, BlockPos origin, BlockPos target,
            String targetLevelId) {
        // Gate order decides which refusal the player sees: distance, then the origin block, then
        // combat, then the target checks.
        ServerLevel level = player.serverLevel();
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }

        // When teleporting is disabled, the request is dropped with no message and no sound.
        if (!Config.ENABLE_TELEPORT_CUBE.get()) {
            return;
        }

        Block cube = AnchorBlocks.CUBE.get();

        // Distance is measured to the centre of the origin block, and 36 squared means 6 blocks.
        // Standing 5 east and 3 up from the centre gives 34, which is allowed.
        if (player.distanceToSqr(origin.getX() + 0.5, origin.getY() + 0.5, origin.getZ() + 0.5)
                > REACH_SQUARED) {
            refuse(player, "evolution.anchor.cube.too_far");
            return;
        }
        if (!level.getBlockState(origin).is(cube)) {
            refuse(player, "evolution.anchor.cube.no_origin");
            return;
        }
        if (!Config.TELEPORT_IN_COMBAT.get() && MovementTracker.isInCombat(player)) {
            refuse(player, "evolution.anchor.cube.in_combat");
            return;
        }

        // A malformed dimension id is reported the same way as a vanished cube.
        ResourceLocation id = ResourceLocation.tryParse(targetLevelId);
        if (id == null) {
            refuse(player, "evolution.anchor.cube.gone");
            return;
        }
        ResourceKey<Level> targetKey = ResourceKey.create(Registries.DIMENSION, id);
        if (!Config.TELEPORT_CROSS_DIMENSION.get() && !targetKey.equals(level.dimension())) {
            refuse(player, "evolution.anchor.cube.other_dimension");
            return;
        }

        ServerLevel destination = server.getLevel(targetKey);
        if (destination == null) {
            refuse(player, "evolution.anchor.cube.gone");
            return;
        }
        // The target must be a recorded cube. A position with no record is refused even if a cube
        // block stands there.
        Anchor anchor = AnchorStore.of(server).at(AnchorKind.CUBE, targetKey, target);
        if (anchor == null) {
            refuse(player, "evolution.anchor.cube.gone");
            return;
        }
        // verify removes the record if the block is gone or its dimension no longer exists.
        if (!AnchorStore.of(server).verify(server, anchor, cube)) {
            refuse(player, "evolution.anchor.cube.gone");
            broadcast(server);
            return;
        }

        // The player lands on top of the cube, centred on X and Z. A target at (10, 64, -3) puts
        // the feet at (10.5, 65, -2.5).
        BlockPos feet = target.above();
        // The player needs two blocks of air above the target cube.
        if (!destination.getBlockState(feet).isAir()
                || !destination.getBlockState(feet.above()).isAir()) {
            refuse(player, "evolution.anchor.cube.blocked");
            return;
        }

        // Departure effects play at the old spot before teleportTo. Arrival effects play after it,
        // in the destination level, so the calls must keep this order.
        depart(player);
        player.teleportTo(destination, feet.getX() + 0.5, feet.getY(),
                feet.getZ() + 0.5, player.getYRot(), player.getXRot());
        arrive(player);
    }

    private static void refuse(ServerPlayer player, String key) {
        player.displayClientMessage(Component.translatable(key), true);
        // A quiet, low-pitched teleport sound as the refusal cue.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.3f, 0.5f);
    }

    private static void depart(ServerPlayer player) {
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.2f);
        player.serverLevel().sendParticles(ParticleTypes.PORTAL,
                player.getX(), player.getY() + 1.0, player.getZ(),
                30, 0.4, 0.8, 0.4, 0.30);
    }

    private static void arrive(ServerPlayer player) {
        player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.0f);
        player.serverLevel().sendParticles(ParticleTypes.PORTAL,
                player.getX(), player.getY() + 1.0, player.getZ(),
                30, 0.4, 0.8, 0.4, 0.30);
    }
}
