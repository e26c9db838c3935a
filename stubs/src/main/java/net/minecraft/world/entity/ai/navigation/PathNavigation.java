// Stand-in for Minecraft 1.21.1: PathNavigation, written for this mod from its callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Where a mob is told to go; no path is computed and the mob is not moved. */
public class PathNavigation {
    public PathNavigation(Mob mob, Level level) {
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        return true;
    }
}
