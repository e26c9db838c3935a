// Stand-in for Minecraft 1.21.1: SoundEvent, written for this mod from its callers.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound by id; the stand-in plays nothing, levels record what is played. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
