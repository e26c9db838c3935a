package fr.lorrovik.evolution.dimension;

import fr.lorrovik.evolution.anchor.Anchor;
import fr.lorrovik.evolution.anchor.AnchorKind;
import fr.lorrovik.evolution.anchor.AnchorStore;
import fr.lorrovik.evolution.data.EvolutionData;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Lighting and using the Blight portal.
 *
 * <p>Every lit or built portal is registered as an anchor in its level, so a
 * crossing lands at the nearest still-lit portal on the other side, or builds
 * a new one if there is none in range.
 */
public final class BlightPortal {

	/** Ticks spent inside the portal before travelling. */
	private static final int DELAY = 40;
	private static final int COOLDOWN = 100;

	private BlightPortal() {}

	/**
	 * Fills the frame around {@code pos} with portal blocks.
	 *
	 * @return {@code false} if no valid frame was found.
	 */
	public static boolean light(Level level, BlockPos pos) {
		BlightPortalShape shape = BlightPortalShape.find(level, pos, BlightBlocks.FRAME.get());
		if (shape == null) {
			return false;
		}
		shape.fill(BlightBlocks.PORTAL.get().defaultBlockState());
		// Anchors live per ServerLevel, so only the server records the portal.
		if (level instanceof ServerLevel server) {
			register(server, shape.bottomLeft());
			server.playSound(null, pos, SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 0.8F, 0.6F);
		}
		return true;
	}

	/** Records a portal anchor in this level. */
	private static void register(ServerLevel level, BlockPos inside) {
		AnchorStore.of(level).place(new Anchor(
			AnchorKind.PORTAL, level.dimension(), inside.immutable(), "", level.getGameTime()
		));
	}

	public static boolean isFrame(BlockState state) {
		return state.is(BlightBlocks.FRAME.get());
	}

	/** The portal axis of a state, or X if it has none. */
	public static Direction.Axis axisOf(BlockState state) {
		// A block without a horizontal axis counts as X.
		return state.hasProperty(BlockStateProperties.HORIZONTAL_AXIS)
			? state.getValue(BlockStateProperties.HORIZONTAL_AXIS)
			: Direction.Axis.X;
	}

	/** Whether the block inside the frame may be replaced by the portal. */
	public static boolean isFillable(BlockState state) {
		return state.isAir() || state.is(Blocks.FIRE);
	}

	public static void onEntityInside(Level level, Entity entity) {
		if (level.isClientSide() || !(entity instanceof ServerPlayer player)) {
			return;
		}
		// The cooldown is refreshed every tick the player stays inside, so it only runs out after
		// they step out. Without this, a player arriving inside a portal would be sent straight
		// back.
		if (player.isOnPortalCooldown()) {
			// Keep the cooldown running while the player stays inside.
			player.setPortalCooldown();
			return;
		}

		Map<String, Integer> counters = EvolutionData.of(player).passiveCounters();
		// A call that does not follow the previous tick means the player stepped out in between,
		// so the wait starts over.
		int now = (int) level.getGameTime();
		if (counters.getOrDefault("blight_portal_seen", now) < now - 1) {
			counters.remove("blight_portal");
		}
		counters.put("blight_portal_seen", now);
		// Counts calls while inside. With DELAY 40, travel happens on the 40th call.
		int waited = counters.merge("blight_portal", 1, Integer::sum);
		if (waited < DELAY) {
			return;
		}
		// The counter is cleared before travelling, so the next crossing waits the full delay
		// again.
		counters.remove("blight_portal");
		travel(player);
	}

	private static void travel(ServerPlayer player) {
		MinecraftServer server = player.getServer();
		if (server == null) {
			return;
		}

		// Any level other than the Blight leads to the Blight, and the Blight always leads to the
		// overworld.
		ResourceKey<Level> target = BlightDimension.isBlight(player.level())
			? Level.OVERWORLD
			: BlightDimension.BLIGHT;

		ServerLevel level = server.getLevel(target);
		if (level == null) {
			// The target dimension is not loaded: tell the player.
			player.displayClientMessage(Component.translatable("evolution.blight.missing"), true);
			// The cooldown is set so the message is not repeated on every tick spent inside.
			player.setPortalCooldown();
			return;
		}

		// The player's block position is used unchanged, with no coordinate scaling between the
		// two levels.
		BlockPos arrival = findOrBuild(level, player.blockPosition());
		// The cooldown is set on both sides of the teleport so the arrival portal does not send
		// the player back.
		player.setPortalCooldown();
		// The +0.5 centres the player on the block. Y is the bottom of the opening.
		player.teleportTo(level, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5,
			player.getYRot(), player.getXRot());
		player.setPortalCooldown();

		level.playSound(null, arrival, SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS, 0.4F, 1.0F);
	}

