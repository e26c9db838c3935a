// Stand-in for Minecraft 1.21.1: AdvancementProgress, written for this mod from its callers.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Which criteria of one advancement a player has obtained. */
public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    /** Done when every requirement has one obtained criterion (an advancement without criteria never is). */
    public boolean isDone() {
        if (requirements.isEmpty()) {
            return false;
        }
        for (List<String> any : requirements) {
            if (any.stream().noneMatch(obtained::contains)) {
                return false;
            }
        }
        return true;
    }

    /** Marks a criterion obtained; false when it is unknown or already obtained. */
    public boolean grantProgress(String criterion) {
        return requirements.stream().anyMatch(any -> any.contains(criterion)) && obtained.add(criterion);
    }

    /** The criteria not obtained yet, as a copy (awarding them while iterating is safe). */
    public Iterable<String> getRemainingCriteria() {
        List<String> remaining = new ArrayList<>();
        for (List<String> any : requirements) {
            for (String criterion : any) {
                if (!obtained.contains(criterion) && !remaining.contains(criterion)) {
                    remaining.add(criterion);
                }
            }
        }
        return remaining;
    }
}
