package fr.lorrovik.evolution.abilities;

import fr.lorrovik.evolution.items.ItemLevelManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Devourer effect; tunnel depth and cross-section radius grow with the level.
 * Each use clears a tunnel of blocks starting at the block the player is
 * looking at: a centre line of up to {@value #MAX_DEPTH} blocks straight down
 * the line of sight, widened by a square cross-section that grows with the
 * level ({@link #radius}, capped at {@value #MAX_RADIUS}). At radius {@code 0}
 * only the centre line ({@link #depth} blocks) is broken.
 *
 * <p>Each block is broken server-side and its drops go straight into the
 * player's inventory (overflow is dropped at their feet). Unbreakable blocks,
 * bedrock, fluids and blocks the player may not interact with are skipped. The
 * tunnel follows the look direction, so aiming slightly up or down carves a
 * slope.
 */
public final class Devourer {
    /**
     * Depth and radius grow in integer steps. Depth gains a block every 6 levels, from 3 up to 10.
     * Radius gains a block every 25 levels, up to 3.
     */
    private static final int BASE_DEPTH = 3;
    private static final int LEVELS_PER_DEPTH = 6;
    private static final int MAX_DEPTH = 10;
    private static final int LEVELS_PER_RADIUS = 25;
    private static final int MAX_RADIUS = 3;
    /** Hard cap on blocks handled in one cast. */
    private static final int MAX_BLOCKS = 600;

    /** Sampling step (blocks) walking the line of sight to build the centre line. */
    private static final double RAY_STEP = 0.2;
    /** Sampling step across the cross-section so each plane of blocks is covered with no gaps. */
    private static final double CROSS_STEP = 0.5;

    private Devourer() {}

    /** Forward depth of the tunnel at this Devourer level. */
    public static int depth(int level) {
        // Integer division floors the level, e.g. level 20 gives 3 + 3 = 6. The cap of 10 is first
        // reached at level 42.
        return Math.min(MAX_DEPTH, BASE_DEPTH + level / LEVELS_PER_DEPTH);
    }

    /** Square cross-section radius (blocks around the line of sight) at this Devourer level. */
    public static int radius(int level) {
        // Radius stays 0 until level 25. Level 75 and above gives the full 7 x 7 cross-section.
        return Math.min(MAX_RADIUS, level / LEVELS_PER_RADIUS);
    }

    /**
     * Mines the blocks the player is looking at, storing their drops in the
     * player's inventory.
     * @return the number of blocks actually broken
     */
    public static int devour(ServerPlayer player, int level) {
        // Only a server level breaks blocks; anywhere else nothing happens and 0 is returned.
        if (!(player.level() instanceof ServerLevel world)) return 0;
        int broken = 0;
        ItemStack tool = player.getMainHandItem();
        for (BlockPos pos : zone(player, level)) {
            // Only blocks actually broken count toward the cap; skipped positions do not.
            if (broken >= MAX_BLOCKS) break;
            if (harvest(player, world, pos, tool)) broken++;
        }
        // XP and sound happen only when something broke. The XP is half a point per block, e.g. 40
        // blocks give 20.
        if (broken > 0) {
            // Scooping up a lot of blocks with the equipped gear trains it.
            ItemLevelManager.grantXp(player, tool, broken * 0.5F);
            // A null player makes the sound play for everyone nearby, the caster included.
            world.playSound(null, player.blockPosition(), SoundEvents.GENERIC_EXTINGUISH_FIRE,
                    SoundSource.PLAYERS, 0.6F, 1.4F);
        }
        return broken;
    }

    /**
     * The blocks to clear, in break order: a centre line of up to {@link #depth}
     * blocks straight down the look direction from the aim point, widened into a
     * {@link #radius}-square cross-section (perpendicular to the look) around
     * each one. Never includes the feet/head blocks.
     */
    private static Set<BlockPos> zone(ServerPlayer player, int level) {
        Vec3 forward = player.getLookAngle().normalize();
        // Right/up basis perpendicular to the view, so the cross-section stays
        // square to what the player is looking at. Fall back to a fixed axis on
        // degenerate looks (pointing straight up/down) where the cross product
        // would collapse.
        Vec3 right = forward.cross(new Vec3(0, 1, 0));
        // The cross product's length is the sine of the angle to vertical, so this threshold trips
        // within about 0.57 degrees of straight up or down.
        if (right.lengthSqr() < 1.0e-4) right = new Vec3(1, 0, 0);
        right = right.normalize();
        Vec3 up = right.cross(forward).normalize();

        int depth = depth(level);
        int radius = radius(level);
        BlockPos feet = player.blockPosition();
        BlockPos head = feet.above();
        Vec3 start = aimPoint(player, forward);

        // Centre line: ordered samples walked forward along the look, so the
        // line follows the view whatever its pitch. END is the walk distance;
        // the +2 tail leaves room for samples that fall on duplicate blocks.
        List<BlockPos> line = new ArrayList<>();
        // This set is used only for membership, because 0.2-block steps land in the same block
        // several times.
        Set<BlockPos> lineSeen = new LinkedHashSet<>();
        final double END = depth + 2.0;
        // Stops once depth blocks are collected or after depth + 2 blocks of walking, e.g. depth 5
        // allows at most 36 samples. The line can therefore end shorter than depth.
        for (double t = 0.0; line.size() < depth && t <= END; t += RAY_STEP) {
            BlockPos pos = BlockPos.containing(start.add(forward.scale(t)));
            // Feet and head still enter lineSeen, so they are skipped once and never counted
            // toward depth.
            if (lineSeen.add(pos) && !pos.equals(feet) && !pos.equals(head)) {
                line.add(pos);
            }
        }

        // Cross-section: at every centre-line block, clear the square
        // [-radius..radius] x [-radius..radius] plane perpendicular to the look.
        // At radius 0 this degenerates to the single centre block per step.
        Set<BlockPos> blocks = new LinkedHashSet<>();
        // Insertion order puts blocks near the aim point first. When MAX_BLOCKS cuts a cast short,
        // the far end of the tunnel is what stays standing.
        for (BlockPos centre : line) {
            if (radius == 0) {
                blocks.add(centre);
                continue;
            }
            Vec3 c = Vec3.atCenterOf(centre);
            // Steps of 0.5 give 4 x radius + 1 samples per axis, e.g. 13 x 13 at radius 3,
            // deduplicated by the set. The epsilon keeps the +radius sample inside the loop.
            for (double a = -radius; a <= radius + 1.0e-6; a += CROSS_STEP) {
                for (double b = -radius; b <= radius + 1.0e-6; b += CROSS_STEP) {
                    BlockPos pos = BlockPos.containing(c.add(right.scale(a)).add(up.scale(b)));
                    if (!pos.equals(feet) && !pos.equals(head)) blocks.add(pos);
                }
            }
        }
        return blocks;
    }

    /**
     * Where the tunnel begins: the centre of the block under the crosshair,
     * picked within interaction range. Falls back to a point one block in front
     * of the eye when no block is in reach.
     */
    private static Vec3 aimPoint(ServerPlayer player, Vec3 forward) {
        double reach = Math.max(4.5, player.blockInteractionRange());
        // False means fluids are not picked, so the ray passes through water to the block behind
        // it.
        HitResult hit = player.pick(reach, 1.0F, false);
        if (hit.getType() == HitResult.Type.BLOCK && hit instanceof BlockHitResult block) {
            // Starting at the block centre makes the first sample (t = 0) the targeted block
            // itself.
            return Vec3.atCenterOf(block.getBlockPos());
        }
        return player.getEyePosition().add(forward.scale(1.0));
    }

    /** Breaks one block into the player's inventory. Returns false on a skip (air, bedrock, protected, fluid). */
    private static boolean harvest(ServerPlayer player, ServerLevel world, BlockPos pos, ItemStack tool) {
        BlockState state = world.getBlockState(pos);
        // A waterlogged block has a non-empty fluid state, so it is skipped too.
        if (state.isAir() || !state.getFluidState().isEmpty()) return false;     // never delete liquids
        if (state.getDestroySpeed(world, pos) < 0.0F) return false;              // unbreakable (bedrock, barriers…)
        if (state.is(Blocks.BEDROCK)) return false;
        if (!world.mayInteract(player, pos)) return false;                       // spawn / protection gate

        // Drops are computed before removal, while the block entity still exists to feed into
        // them. removeBlock spawns no drops of its own, so these are the only ones.
        BlockEntity blockEntity = world.getBlockEntity(pos);
        List<ItemStack> drops = new ArrayList<>(Block.getDrops(state, world, pos, blockEntity, player, tool));
        world.removeBlock(pos, false);
        for (ItemStack drop : drops) {
            // add() moves what fits and leaves the rest in the stack, so only the leftover is
            // dropped.
            if (!player.getInventory().add(drop) && !drop.isEmpty()) {
                player.drop(drop, false);   // inventory full → dropped at the player's feet
            }
        }
        return true;
    }
}
