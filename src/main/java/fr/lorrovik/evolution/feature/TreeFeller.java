package fr.lorrovik.evolution.feature;

import fr.lorrovik.evolution.Config;
import fr.lorrovik.evolution.EvolutionMod;
import fr.lorrovik.evolution.items.EquipmentKind;
import fr.lorrovik.evolution.items.ItemLevelManager;
import fr.lorrovik.evolution.tracking.MiningTracker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Felling des arbres : casser un tronc casse tout l'arbre connecte.
 *
 * <p>Le flood-fill part du bloc casse, s'etend dans les 26 directions voisines, mais ne descend
 * pas a plus de {@link #MAX_DEPTH_BELOW_CUT} blocs sous le bloc initial.</p>
 *
 * <p>Les blocs supplementaires sont detruits via {@code Level#destroyBlock} avec largage du loot.
 * Un drapeau thread-local evite la reentrance (chaque tronc detruit re-declenche l'evenement de
 * casse).</p>
 *
 * <p>En mode debug, le refus d'un abattage indique quelle garde l'a rejete.</p>
 */
@EventBusSubscriber(modid = "evolution")
public final class TreeFeller {
    /**
     * Per-thread flag, raised only while destroy runs. Any call to fell on the same thread during
     * that time returns 0, so the extra breaks never start a second felling.
     */
    private static final ThreadLocal<Boolean> FELLING = ThreadLocal.withInitial(() -> Boolean.FALSE);
    /** Distance verticale maximale en dessous du bloc initial autorisee pour le flood-fill. */
    private static final int MAX_DEPTH_BELOW_CUT = 6;

    private TreeFeller() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Cancelled breaks are ignored. So are players and levels that are not server-side, so
        // felling only runs on the logical server for a break that will go through.
        if (event.isCanceled()) {
            return;
        }
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        fell(player, level, event.getPos(), event.getState());
    }

    /** Vrai pour tout bloc considere comme partie d'un tronc. */
    public static boolean isLog(BlockState state) {
        return state.is(BlockTags.LOGS);
    }

    /** Coeur de la logique d'abattage ; renvoie le nombre de troncs detruits. */
    public static int fell(ServerPlayer player, ServerLevel level, BlockPos origin, BlockState originState) {
        // This check comes first so nested calls return silently, without a debug refusal message.
        if (FELLING.get()) {
            return 0;
        }
        // Non-log breaks leave before the config checks, so ordinary blocks never produce refusal
        // messages.
        if (!isLog(originState)) {
            return 0;
        }
        if (!Config.ENABLE_TREE_FELLING.get()) {
            return refuse(player, "abattage desactive dans la configuration");
        }
        if (player.isCreative() || player.isSpectator()) {
            return refuse(player, "mode de jeu creatif ou spectateur");
        }
        if (Config.FELLING_SNEAK_DISABLES.get() && player.isShiftKeyDown()) {
            return refuse(player, "accroupi : recolte d'un seul bloc");
        }
        ItemStack tool = player.getMainHandItem();
        if (Config.FELLING_REQUIRE_AXE.get() && !(tool.getItem() instanceof AxeItem)) {
            return refuse(player, "une hache est requise, or l'objet en main est "
                    + tool.getItem().getClass().getSimpleName());
        }

        // The origin block itself is never in this list. It is broken by the normal break, and
        // only the extra logs are gathered here.
        List<BlockPos> logs = collect(level, origin, originState);
        if (logs.isEmpty()) {
            return refuse(player, "aucun tronc connecte trouve autour du bloc casse");
        }
        int leaves = countSurroundingLeaves(level, logs);
        if (leaves < Config.FELLING_MIN_LEAVES.get()) {
            return refuse(player, "feuillage insuffisant : " + leaves + " trouvees, "
                    + Config.FELLING_MIN_LEAVES.get() + " requises");
        }

        int broken = destroy(player, level, tool, logs);
        if (Config.DEBUG_MODE.get()) {
            player.displayClientMessage(Component.literal("[Evolution] arbre abattu : "
                    + broken + " troncs, " + leaves + " feuilles").withStyle(ChatFormatting.GREEN), false);
        }
        return broken;
    }

    /** Journalise le refus (uniquement en mode debug) et renvoie {@code 0}. */
    private static int refuse(ServerPlayer player, String reason) {
        if (Config.DEBUG_MODE.get()) {
            player.displayClientMessage(Component.literal("[Evolution] abattage refuse : " + reason)
                    .withStyle(ChatFormatting.GRAY), false);
            EvolutionMod.LOGGER.info("Abattage refuse pour {} : {}", player.getGameProfile().getName(), reason);
        }
        return 0;
    }

    /** Flood-fill depuis le bloc casse ; ne retient que les blocs du meme type. */
    private static List<BlockPos> collect(ServerLevel level, BlockPos origin, BlockState originState) {
        // A cap of zero or less yields an empty list, which fell reports as no connected trunk.
        int max = Config.FELLING_MAX_BLOCKS.get();
        Set<BlockPos> visited = new HashSet<>();
        List<BlockPos> logs = new ArrayList<>();
        Deque<BlockPos> queue = new ArrayDeque<>();
        visited.add(origin.immutable());
        queue.add(origin.immutable());

        // The search is breadth-first, so when the cap is hit, the logs nearest the cut are the
        // ones kept.
        while (!queue.isEmpty() && logs.size() < max) {
            BlockPos current = queue.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        // Only the descent is bounded; upward reach is not. With the origin at
                        // y=70, y=64 is still explored (6 below) and y=63 is skipped.
                        BlockPos next = current.offset(dx, dy, dz);
                        // Limite la descente sous le bloc initial.
                        if (origin.getY() - next.getY() > MAX_DEPTH_BELOW_CUT) {
                            continue;
                        }
                        // Visited also records non-matching positions, so each position is read
                        // from the level at most once.
                        if (!visited.add(next)) {
                            continue;
                        }
                        BlockState state = level.getBlockState(next);
                        // Matching uses the origin's exact block, so a log of another type
                        // touching the tree is not taken.
                        if (state.is(originState.getBlock())) {
                            logs.add(next);
                            queue.add(next);
                            if (logs.size() >= max) {
                                return logs;
                            }
                        }
                    }
                }
            }
        }
        return logs;
    }

    /** Compte les feuilles autour du tronc (zone 3x3x3 partant de chaque tronc vers le haut). */
    private static int countSurroundingLeaves(ServerLevel level, List<BlockPos> logs) {
        int required = Config.FELLING_MIN_LEAVES.get();
        // A threshold of zero or less skips the scan. Returning Integer.MAX_VALUE makes the check
        // in fell always pass.
        if (required <= 0) {
            return Integer.MAX_VALUE;
        }
        Set<BlockPos> inspected = new HashSet<>();
        int found = 0;
        // Arret des que le seuil requis est atteint.
        for (BlockPos log : logs) {
            for (int dx = -1; dx <= 1; dx++) {
                // Each log checks its own layer and the two above, never below.
                for (int dy = 0; dy <= 2; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos candidate = log.offset(dx, dy, dz);
                        // The boxes of adjacent logs overlap; the set makes each leaf count once.
                        if (!inspected.add(candidate)) {
                            continue;
                        }
                        if (level.getBlockState(candidate).is(BlockTags.LEAVES)) {
                            found++;
                            // Stops at the threshold, so when enough leaves exist the debug
                            // message shows exactly the required count.
                            if (found >= required) {
                                return found;
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /** Detruit les troncs collectes via {@code Level#destroyBlock} avec drop du loot. */
    private static int destroy(ServerPlayer player, ServerLevel level, ItemStack tool, List<BlockPos> logs) {
        // Set before any destroyBlock call and cleared in finally, so an exception cannot leave
        // felling blocked on this thread.
        FELLING.set(Boolean.TRUE);
        int broken = 0;
        try {
            // Evaluated once, before any durability is taken from the stack.
            boolean levelable = EquipmentKind.of(tool) == EquipmentKind.TOOL;
            for (BlockPos pos : logs) {
                // Positions the player may not modify are skipped without stopping the rest.
                if (!level.mayInteract(player, pos)) {
                    continue;
                }
                BlockState state = level.getBlockState(pos);
                if (!isLog(state)) {
                    continue;
                }
                // Read before destroyBlock because the log is gone afterwards, and the XP award
                // needs its hardness.
                float hardness = state.getDestroySpeed(level, pos);
                // Only logs actually removed count toward the total, the tracker, XP and
                // durability.
                if (!level.destroyBlock(pos, true, player)) {
                    continue;
                }
                broken++;
                MiningTracker.onBlockBroken(player, pos, state);
                if (levelable) {
                    ItemLevelManager.awardToolXp(player, tool, hardness, pos);
                }
                // Costs one durability point per log. Once the tool breaks, the loop stops and the
                // remaining logs stay standing.
                if (tool.isDamageableItem() && !tool.isEmpty()) {
                    tool.hurtAndBreak(1, level, player, item -> {
                    });
                    if (tool.isEmpty()) {
                        break;
                    }
                }
            }
        } finally {
            FELLING.set(Boolean.FALSE);
        }
        return broken;
    }
}
