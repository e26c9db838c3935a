// Stand-in for Minecraft 1.21.1: PathNavigation, written for this mod from its callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Where a mob was last told to go; no path is computed and the mob is not moved. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 destination;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        this.destination = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        return true;
    }
}
