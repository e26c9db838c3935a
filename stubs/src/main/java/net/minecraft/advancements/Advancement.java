// Stand-in for Minecraft 1.21.1: Advancement, written for this mod from its callers.
package net.minecraft.advancements;

import java.util.List;

/** An advancement reduced to its requirements: each inner list is satisfied by any one of its criteria. */
public class Advancement {
    private final List<List<String>> requirements;

    public Advancement(List<List<String>> requirements) {
        this.requirements = List.copyOf(requirements);
    }

    public List<List<String>> requirements() {
        return requirements;
    }
}
