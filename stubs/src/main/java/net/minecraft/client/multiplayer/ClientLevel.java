// Stand-in for Minecraft 1.21.1: ClientLevel, written for this mod from its callers.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The level as the client sees it (overworld build height). */
public class ClientLevel extends Level {

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, -64, 384, 0L);
    }
}
