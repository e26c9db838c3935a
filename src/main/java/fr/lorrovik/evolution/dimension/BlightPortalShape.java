package fr.lorrovik.evolution.dimension;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A portal frame built from a given block: an opening 2 to 4 wide and 3 to 5
 * high, standing along the X or the Z axis.
 */
public final class BlightPortalShape {

	private static final int MIN_WIDTH = 2;
	private static final int MAX_WIDTH = 4;
	private static final int MIN_HEIGHT = 3;
	private static final int MAX_HEIGHT = 5;

	private final LevelAccessor level;
	private final Block frame;
	private final Direction.Axis axis;
	private final Direction right;

	private BlockPos bottomLeft;
	private int width;
	private int height;

	private BlightPortalShape(LevelAccessor level, Block frame, Direction.Axis axis) {
		this.level = level;
		this.frame = frame;
		this.axis = axis;
		// bottomLeft is the westmost block of the opening along X and the northmost along Z.
		this.right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
	}

	/** The shape whose opening contains {@code pos}, if any. X is tried first. */
	public static BlightPortalShape find(LevelAccessor level, BlockPos pos, Block frame) {
		// X is tried first, so an opening valid both ways lights along X.
		for (Direction.Axis axis : new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Z }) {
			BlightPortalShape shape = new BlightPortalShape(level, frame, axis);
			if (shape.scan(pos)) {
				return shape;
			}
		}
		return null;
	}

	private boolean scan(BlockPos pos) {
		// Air, fire and existing portal blocks all count as empty, so an already lit portal can be
		// lit again.
		BlockPos bottom = descend(pos);
		if (bottom == null) {
			return false;
		}

		// Spans exclude the start block, so width is left + right + 1. For example, left 0 and
		// right 1 give width 2.
		int left = span(bottom, right.getOpposite());
		int rightSpan = span(bottom, right);
		if (left < 0 || rightSpan < 0) {
			return false;
		}

		width = left + rightSpan + 1;
		if (width < MIN_WIDTH || width > MAX_WIDTH) {
			return false;
		}
		bottomLeft = bottom.relative(right.getOpposite(), left);

		return checkColumns() && checkLintel();
	}

	/** Moves down through the opening to the block just above the bottom frame. */
	private BlockPos descend(BlockPos pos) {
		BlockPos cursor = pos;
		for (int i = 0; i < MAX_HEIGHT; i++) {
			BlockPos below = cursor.below();
			if (isFrame(below)) {
				return cursor;
			}
			if (!isEmpty(below)) {
				return null;
			}
			cursor = below;
		}
		return null;
	}

	/** How many blocks you can walk from {@code from} along {@code direction} before the frame closes off. */
	private int span(BlockPos from, Direction direction) {
		// With no frame within MAX_WIDTH + 1 steps, -1 is returned. Widths from 5 to 9 are then
		// rejected in scan.
		for (int i = 0; i <= MAX_WIDTH; i++) {
			BlockPos cursor = from.relative(direction, i + 1);
			if (isFrame(cursor)) {
				return i;
			}
			// The opening must be empty and stand on the frame.
			if (!isEmpty(cursor) || !isFrame(cursor.below())) {
				return -1;
			}
		}
		return -1;
	}

	/** Counts the empty rows of the opening; both sides must be frame on each of them. */
	private boolean checkColumns() {
		height = 0;
		// Rows are counted upward from bottomLeft until one holds a non-empty block, or MAX_HEIGHT
		// is reached. An opening taller than 5 then fails in checkLintel, because row 5 is empty
		// rather than frame.
		while (height < MAX_HEIGHT) {
			// Stop at the first row that is not entirely empty.
			boolean rowEmpty = true;
			for (int x = 0; x < width; x++) {
				BlockPos cursor = bottomLeft.relative(right, x).above(height);
				if (!isEmpty(cursor)) {
					rowEmpty = false;
					break;
				}
			}
			if (!rowEmpty) {
				break;
			}

			// The side columns are one block beyond each end of the row.
			if (!isFrame(bottomLeft.above(height).relative(right.getOpposite()))) {
				return false;
			}
			if (!isFrame(bottomLeft.relative(right, width - 1).above(height).relative(right))) {
				return false;
			}
			height++;
		}
		return height >= MIN_HEIGHT && height <= MAX_HEIGHT;
	}

	/**
	 * The top row lies directly above the last empty row. Corner blocks are never checked, so a
	 * frame without them still lights.
	 */
	private boolean checkLintel() {
		for (int x = 0; x < width; x++) {
			if (!isFrame(bottomLeft.relative(right, x).above(height))) {
				return false;
			}
		}
		return true;
	}

	private boolean isFrame(BlockPos pos) {
		return level.getBlockState(pos).is(frame);
	}

	private boolean isEmpty(BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		return state.isAir() || state.is(Blocks.FIRE) || state.getBlock() instanceof BlightPortalBlock;
	}

	/**
	 * Only valid after find returned this shape, since scan sets bottomLeft, width and height.
	 */
	public void fill(BlockState portal) {
		BlockState oriented = portal.setValue(BlockStateProperties.HORIZONTAL_AXIS, axis);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				level.setBlock(bottomLeft.relative(right, x).above(y), oriented, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
			}
		}
	}

	public BlockPos bottomLeft() {
		return bottomLeft;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	public Direction.Axis axis() {
		return axis;
	}
}
