// Stand-in for Minecraft 1.21.1: Direction, written for this mod from its callers.
package net.minecraft.core;

/**
 * The six unit directions with their x, y, z steps; getOpposite flips the ordinal's lowest bit, so
 * each opposite pair must stay adjacent.
 */
public enum Direction implements net.minecraft.util.StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    public Axis getAxis() {
        return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z;
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public String getSerializedName() {
        return getName();
    }

    public enum Axis implements net.minecraft.util.StringRepresentable {
        X, Y, Z;

        public String getName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }

        public String getSerializedName() {
            return getName();
        }
    }
}
