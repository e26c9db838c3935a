package fr.lorrovik.evolution.anchor;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.content.Magirite;
import fr.lorrovik.evolution.content.MagiriteTorches;
import fr.lorrovik.evolution.dimension.BlightBlocks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Quels points de spawn ont une garde, et qui sont réduits au silence.
 *
 * <p>Les positions des ancres sont gardées en mémoire par dimension et par
 * type. Le cache s'efface chaque fois que la liste des ancres bouge : une ancre
 * retirée ne doit pas laisser une protection fantôme.
 */
public final class SpawnWard {

    /**
     * Anchor positions per dimension, then per kind. Each list is built on its first query and
     * kept until invalidate() drops the whole cache.
     */
    private static final Map<ResourceKey<Level>, Map<AnchorKind, List<BlockPos>>> CACHE
            = new HashMap<>();

    private SpawnWard() {}

    /** À appeler quand la liste des ancres change. */
    public static void invalidate() {
        // Clears every dimension at once, so the next query rebuilds its list from the
        // AnchorStore.
        CACHE.clear();
    }

    /** Garde le point ? Pour filtrer les monstres hostiles. */
    public static boolean isWarded(ServerLevel level, BlockPos spot) {
        if (!Config.ENABLE_WARD_TORCH.get()) {
            return false;
        }
        return covers(level, spot, AnchorKind.WARD, Config.WARD_TORCH_RADIUS.get());
    }

    /** Étouffé ? Pour filtrer toutes les apparitions. */
    public static boolean isSilenced(ServerLevel level, BlockPos spot) {
        return covers(level, spot, AnchorKind.CORE, Config.BLIGHT_CORE_RADIUS.get());
    }

    private static boolean covers(ServerLevel level, BlockPos spot, AnchorKind kind,
                                  int radius) {
        List<BlockPos> positions = positions(level, kind);
        if (positions.isEmpty()) {
            return false;
        }
        // Test du cube d'abord, puis la distance sphérique, qui coupe les coins.
        long squared = (long) radius * radius;
        for (BlockPos anchor : positions) {
            // The per-axis checks are cheap and reject most anchors before distSqr runs. For
            // example, with radius 8, an offset of (6, 0, 6) passes the cube test, but its distSqr
            // is 72, which is more than 64, so it is rejected.
            if (Math.abs(anchor.getX() - spot.getX()) > radius) {
                continue;
            }
            if (Math.abs(anchor.getZ() - spot.getZ()) > radius) {
                continue;
            }
            if (Math.abs(anchor.getY() - spot.getY()) > radius) {
                continue;
            }
            if (anchor.distSqr(spot) > squared) {
                continue;
            }
            // An anchor in an unloaded chunk never covers anything. This check also keeps
            // getBlockState from reaching into an unloaded chunk.
            if (!level.hasChunkAt(anchor)) {
                continue;
            }
            // On revérifie le bloc à chaque question plutôt que de croire le
            // registre.
            if (stillThere(level, anchor, kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Le bloc de l'ancre est-il encore là ? Une garde dont la torche a disparu ne
     * doit pas continuer à étouffer les spawns.
     */
    private static boolean stillThere(ServerLevel level, BlockPos pos, AnchorKind kind) {
        BlockState state = level.getBlockState(pos);
        if (kind == AnchorKind.CORE) {
            return state.is(BlightBlocks.CORE.get());
        }
        // Seules les torches de Magirite blanche, posées ou murales, comptent.
        Block torch = MagiriteTorches.standing(Magirite.WHITE);
        Block wall = MagiriteTorches.wall(Magirite.WHITE);
        return state.is(torch) || state.is(wall);
    }

    /**
     * The list holds only anchors whose dimension matches this level. It reflects the store as it
     * was when built, until invalidate() is called.
     */
    private static List<BlockPos> positions(ServerLevel level, AnchorKind kind) {
        Map<AnchorKind, List<BlockPos>> byDim
                = CACHE.computeIfAbsent(level.dimension(), d -> new EnumMap<>(AnchorKind.class));
        return byDim.computeIfAbsent(kind, k -> {
            List<BlockPos> out = new ArrayList<>();
            for (Anchor anchor : AnchorStore.of(level).byKind(k)) {
                if (anchor.dimension().equals(level.dimension())) {
                    out.add(anchor.pos());
                }
            }
            return out;
        });
    }

    /** Enregistre une torche de garde et vide le cache. */
    public static void add(ServerLevel level, BlockPos pos, String owner) {
        // immutable() keeps the stored position from changing if the caller passed a mutable
        // BlockPos.
        AnchorStore.of(level).place(new Anchor(
                AnchorKind.WARD, level.dimension(), pos.immutable(), owner,
                level.getGameTime()));
        invalidate();
    }

    /**
     * Matches on kind WARD, this level's dimension and the immutable position. The cache is
     * emptied afterwards, so a removed torch stops guarding.
     */
    public static void remove(ServerLevel level, BlockPos pos) {
        AnchorStore.of(level).remove(AnchorKind.WARD, level.dimension(), pos.immutable());
        invalidate();
    }
}