	/**
	 * The nearest registered portal in {@code level} within {@link #LINK_RANGE} of
	 * {@code from}, if it is still lit; otherwise a new portal is built there.
	 */
	private static BlockPos findOrBuild(ServerLevel level, BlockPos from) {
		AnchorStore anchors = AnchorStore.of(level);
		Anchor best = null;
		// Distances are compared squared: 128 * 128 = 16384. An anchor exactly at 128 is not
		// taken.
		double bestDistance = LINK_RANGE * LINK_RANGE;

		for (Anchor candidate : anchors.byKind(AnchorKind.PORTAL)) {
			// Anchors recorded for another dimension are skipped.
			if (!candidate.dimension().equals(level.dimension())) {
				continue;
			}
			double distance = candidate.pos().distSqr(from);
			// Strict comparison, so on a tie the first anchor listed wins.
			if (distance < bestDistance) {
				bestDistance = distance;
				best = candidate;
			}
		}

		// Only reuse it if its portal blocks are still there.
		if (best != null && anchors.verify(level.getServer(), best, BlightBlocks.PORTAL.get())) {
			return best.pos();
		}

		return build(level, from);
	}

	/** How far to look for an existing portal to link to. */
	private static final double LINK_RANGE = 128.0;

	private static BlockPos build(ServerLevel level, BlockPos from) {
		// Builds a 4 by 5 frame along X around a 2 by 3 opening. The opening runs x 0..1 and y
		// 0..2 from ground, and whatever is in the way is overwritten.
		BlockPos ground = surface(level, from);

		BlockState frame = BlightBlocks.FRAME.get().defaultBlockState();
		BlockState portal = BlightBlocks.PORTAL.get().defaultBlockState()
			.setValue(BlightPortalBlock.AXIS, Direction.Axis.X);

		for (int x = -1; x <= 2; x++) {
			for (int y = -1; y <= 3; y++) {
				BlockPos cursor = ground.offset(x, y, 0);
				boolean edge = x == -1 || x == 2 || y == -1 || y == 3;
				// Blocks are sent to clients, while neighbour shape updates are skipped as the
				// frame goes up piece by piece.
				level.setBlock(cursor, edge ? frame : portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
			}
		}

		// Put frame blocks under it wherever there is air.
		for (int x = -1; x <= 2; x++) {
			// This platform row sits at y -2, one below the bottom frame row, and spans a 4 by 3
			// footprint. Existing blocks there are kept.
			for (int z = -1; z <= 1; z++) {
				BlockPos below = ground.offset(x, -2, z);
				if (level.getBlockState(below).isAir()) {
					level.setBlock(below, frame, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
				}
			}
		}

		// Remember it so later crossings reuse it.
		register(level, ground);
		return ground;
	}

	/**
	 * The first spot in the column, scanning down, with a non-air block below and
	 * two air blocks; the middle of the scanned range if there is none.
	 */
	private static BlockPos surface(ServerLevel level, BlockPos from) {
		int x = from.getX();
		int z = from.getZ();
		// For example, with build limits -64..320, the scan runs y 200 down to -55, and the
		// fallback is (200 + -56) / 2 = 72.
		int top = Math.min(level.getMaxBuildHeight() - 8, 200);
		int bottom = level.getMinBuildHeight() + 8;

		// Strict >, so y == bottom itself is never tested.
		for (int y = top; y > bottom; y--) {
			BlockPos candidate = new BlockPos(x, y, z);
			if (!level.getBlockState(candidate.below()).isAir()
				&& level.getBlockState(candidate).isAir()
				&& level.getBlockState(candidate.above()).isAir()) {
				return candidate;
			}
		}
		return new BlockPos(x, (top + bottom) / 2, z);
	}
}
